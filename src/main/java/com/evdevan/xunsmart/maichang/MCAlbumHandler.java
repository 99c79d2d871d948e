/*
 * Turns the JSON replies of the album list request into MCAlbumBean entries on the fragment's
 * albums list, and keeps the fragment's empty layout, list view and adapter in step with it.
 * Messages are handled on the thread whose Looper was current when the handler was built.
 * MCAlbumLoadTask posts the raw reply text with what 0 for page "1" and what 1 for any other page,
 * while what 2 carries text for the fragment's removeAlbums. All state lives on the fragment and
 * is read and written here directly.
 */
package com.evdevan.xunsmart.maichang;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evdevan.xunsmart.bean.MCAlbumBean;
import com.evdevan.xunsmart.utils.LogUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class MCAlbumHandler
  extends Handler
{
  /**
   * Fragment whose albums, adapter, noMsgLayout and albumList every branch reads and updates.
   */
  final MCAlbumFragment fragment;
  
  MCAlbumHandler(MCAlbumFragment fragment)
  {
    this.fragment = fragment;
  }
  
  // what: 0 = first page loaded, 1 = further page loaded, 2 = albums removed
  @Override
  public void handleMessage(Message message)
  {
    // obj is turned to text before any branch runs, so every message must carry a non-null obj.
    LogUtil.debug("handler have data is :" + message.obj.toString() + ":" + message.what);
    int what = message.what;
    if (what == 0)
    {
      // A first page replaces everything: the list is emptied and the adapter's page reset to 1
      // before parsing, so a failed parse still leaves an empty list.
      this.fragment.albums.clear();
      this.fragment.adapter.setPage(1);
      try
      {
        // The whole reply is parsed at once, and the cast assumes a JSON object at the top level.
        JSONObject json = (JSONObject)JSONValue.parse(message.obj.toString());
        // Only code 1 is handled. A missing "code" or malformed JSON ends in the catch, and the
        // views are brought up to date after it.
        if (((Integer)json.get("code")).intValue() == 1)
        {
          // Each element of data becomes one bean. Every field is cast to String, so a non-string
          // value throws into the catch and keeps the beans already added.
          JSONArray dataArray = (JSONArray)json.get("data");
          for (int i = 0; i < dataArray.size(); i++)
          {
            JSONObject item = (JSONObject)dataArray.get(i);
            MCAlbumBean bean = new MCAlbumBean();
            bean.setOpusId((String)item.get("opusId"));
            bean.setMcId((String)item.get("mcId"));
            bean.setMoodText((String)item.get("moodText"));
            bean.setCoverPath((String)item.get("coverPath"));
            bean.setFlag((String)item.get("flag"));
            bean.setPerformer((String)item.get("performer"));
            bean.setMusicUrl((String)item.get("musicUrl"));
            bean.setName((String)item.get("name"));
            bean.setTotalScore((String)item.get("totalScore"));
            bean.setOmId((String)item.get("omId"));
            bean.setAverageScore((String)item.get("averageScore"));
            bean.setCreateDate((String)item.get("createDate"));
            bean.setH5Share((String)item.get("H5Share"));
            // The eid comes from the watch in focus when the reply is handled, not from the reply
            // itself.
            bean.setDeviceEid(this.fragment.app.getUserData().getFocusWatch().getEid());
            this.fragment.albums.add(bean);
          }
          // An empty page is shown by the empty view set after the catch.
          if (dataArray.size() > 0)
          {
            this.fragment.noMsgLayout.setVisibility(View.GONE);
            this.fragment.albumList.setVisibility(View.VISIBLE);
            this.fragment.adapter.notifyDataSetChanged();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (this.fragment.albums.size() == 0)
      {
        this.fragment.noMsgLayout.setVisibility(View.VISIBLE);
        this.fragment.albumList.setVisibility(View.GONE);
      }
      // The adapter is notified in every case, so a list cleared above is shown even when parsing
      // failed.
      this.fragment.adapter.notifyDataSetChanged();
    }
    else if (what == 1)
    {
      // Appends a later page: nothing is cleared, the page counter is left alone, and an empty or
      // failed page leaves the views as they were.
      try
      {
        JSONObject json = (JSONObject)JSONValue.parse(message.obj.toString());
        if (((Integer)json.get("code")).intValue() == 1)
        {
          JSONArray dataArray = (JSONArray)json.get("data");
          for (int i = 0; i < dataArray.size(); i++)
          {
            JSONObject item = (JSONObject)dataArray.get(i);
            MCAlbumBean bean = new MCAlbumBean();
            bean.setOpusId((String)item.get("opusId"));
            bean.setMcId((String)item.get("mcId"));
            bean.setMoodText((String)item.get("moodText"));
            bean.setCoverPath((String)item.get("coverPath"));
            bean.setFlag((String)item.get("flag"));
            bean.setPerformer((String)item.get("performer"));
            bean.setMusicUrl((String)item.get("musicUrl"));
            bean.setName((String)item.get("name"));
            bean.setTotalScore((String)item.get("totalScore"));
            bean.setOmId((String)item.get("omId"));
            bean.setAverageScore((String)item.get("averageScore"));
            bean.setCreateDate((String)item.get("createDate"));
            bean.setH5Share((String)item.get("H5Share"));
            bean.setDeviceEid(this.fragment.app.getUserData().getFocusWatch().getEid());
            // Beans for which the fragment's containsAlbum returns true are skipped, so repeated
            // entries across pages are not added twice.
            if (!this.fragment.containsAlbum(bean)) {
              this.fragment.albums.add(bean);
            }
          }
          if (dataArray.size() > 0)
          {
            this.fragment.noMsgLayout.setVisibility(View.GONE);
            this.fragment.albumList.setVisibility(View.VISIBLE);
            this.fragment.adapter.notifyDataSetChanged();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (what == 2)
    {
      // After the removal all check marks are cleared, so no selection carries over to the shifted
      // rows.
      this.fragment.removeAlbums(message.obj.toString());
      this.fragment.adapter.setAllChecked(false);
      // An emptied list switches to the empty layout; otherwise only the adapter is refreshed.
      if (this.fragment.albums.size() == 0)
      {
        this.fragment.noMsgLayout.setVisibility(View.VISIBLE);
        this.fragment.albumList.setVisibility(View.GONE);
      }
      else
      {
        this.fragment.adapter.notifyDataSetChanged();
      }
    }
  }
}
