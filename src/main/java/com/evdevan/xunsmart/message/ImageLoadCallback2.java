/*
 * Handles the server's reply to the file-list request that NoticeMessageAdapter sends for a photo
 * or video message row. The reply is Base64 text of an AES-encrypted JSON object. An empty "files"
 * array means the file is gone: the row shows the deleted image and the message is saved with
 * status 2. Otherwise the entry whose "key" matches is looked up, and its "url" is passed to the
 * adapter's image loader together with the local preview path.
 */
package com.evdevan.xunsmart.message;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.gallery.downloadUtils.DownloadCallback2;
import com.evdevan.xunsmart.utils.AesCrypto;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class ImageLoadCallback2 implements DownloadCallback2 {
    final NoticeMessageAdapter adapter;
    final NoticeMessageAdapter.MessageViewHolder holder;
    /**
     * Local preview path, which is also the tag the adapter put on the row's image view; comparing
     * the two detects a recycled row.
     */
    final String path;
    final NoticeMsgData data;
    /**
     * Object key that was sent as the request's "prefix"; it selects the matching entry from the
     * returned list.
     */
    final String key;

    ImageLoadCallback2(NoticeMessageAdapter adpt, NoticeMessageAdapter.MessageViewHolder holder,
                       String cp, NoticeMsgData dat, String ky)
    {
        adapter = adpt;
        this.holder = holder;
        path = cp;
        data = dat;
        key = ky;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onResult(String result)
    {
        Log.e("loadMessageImage", "result: " + result);
        // Holders are recycled, so if the view now carries another row's path this reply is stale;
        // it is dropped and only clickability is restored.
        String hlder = (String)holder.imageView.getTag();
        if(hlder.equals(path) == false){
            holder.imageView.setClickable(true);
            return;
        }
        // A reply shorter than four characters, including null or empty, is treated as a deleted
        // file.
        if(result == null || result.length() == 0 || result.length() < 4){
            holder.imageView.setImageResource(R.drawable.image_deleted);
            holder.imageView.setClickable(false);
            if(data.getmType() == 1) {
                holder.messageText.setText("视频已删除");
                holder.playIcon.setVisibility(View.GONE);
            } else
                holder.messageText.setText("图片已删除");
            // Status 2 is persisted so that the adapter's bind step shows the deleted state
            // directly next time, without sending another request.
            data.setmStatus(2);
            ChatMsgDao.getInstance(adapter.context).updateChatMsg(data.getmGroupid()
                    , adapter.app.getUserData().getEid(),
                    data, data.getmTimeStamp());
        }else {
            // The same AES key value from the network service is passed for both key arguments of
            // the decrypt call.
            String decyptStr = new String(AesCrypto.decryptAes(Base64.decode(result, Base64.NO_WRAP),
                    adapter.app.getNetService().getAesKey(), adapter.app.getNetService().getAesKey()));
            JSONObject jFileList = (JSONObject) JSONValue.parse(decyptStr);
            JSONArray filesList = (JSONArray) jFileList.get("files");
            Object code = jFileList.get("code");
            // Only an empty "files" array counts as deleted; a missing array skips this branch and
            // also skips the URL lookup below.
            if (filesList != null && filesList.size() == 0){
                holder.imageView.setImageResource(R.drawable.image_deleted);
                holder.imageView.setClickable(false);
                if(data.getmType() == 1) {
                    holder.messageText.setText("视频已删除");
                    holder.playIcon.setVisibility(View.GONE);
                } else
                    holder.messageText.setText("图片已删除");
                data.setmStatus(2);
                ChatMsgDao.getInstance(adapter.context).updateChatMsg(data.getmGroupid()
                        , adapter.app.getUserData().getEid(),
                        data, data.getmTimeStamp());
                return;
            }else{
                holder.imageView.setClickable(true);
            }
            // A non-zero "code" stops here, leaving the default image but keeping the view
            // clickable.
            if(code != null && (int)code != 0)
                return;
            if(filesList != null){
                //get url by "key"
                String url = null;
                // Linear scan in which the first entry whose "key" equals the requested key wins;
                // a missing or empty "url" ends the callback.
                for (int i = 0; i < filesList.size(); i++){
                    JSONObject obj = (JSONObject) filesList.get(i);
                    String jkey = (String) obj.get("key");
                    if (jkey.equals(key)){
                        url = (String)obj.get("url");
                        break;
                    }
                }

                if(url == null || url.length() <= 0){
                    return;
                }

                // A non-null return is shown at once; ImageLoadCallback is supplied for the
                // asynchronous result.
                Bitmap bmp = adapter.imageLoader.loadBitmapAsync(url,
                        path, new ImageLoadCallback(this));
                if(bmp != null)
                    holder.imageView.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public void onFailed(String err)
    {
    }
}
