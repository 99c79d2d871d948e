/*
 * Shows a list of karaoke works as rows with a cover image, title, formatted date, zero to three
 * stars and an optional selection checkbox, and asks for the next page when the last row is bound.
 * Selection is kept per position in a sparse map; a checkbox click toggles it and getCheckedItems
 * reads it back. Covers are cached as files in the app's icon directory: the first bind fetches
 * the URL through CoverLoadTarget, and later binds load the saved file instead. Click, long-click
 * and load-more callbacks are injected by setters, and the load-more callback must be set before
 * the last row is bound.
 */
package com.evdevan.xunsmart.maichang;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.bean.MCAlbumBean;
import com.evdevan.xunsmart.callback.IntCallback;
import com.evdevan.xunsmart.callback.OnItemClickListener;
import com.evdevan.xunsmart.callback.OnItemLongClickListener;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Page number last requested; it is recomputed from the item count on each last-row bind, so
     * setPage only matters until then.
     */
    private int page = 1;
    private Context context;
    private LayoutInflater inflater;
    private IntCallback loadMoreListener;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    /**
     * The constructor keeps the caller's list object itself, so items the caller adds or removes
     * show up after a notify call, with no copy.
     */
    private List<MCAlbumBean> albums = new ArrayList<>();
    /**
     * Keyed by adapter position, not by work; a position never set reads as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Either SELECT_MODE_NONE or SELECT_MODE_MULTI; onBindViewHolder only tests for MULTI, so any
     * other value hides the checkbox.
     */
    private int selectMode = 0;

    public AlbumAdapter(Context context, List<MCAlbumBean> albumList,int page){
        this.context = context;
        this.albums = albumList;
        this.page = page;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return albums != null ? albums.size() : 0;
    }

    public void setChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = inflater.inflate(R.layout.maichang_album_item,null);
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(view);

        return albumViewHolder;
    }

    /**
     * Writes an entry for every current position, so the map ends with one entry per item; false
     * entries still read back as unchecked.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < albums.size(); i++) {
            setChecked(i, checked);
        }
    }

    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    /**
     * Walks positions 0 to size-1 in order, so the result keeps list order; with positions 0 and 2
     * checked in a three-item list it returns the first and third works.
     */
    public ArrayList<MCAlbumBean> getCheckedItems() {
        ArrayList<MCAlbumBean> items = new ArrayList<MCAlbumBean>();

        for (int i = 0; i < albums.size(); i ++) {
            if (isChecked(i)) {
                items.add(albums.get(i));
            }
        }

        return items;
    }

    /**
     * Each branch below sets the cover, the stars and the checkbox explicitly, because a recycled
     * holder may still carry another row's state.
     */
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        MCAlbumBean album= albums.get(position);

        String coverUrl = album.getCoverPath();

        XunSmartApp app = (XunSmartApp)context.getApplicationContext();
        File cacheDir = XunSmartApp.getIconDir();
        String directory = cacheDir.getAbsolutePath();

        if (coverUrl != null) {
            // The cache name combines the work's mcId and opusId, so two works share a file only
            // if both ids match.
            String fileName = "mc_" + album.getMcId() + "_" + album.getOpusId() + ".jpg";
            String fullName = directory;

            File mcDir = new File(cacheDir, fileName);

            // With no cached file the cover is downloaded and handed to the target, which saves
            // it; otherwise the saved copy is decoded and the network is skipped.
            if (!mcDir.exists()) {
                CoverLoadTarget target = new CoverLoadTarget(this, holder, directory, fileName);
                RequestCreator creator = Picasso.with(context).load(coverUrl);

                creator.placeholder(R.drawable.mc_album_default);

                creator.error(R.drawable.mc_album_default);

                creator.into(target);
            } else {
                Log.e("Coverbitmap", "Coverbitmap is exists!" + fileName);

                // fullName equals directory, so this is the same path as mcDir.
                File cover = new File(fullName, fileName);

                RequestCreator creator = Picasso.with(context).load(cover);

                creator.placeholder(R.drawable.mc_album_default);

                creator.error(R.drawable.mc_album_default);

                creator.into(holder.cover);
            }
        } else {
            // Cancels any pending load into this reused view, so a late result for an earlier row
            // cannot replace the default image.
            Picasso.with(context).cancelRequest(holder.cover);
            holder.cover.setImageResource(R.drawable.mc_album_default);
        }

        holder.titleView.setText(album.getName());
        String createDate = album.getCreateDate();
        // createDate must hold a decimal long; a null or non-numeric value throws here and stops
        // the bind.
        holder.dateView.setText(TimeUtils.formatDotDateTime(Long.parseLong(createDate)));

        if (itemClickListener != null) {
            holder.itemLayout.setOnClickListener(new AlbumItemClickListener(this, holder));
        }

        String totalScore = album.getTotalScore();
        // totalScore must not be null, since a switch on a null string throws; "1" gives one star,
        // "2" two, "3" three, and anything else none.
        switch (totalScore) {
            case "1":
                totalScore = "lose";
                break;
            case "2":
                totalScore = "previous";
                break;
            case "3":
                totalScore = "best";
                break;
            default:
                totalScore = "unknown";
                break;
        }

        if (totalScore.compareTo("best") == 0) {
            holder.star1.setBackgroundResource(R.drawable.mc_album_star_yes);
            holder.star2.setBackgroundResource(R.drawable.mc_album_star_yes);
            holder.star3.setBackgroundResource(R.drawable.mc_album_star_yes);
        } else if (totalScore.compareTo("previous") == 0) {
            holder.star1.setBackgroundResource(R.drawable.mc_album_star_yes);
            holder.star2.setBackgroundResource(R.drawable.mc_album_star_yes);
            holder.star3.setBackgroundResource(R.drawable.mc_album_star_no);
        } else if (totalScore.compareTo("lose") == 0)  {
            holder.star1.setBackgroundResource(R.drawable.mc_album_star_yes);
            holder.star2.setBackgroundResource(R.drawable.mc_album_star_no);
            holder.star3.setBackgroundResource(R.drawable.mc_album_star_no);
        } else {
            holder.star1.setBackgroundResource(R.drawable.mc_album_star_no);
            holder.star2.setBackgroundResource(R.drawable.mc_album_star_no);
            holder.star3.setBackgroundResource(R.drawable.mc_album_star_no);
        }

        //加载更多列表
        if (position == this.getItemCount()-1) {
            LogUtil.error("mcalbum:"+position+":"+this.getItemCount());
            // 加载更多
            // The next page follows the works already listed (20 a page), so a bind while that
            // page is still loading asks for the same page again instead of skipping one.
            page = getItemCount() / 20 + 1;
            // With 45 works bound, 45 / 20 + 1 = 3, so page 3 goes to the load-more callback.
            loadMoreListener.onSelected(page);
        }

        // The checkbox listener is rebuilt on every bind with the current position, and is cleared
        // in the other branch so a hidden checkbox keeps no old handler.
        if (selectMode == AlbumAdapter.SELECT_MODE_MULTI) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(isChecked(position));
            holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setOnClickListener(null);
        }

        // The long-click handler is set only when a listener exists; once set, it stays on that
        // holder across later binds.
        if (itemLongClickListener != null) {
            holder.itemLayout.setOnLongClickListener(new AlbumItemLongClickListener(this, holder));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }


    public void setLoadMoreListener(IntCallback listener) {
        loadMoreListener = listener;
    }

    public final static int SELECT_MODE_NONE = 0;
    public final static int SELECT_MODE_MULTI = 1;

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching again.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView titleView;
        TextView dateView;
        RelativeLayout itemLayout;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        CheckBox checkBox;


        public AlbumViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_track_item);
            cover = (ImageView) itemView.findViewById(R.id.iv_album);
            titleView = (TextView)itemView.findViewById(R.id.tv_album_name);
            dateView = (TextView)itemView.findViewById(R.id.tv_album_createdate);
            star1 = (ImageView) itemView.findViewById(R.id.mc_album_start_1);
            star2 = (ImageView) itemView.findViewById(R.id.mc_album_start_2);
            star3 = (ImageView) itemView.findViewById(R.id.mc_album_start_3);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_checkbox);

        }
    }

}
