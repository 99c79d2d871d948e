/*
 * Lists device-stored gallery files in a RecyclerView grouped by day. buildAlbumItems flattens the
 * files into AlbumItem rows, type 0 for a day header and type 1 for a file, and the view-type,
 * create and bind methods all switch on that type. Each row's selected flag holds selection;
 * ItemViewHolder toggles it through setSelectedAt while GalleryFiles.busyState is 1 and opens
 * previewLocalActivity while it is 0.
 */
package com.evdevan.xunsmart.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.model.AlbumItem;
import com.evdevan.xunsmart.gallery.model.GalleryFile;
import com.evdevan.xunsmart.gallery.listener.DataChangeListener;
import com.evdevan.xunsmart.gallery.previewLocalActivity;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.TimeUtils;

import android.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalAlbumAdapter extends BaseGalleryAdapter {

    public boolean enabled = true;


    public LocalAlbumAdapter(Context context, ArrayList<GalleryFile> files, XunSmartApp app, DataChangeListener listener) {
        super(context, files, app, listener);
    }

    /**
     * Sets the row's flag, then syncs its day header: it scans back to the nearest type 0 row and
     * forward while rows are type 1, and sets the header to the same flag only if every file in
     * that run agrees; otherwise the header is left unchanged. Example: header H over a, b, c with
     * a and b selected; selecting c selects H, and then deselecting a leaves H selected because b
     * and c differ.
     */
    @Override
    public void setSelectedAt(int position, boolean selected){
        items.get(position).selected = selected;
        //如果所有的子项是都同选或同不选,则父项也同选或同不选
        int parentIndex = -1;
        boolean parentSelected = true;
        //找到Parent
        for (int i = position - 1; i >= 0; i--) {
            if (items.get(i).type == 0) {
                parentIndex = i;
                break;
            }
            if (items.get(i).selected != selected) {
                parentSelected = false;
            }
        }
        // No header lies above position, so only the row itself changed.
        if(parentIndex == -1){
            return;
        }
        if(parentSelected){
            for (int i = position + 1; i < items.size(); i++) {
                if (items.get(i).type != 1) {
                    break;
                }
                if(items.get(i).selected != selected){
                    parentSelected = false;
                    break;
                }
            }
        }
        if(parentSelected){
            items.get(parentIndex).selected = selected;
        }
    }

    /**
     * Works in two passes. First, each file joins the first group whose key falls on the same day
     * (prepended), or starts a group keyed by its create time in epoch milliseconds with hour,
     * minute and millisecond cleared. Second, each group in insertion order is put at the front as
     * a header followed by its files. Example: A(day 1), B(day 2), C(day 1) give day1=[C, A],
     * day2=[B] and items [H2, B, H1, C, A].
     */
    @Override
    void buildAlbumItems(ArrayList<GalleryFile> files) {

        items = new ArrayList<>();
        LinkedHashMap<String, ArrayList<GalleryFile>> mapData = new LinkedHashMap<>();
        for (int i = 0; i < files.size(); i++) {
            boolean newTag = true;
            Calendar cal = Calendar.getInstance();
            cal.setTime(TimeUtils.parseDate(files.get(i).getCreateTime()));//获取原产地时间
            Date originDate = cal.getTime();
            for (Map.Entry<String, ArrayList<GalleryFile>> entry : mapData.entrySet()){
                // Keys are epoch milliseconds as text, parsed back for the same-day test.
                cal.setTimeInMillis(Long.valueOf(entry.getKey()));
                Date targetDate = cal.getTime();
                if(TimeUtils.isSameDay(originDate, targetDate)){
                    newTag = false;
                    entry.getValue().add(0,files.get(i));
                    break;
                }
            }
            //无原存在分组,新建
            if(newTag){
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(TimeUtils.parseDate(files.get(i).getCreateTime()));//获取原产地时间

                cal2.set(Calendar.HOUR_OF_DAY,0);
                cal2.set(Calendar.MINUTE,0);
                cal2.set(Calendar.MILLISECOND,0);
                String storeKey = String.valueOf(cal2.getTimeInMillis());
                ArrayList<GalleryFile> storeGroup = new ArrayList<>();
                storeGroup.add(files.get(i));
                mapData.put(storeKey,storeGroup);
            }
        }
        for (Map.Entry<String, ArrayList<GalleryFile>> entry : mapData.entrySet()){
            String key = entry.getKey();
            AlbumItem headItem = new AlbumItem(0, key, null);
            // Front insertion puts each later group above earlier ones; its files fill indices
            // 1..n just below the new header.
            items.add(0, headItem);
            ArrayList<GalleryFile> values = entry.getValue();
            for (int j = 0; j < values.size();j++){
                AlbumItem item = new AlbumItem(1, values.get(j).getName(), values.get(j));
                items.add(j + 1, item);
            }
        }

    }

    @Override
    public void requestData() {
        // Files are already on the device, so nothing is requested.
        LogUtil.error("xxxx :Local Data,There is no need to request.");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (itemViewHolder.viewType == 0) {
            // Header keys are epoch milliseconds, formatted here into the day title.
            String title = TimeUtils.formatDate(context,Long.valueOf(items.get(position).key));
            itemViewHolder.titleView.setText(title);

        } else {
            final GalleryFile file = items.get(position).file;
            if (file.getType() == GalleryFiles.typePhoto) {//照片
                itemViewHolder.videoSign.setVisibility(View.INVISIBLE);
            } else if (file.getType() == GalleryFiles.typeVideo) {
                itemViewHolder.videoSign.setVisibility(View.VISIBLE);
            }
            // Path is the external storage root + videoCallDir + focused watch eid + '/' + file
            // name.
            File image = new File(Environment.getExternalStorageDirectory(), GalleryFiles.videoCallDir + app.getUserData().getFocusWatch().getEid() + "/" + file.getName());
            if (image.exists()) {
                RequestCreator drawLocalUrl = Picasso.with(context).load(image);
                drawLocalUrl.resizeDimen(R.dimen.imageview_width,R.dimen.imageview_height);
                drawLocalUrl.centerCrop();
                drawLocalUrl.placeholder(R.drawable.mc_album_default);
                drawLocalUrl.into(itemViewHolder.imageView);
                file.setDownloadUrl(image.getAbsolutePath());
            } else {
                // Cancelling stops a pending load for this recycled view from replacing the
                // default image.
                Picasso.with(context).cancelRequest(itemViewHolder.imageView);
                itemViewHolder.imageView.setImageResource(R.drawable.mc_album_default);
            }
            // busyState is shared static state; 1 shows check boxes with each row's flag, any
            // other value hides them.
            if (GalleryFiles.busyState == 1) {
                itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                itemViewHolder.checkBox.setChecked(items.get(position).selected);
            } else {
                itemViewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
            // Runs on each bind so a recycled view's scale matches its row.
            itemViewHolder.applySelectionScale(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        ItemViewHolder itemViewHolder;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_title_ly, null, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_item_ly, null, false);
        }
        itemViewHolder = new ItemViewHolder(itemView, viewType,this);

        return itemViewHolder;
    }


    /**
     * Serves both row types: header holders set only titleView, file holders set imageView,
     * checkBox and videoSign, so the file fields are null on headers.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView titleView;
        ImageView imageView;
        CheckBox checkBox;
        ImageView videoSign;
        private ViewPropertyAnimator animator;
        int viewType;
        LocalAlbumAdapter adapter;

        public ItemViewHolder(View itemView, int viewType, LocalAlbumAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.viewType = viewType;
            if (viewType == 0) {
                titleView = (TextView) itemView.findViewById(R.id.title);
            } else {
                imageView = (ImageView) itemView.findViewById(R.id.img_item);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
                // Taps reach itemView's onClick, which toggles the box.
                checkBox.setClickable(false);
                videoSign = (ImageView) itemView.findViewById(R.id.video_sign);
            }
            this.adapter = adapter;
        }

        /**
         * Scales the thumbnail to 0.8 when selected, else back to 1.0, over 200 ms, reusing one
         * animator; for file holders only, as imageView is null on headers.
         */
        public void applySelectionScale(AlbumItem item) {
            if (animator == null) {
                animator = imageView.animate();
            }
            if (item.selected) {
                animator.scaleX(0.8f).scaleY(0.8f).setDuration(200L);
            } else {
                animator.scaleX(1.0f).scaleY(1.0f).setDuration(200L);
            }
            animator.start();
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION (-1) means the holder has no current row, and items.get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Header rows match neither branch, so taps on them do nothing.
            if(GalleryFiles.busyState == 1 &&viewType == 1) {
                checkBox.setChecked(!checkBox.isChecked());
                adapter.setSelectedAt(getAdapterPosition(),checkBox.isChecked());
                // Calls the outer adapter to rebind this row with its new check state and scale.
                notifyItemChanged(getAdapterPosition());
            }else if(GalleryFiles.busyState == 0 && viewType == 1) {
                GalleryFile file = adapter.items.get(getAdapterPosition()).file;
                // Preview opens only when the file has a non-empty preview path.
                if (file.getPreviewPath() != null && !file.getPreviewPath().equals("")) {
                    MiStatInterface.recordCountEvent("ButtonClick", adapter.context.getString(R.string.statistics_image_detail));
                    Intent intent = new Intent(adapter.context, previewLocalActivity.class);
                    intent.putExtra("name",file.getName());
                    adapter.context.startActivity(intent);
                }else{
                    LogUtil.error("xxxx preview path null.");
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(adapter.longClickListener != null){
                LogUtil.error("xxxx onLongClick.");
                // The listener's result decides whether the press is consumed; with no listener,
                // false lets the normal click follow.
                return adapter.longClickListener.onItemLongClick(v, getAdapterPosition());
            }
            return false;
        }
    }
}
