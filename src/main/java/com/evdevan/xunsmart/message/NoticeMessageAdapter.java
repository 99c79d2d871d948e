/*
 * Binds the notice-message list to RecyclerView rows, choosing per message type which parts of one
 * shared row layout are visible: photo and video rows, type 3 share rows with a preview image, and
 * text rows for types 4 to 7. Photo and video previews come from the local cache or, when a
 * session exists, from an encrypted file-list request whose reply ImageLoadCallback2 handles.
 * Share previews go through the image loader with McImageCallback. View tags hold the expected
 * path so that late callbacks on recycled rows can be ignored, and taps on row images open the
 * video player, photo preview or share page.
 */
package com.evdevan.xunsmart.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.MCSharePageActivity;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.gallery.GalleryFiles;
import com.evdevan.xunsmart.gallery.PreviewActivity;
import com.evdevan.xunsmart.gallery.VideoPlayActivity;
import com.evdevan.xunsmart.gallery.downloadUtils.ServerRequest;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.Base64Util;
import com.evdevan.xunsmart.utils.DialogUtils;
import com.evdevan.xunsmart.utils.ImageLoader;
import com.evdevan.xunsmart.utils.NetworkUtil;

import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class NoticeMessageAdapter extends RecyclerView.Adapter<NoticeMessageAdapter.MessageViewHolder>{
    /**
     * Activity context used to inflate rows, read strings, build dialogs and start activities.
     */
    Context context;
    /**
     * Application object that supplies user data and the network service for binding and video
     * calls.
     */
    XunSmartApp app;

    public NoticeMessageAdapter(Activity activity, ArrayList<NoticeMsgData> arraylist)
    {
        super();
        context = activity;
        app = (XunSmartApp)activity.getApplication();
        messages = arraylist;
        // Image loader built with the application context; it is shared with ImageLoadCallback2,
        // which loads the preview once a URL is known.
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getItemCount()
    {
        if(messages != null){
            return messages.size();
        }
        return 0;
    }

    /**
     * For a timestamp longer than 12 characters, returns characters 8–9 and 10–11 joined by a
     * colon, so digits "0930" at those positions give "09:30". Shorter strings return a fixed
     * text, and a null timestamp throws.
     */
    private String formatHourMinute(String str) {
        if (str.length() > 12) {
            return str.substring(8, 10) + ":" + str.substring(10, 12);
        }
        return "16:15";
    }

    /**
     * Types 1, 2 and 3 each get their own drawable; types 4 through 7 and any unknown type fall
     * back to the device-reminder icon.
     */
    private int iconForType(int i) {
        int j = R.drawable.msg_deviceremind;
        switch (i) {
            case 1:
                j = R.drawable.msg_video;
                break;
            case 2:
                j = R.drawable.msg_photo;
                break;
            case 3:
                j = R.drawable.msg_sing;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                j = R.drawable.msg_deviceremind;
                break;
            default:
                j = R.drawable.msg_deviceremind;
                break;
        }
        return j;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the item layout's root view are
        // not applied.
        View view = View.inflate(context, R.layout.item_message_normal, null);
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position)
    {
        final NoticeMsgData noticeData = messages.get(position);
        bindTimeline(holder, position);

        // The nickname comes from the first watch of the family matching the message's group id; a
        // missing family or an empty watch list throws here.
        WatchData wData = app.getUserData().queryFamilyByGid(noticeData.getmGroupid()).getWatchlist().get(0);
        holder.iconView.setImageResource(iconForType(noticeData.getmType()));
        holder.messageTimeText.setText(formatHourMinute(noticeData.getmTimeStamp()));
        holder.timeText.setText(formatDate(noticeData.getmTimeStamp()));
        // Holders are recycled, so clickability, default images, tag and text background are reset
        // before the type-specific branch sets them again.
        holder.imageView.setClickable(true);
        holder.imageView.setImageResource(R.drawable.message_image_default);
        holder.mcImageView.setImageResource(R.drawable.mc_album_default);
        // The tag starts as the raw content; photo and video rows replace it with the local
        // preview path that ImageLoadCallback2 compares against.
        holder.imageView.setTag(noticeData.getmContent());

        String noticeContent = noticeData.getmContent();
        holder.contentText.setBackground(null);
        holder.contentText.setClickable(false);

        switch(noticeData.getmType())
        {
            case 3: // 3:'MC分享'
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.mcImageView.setImageResource(R.drawable.mc_album_default);
                // Share content is JSON, and its "PreViewUrl" names the preview image; a missing
                // or empty value leaves the default album image.
                JSONObject jobj = (JSONObject) JSONValue.parse(noticeContent);
                String previewUrl = (String) jobj.get("PreViewUrl");
                if(previewUrl != null && previewUrl.length() > 0){
                    // Slashes are removed from the URL to form a flat file name, stored as
                    // previewDir + group id + "/mc_" + name; for example "a/b.jpg" becomes
                    // "mc_ab.jpg".
                    String fileName = previewUrl.replace("/", "");
                    String Path = GalleryFiles.previewDir + noticeData.getmGroupid() + "/mc_" + fileName;
                    holder.mcImageView.setTag(Path);
                    // A non-null return is cropped and shown at once; McImageCallback is given for
                    // the asynchronous result.
                    Bitmap bitmap = imageLoader.loadBitmapAsync(previewUrl,
                            Path, new McImageCallback(this, holder));
                    if(bitmap != null){
                        bitmap = this.cropToRatio(bitmap);
                        holder.mcImageView.setImageBitmap(bitmap);
                    }
                }
                holder.messageText.setText(wData.getNickname() + "唱了一首歌");

                break;

            case 2:
            case 1:
                // The image starts non-clickable and becomes clickable only when a cached preview
                // is shown, when no session exists, or when ImageLoadCallback2 restores it.
                holder.imageView.setClickable(false);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                if (noticeData.getmType() == 2) {
                    holder.playIcon.setVisibility(View.GONE);
                    holder.messageText.setText(wData.getNickname() + "拍了一张照片");
                }else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.messageText.setText(wData.getNickname() + "录了一段视频");
                }
                // Status 2 marks a file already known to be deleted; the row shows that state and
                // returns before any cache lookup or server request.
                if (noticeData.getmStatus() == 2) {//文件已删除
                    holder.imageView.setImageResource(R.drawable.image_deleted);
                    holder.imageView.setClickable(false);
                    if(noticeData.getmType() == 1) {
                        holder.messageText.setText("视频已删除");
                        holder.playIcon.setVisibility(View.GONE);
                    }else
                        holder.messageText.setText("图片已删除");
                    return;
                }

                String key = noticeData.getmContent();
                Log.e("loadMessageImage", "key: " + key);
                // The local preview path is previewDir + folder + "/" + file name, both derived
                // from the content key by NetworkUtil.
                String folderName = NetworkUtil.getFolderName(key);
                String pngName = NetworkUtil.getFileName(key);
                String filePath = GalleryFiles.previewDir + folderName + "/" + pngName;
                holder.imageView.setTag(filePath);
                Bitmap bitmap = imageLoader.getBitmap(filePath);
                if (bitmap != null) {
                    holder.imageView.setClickable(true);
                    holder.imageView.setImageBitmap(bitmap);
                }else {
                    // Without a session id no file-list request can be sent, so the default image
                    // stays and the row is left clickable.
                    if(app.getNetService().getSessionId() == null) {
                        holder.imageView.setClickable(true);
                        holder.imageView.setImageResource(R.drawable.message_image_default);
                    }else {

                        holder.imageView.setImageResource(R.drawable.message_image_default);
                        //send onoff query
                        sendOnOffQuery();
                        //request the file list for the key
                        JSONObject jObj = new JSONObject();
                        // The request JSON carries the key as "prefix" and the session id as
                        // "sid". It is AES-encrypted, Base64-encoded and posted to the file-list
                        // URL with the session id appended to the body.
                        jObj.put("prefix", key);
                        jObj.put("sid", app.getNetService().getSessionId());
                        String lastPath = Base64Util.encode(AesCrypto.encryptAes(jObj.toString(),
                                app.getNetService().getAesKey(), app.getNetService().getAesKey()));
                        Log.e("loadMessageImage", "request: " + key);
                        // The callback receives the same filePath that was just set as the tag, so
                        // it can detect whether the holder was rebound before the reply arrived.
                        ServerRequest s_request = new ServerRequest(new ImageLoadCallback2(this, holder,
                                filePath, noticeData, key));
                        s_request.post(GalleryFiles.fileListUrl, lastPath +
                                app.getNetService().getSessionId());
                    }
                }
                break;
            case 4:
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(noticeContent);
                holder.messageText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                break;
            case 5:
                holder.contentText.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                // A "Type" of "1", "2" or "4" picks a text built from "NickName". Any other value
                // sets no text here, and a missing "Type" throws.
                JSONObject jobj1 = (JSONObject) JSONValue.parse(noticeContent);
                String nickname = (String) jobj1.get("NickName");
                String opt = (String) jobj1.get("Type");
                if (opt.equals("1")){
                    holder.contentText.setText(nickname + "加入家庭");
                } else if (opt.equals("2")) {
                    holder.contentText.setText(nickname + "离开家庭");
                } else if (opt.equals("4")){
                    holder.contentText.setText(nickname + "成为家庭管理员");
                }
                break;

            case 6:
                holder.imageLayout.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(noticeContent);
                // Only notices that contain the failed-request string get the selector background
                // and a tap handler that leads to a video call through MessageClickListener.
                if(noticeContent.contains(app.getString(R.string.videocall_receive_req_fail))) {
                    holder.contentText.setBackgroundResource(R.drawable.videocall_meaasge_bg_selector);
                    holder.contentText.setClickable(true);
                    holder.contentText.setOnClickListener(new MessageClickListener(this));
                }else{
                    holder.contentText.setBackground(null);
                    holder.contentText.setClickable(false);
                }
                break;
            case 7:
                holder.imageLayout.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.mcImageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(noticeContent);
                break;
            default:
                break;
        }
    }

    /**
     * For strings longer than 8 characters, returns characters 0–3, 4–5 and 6–7 joined by dots;
     * shorter strings return a fixed date text.
     */
    private String formatDate(String str) {
        if (str.length() > 8) {
            str = str.substring(0, 4) + "." + str.substring(4, 6) + "." + str.substring(6, 8);
        }else{
            str = "2017.06.01";
        }
        return str;
    }

    /**
     * ViewHolder for one row's views. It is the click listener for both image views, and each
     * click looks up the message from the holder's current adapter position rather than the
     * position it was bound with.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder
            implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view){
            // getAdapterPosition returns -1 while the position is unknown; this check covers that
            // case and any position past the end of the list.
            int pos = this.getAdapterPosition();
            if(pos < 0 || pos > messages.size() - 1)
                return;
            NoticeMsgData data = messages.get(pos);
            if(view == imageView){
                if(data.getmType() == 1){ //video
                    // The file name after the last "/" of the content key is passed as "name"; a
                    // key without "/" passes the whole string.
                    String name = data.getmContent().substring(data.getmContent().lastIndexOf("/")+1);
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                }else if(data.getmType() == 2){//photo
                    String name = data.getmContent().substring(data.getmContent().lastIndexOf("/")+1);
                    Intent intent = new Intent(context,
                            PreviewActivity.class);
                    intent.putExtra("name", name);
                    context.startActivity(intent);
                }
            }else if(view == mcImageView){
                if(data.getmType() == 3){ //mc share
                    // The share page comes from "ResourceUrl", with "&package=xunsmart" appended
                    // before MCSharePageActivity is opened; a missing or empty value does nothing.
                    JSONObject jobj = (JSONObject) JSONValue.parse(data.getmContent());
                    String previewUrl = (String) jobj.get("ResourceUrl");
                    if(previewUrl != null && previewUrl.length() > 0){
                        Intent intent = new Intent(context, MCSharePageActivity.class);
                        intent.putExtra("sharePagUrl", previewUrl+"&package=xunsmart");
                        context.startActivity(intent);
                    }
                }
            }
        }

        TextView timeText;
        RelativeLayout timelineLayout;
        ImageView iconView;
        TextView contentText;
        TextView messageTimeText;
        ImageView imageView;
        ImageView mcImageView;
        TextView messageText;
        ImageView playIcon;
        RelativeLayout imageLayout;

        /**
         * Views are looked up once per holder, and both image views are given this holder as their
         * click listener.
         */
        MessageViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.time_txt);
            timelineLayout = (RelativeLayout) view.findViewById(R.id.layout_timeline);
            iconView = (ImageView) view.findViewById(R.id.message_icon);
            contentText = (TextView) view.findViewById(R.id.message_content);
            messageTimeText = (TextView) view.findViewById(R.id.message_time);
            imageView = (ImageView) view.findViewById(R.id.iv_msg_image);
            mcImageView = (ImageView) view.findViewById(R.id.iv_mc_image);
            messageText = (TextView) view.findViewById(R.id.tv_msg_text);
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
            imageLayout = (RelativeLayout) view.findViewById(R.id.layout_image);
            imageView.setOnClickListener(this);
            mcImageView.setOnClickListener(this);
        }
    }

    /**
     * Two-button prompt shown before a video call: cancel does nothing, and confirm starts the
     * call to the focused watch.
     */
    final void showRequestDialog(){
        DialogUtils.createTwoButtonDialog(
                context,
                context.getString(R.string.prompt),
                context.getString(R.string.videocall_request_in_mobile),
                new CancelClickListener(this),
                context.getString(R.string.cancel),
                new ConfirmClickListener(this),
                context.getString(R.string.confirm)).show();
    }

    /**
     * Asks the network service for the focused watch's "onoff" value. The handler only logs the
     * reply, and this query runs on every photo or video bind that sends a file-list request.
     */
    private void sendOnOffQuery(){
        String szWatch = app.getUserData().getFocusWatch().getEid();
        if(app.getNetService() != null) {
            app.getNetService().requestKeyValue(szWatch, "onoff", new OnOffResponseHandler(this));
        }
    }

    /**
     * Shows the date header on the first row and wherever a row's first eight timestamp characters
     * differ from the previous row's, so consecutive rows sharing those characters get one header.
     * Timestamps shorter than eight characters throw.
     */
    private void bindTimeline(MessageViewHolder holder, int i) {
        final int index = i;
        if (index != 0) {
            String str = messages.get(index).getmTimeStamp().substring(0, 8);
            String str2 = messages.get(index - 1).getmTimeStamp().substring(0, 8);
            if (!str.equals(str2)) {
                holder.timelineLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(formatDate(messages.get(index).getmTimeStamp()));
            }else {
                holder.timelineLayout.setVisibility(View.GONE);
            }
        } else {
            holder.timelineLayout.setVisibility(View.VISIBLE);
            holder.timeText.setText(formatDate(messages.get(index).getmTimeStamp()));
        }
    }

    /**
     * Centre-crops to a 256:150 ratio. A wider image keeps its height and takes width h*256/150,
     * so 1000×400 becomes 682×400 starting at x=159. Otherwise the width is kept and the height is
     * w*150/256, so 640×640 becomes 640×375 starting at y=133.
     */
    Bitmap cropToRatio(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newWidth, newHeight;
        if((double)w/h > (double)256/150){
            newHeight = h;
            newWidth = h * 256 / 150;
            bitmap = Bitmap.createBitmap(bitmap, w / 2 - newWidth / 2, 0, newWidth, newHeight, null, false);
        }else{
            newWidth = w;
            newHeight = w * 150 / 256;
            bitmap = Bitmap.createBitmap(bitmap, 0, h / 2 - newHeight / 2, newWidth, newHeight, null, false);
        }
        return bitmap;
    }

    /**
     * The list passed to the constructor is stored as is, not copied; the adapter reads it by
     * position in binding and in clicks.
     */
    private ArrayList<NoticeMsgData> messages;
    ImageLoader imageLoader;

}
