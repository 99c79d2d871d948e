/*
 * Fetches one page of the album list over HTTPS on a background thread and hands the reply text to
 * the fragment's handler. The execute argument params[0] is the page number sent to
 * buildListParams, while the constructor's page string only picks the handler's message code. On
 * completion the fragment's albumTask is reset, any showing loading dialog is dismissed and the
 * refresh indicator is ended, whatever the result.
 */
package com.evdevan.xunsmart.maichang;

import android.os.Message;

import com.evdevan.xunsmart.utils.JsonPoster;
import com.evdevan.xunsmart.utils.LogUtil;
import com.evdevan.xunsmart.utils.MioAsyncTask;

class MCAlbumLoadTask
  extends MioAsyncTask<String, Void, String>
{
  final MCAlbumFragment fragment;
  final String page;
  
  MCAlbumLoadTask(MCAlbumFragment fragment, String page)
  {
    this.fragment = fragment;
    this.page = page;
  }
  
  @Override
  protected String doInBackground(String... params)
  {
    try
    {
      // Any failure, including a non-numeric params[0] or an asset that cannot be opened, is
      // swallowed and yields null.
      return JsonPoster.postJsonHttps(this.fragment.app, this.fragment.buildListParams(Integer.parseInt(params[0])), MCAlbumFragment.KARAOKE_URL + "userOpusList", true, this.fragment.app.getAssets().open("dxclient_t.bks"));
    }
    catch (Exception e) {}
    return null;
  }
  
  // page "1" replaces the album list, later pages are appended
  @Override
  protected void onPostExecute(String result)
  {
    super.onPostExecute(result);
    // albumTask is reset on every completion, whether the request succeeded or not.
    this.fragment.albumTask = null;
    LogUtil.info("ranks result" + result);
    if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing())) {
      this.fragment.loadingDialog.dismiss();
    }
    this.fragment.swipeRefreshLayout.finishRefresh();
    // A null or empty result posts nothing, so the album list keeps its current contents.
    if ((result != null) && (result.length() > 0))
    {
      try
      {
        Message message = new Message();
        // Only the exact text "1" gives what 0; "01" or any other page gives what 1.
        if (this.page.equals("1")) {
          message.what = 0;
        } else {
          message.what = 1;
        }
        message.obj = result;
        this.fragment.handler.sendMessage(message);
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
