/*
 * Shows the notice messages for the focused watch's family. When the view is created, the list is
 * filled from ChatMsgDao, and a 40211 request through the app's NetService asks for newer
 * messages. onResponse stores each new notice in ChatMsgDao, appends it to noticeMsgs and moves
 * the family's last-notice key forward. It then broadcasts the notice.msg.all action, and the
 * inner receiver sorts the list and switches the empty layout. The receiver's other actions reload
 * from the store, refresh the adapter or update the device name.
 */
package com.evdevan.xunsmart.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.XunSmartApp;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.bean.MessageData;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.callback.JsonResponseCallback;
import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.gallery.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xunsmart.utils.MessageJsonBuilder;
import com.evdevan.xunsmart.utils.NetworkUtil;
import com.evdevan.xunsmart.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class NoticeMessageFragment
  extends Fragment
  implements JsonResponseCallback
{
  /**
   * Shown from onResume and hidden again by HideViewRunnable after 3000 ms.
   */
  TextView networkTypeView;
  XunSmartApp app;
  /**
   * Registered on the activity in onCreateView and unregistered in onDestroy.
   */
  private NoticeMessageReceiver receiver;
  private RecyclerView msgRecyclerView;
  /**
   * Created in initList and handed to the adapter there; after that it is only filled, cleared and
   * sorted in place.
   */
  private ArrayList<NoticeMsgData> noticeMsgs;
  private TextView deviceNameView;
  private ImageButton userInfoButton;
  private ImageButton menuButton;
  /**
   * Used by initViews to decide whether the user-info button is shown.
   */
  MainActivity mainActivity;
  private NoticeMessageAdapter msgAdapter;
  private RelativeLayout noMsgLayout;
  SHSwipeRefreshLayout swipeRefreshLayout;
  View titleView;
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_notice_message, container, false);
    this.app = ((XunSmartApp)getActivity().getApplication());
    this.mainActivity = ((MainActivity)getActivity());
    // onCreateView can run again for the same fragment, so an earlier receiver is unregistered
    // before a new one takes its place.
    if (this.receiver != null) {
      this.receiver.unregister(getActivity());
    }
    this.receiver = new NoticeMessageReceiver();
    this.receiver.register(getActivity());
    // The order matters: initViews needs app and mainActivity set above, initList needs the
    // recycler view, and loadLatestMessages may end swipeRefreshLayout's refresh.
    initViews(view);
    initList();
    loadLatestMessages();
    return view;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.receiver.unregister(getActivity());
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    int networkType = NetworkUtil.getNetworkType(getActivity());
    // The notice appears only when Wi-Fi-only download is on and getNetworkType returns 1.
    if ((this.app.isDownloadWifiOnly()) && (networkType == 1))
    {
      this.networkTypeView.setVisibility(View.VISIBLE);
      new Handler().postDelayed(new HideViewRunnable(this), 3000L);
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // app is set in onCreateView, so a hint that arrives earlier is ignored and the first load
    // comes from onCreateView.
    if ((this.app != null) && (isVisibleToUser)) {
      loadLatestMessages();
    }
  }
  
  // handles the answer (CID 40212) to the message list request
  @Override
  public void onResponse(JSONObject reqMsg, JSONObject respMsg)
  {
    // CID is read before any check, so every response passed here must carry an Integer CID.
    int cid = ((Integer)respMsg.get("CID")).intValue();
    int resultCode = MessageJsonBuilder.getResultCode(respMsg);
    if (cid == 40212)
    {
      // Once the fragment is no longer added, the reply is dropped without touching the views or
      // the store.
      if (!isAdded()) {
        return;
      }
      this.swipeRefreshLayout.finishRefresh();
      this.swipeRefreshLayout.finishLoadMore();
      // A result code of 0 or less stops here, after both indicators are ended.
      if (resultCode > 0)
      {
        JSONObject payload = (JSONObject)respMsg.get("PL");
        if (payload.containsKey("List"))
        {
          JSONArray msgList = (JSONArray)payload.get("List");
          if (msgList.size() == 0)
          {
            // An empty list still records the part of markKey after its last slash: "GP/f/MSG/k"
            // gives "k", which goes through toDescSortKeyOrNull to setLastNoticeMsg for the
            // family.
            String markKey = (String)payload.get("markKey");
            if ((markKey != null) && (markKey.length() > 0))
            {
              String keyTail = markKey.substring(markKey.lastIndexOf("/") + 1);
              this.app.setLastNoticeMsg(this.app.getUserData().getFocusWatch().getFamilyId(), TimeUtils.toDescSortKeyOrNull(keyTail));
            }
            this.msgAdapter.notifyDataSetChanged();
            return;
          }
          for (int i = 0; i < msgList.size(); i++)
          {
            JSONObject msgJson = (JSONObject)msgList.get(i);
            // Entries of type apktimer yield one notice per element of Content; any other entry
            // maps to a single NoticeMsgData.
            if (((String)msgJson.get("Type")).equals("apktimer"))
            {
              // a timer message carries several notices in its content
              try
              {
                // A failure inside a timer entry abandons its remaining contents and, for the last
                // entry, the key update as well.
                JSONArray contents = (JSONArray)msgJson.get("Content");
                String lastKey = "";
                for (int j = 0; j < contents.size(); j++)
                {
                  JSONObject content = (JSONObject)contents.get(j);
                  NoticeMsgData msgData = new NoticeMsgData();
                  msgData.setmType(7);
                  msgData.setmSrcid((String)msgJson.get("EID"));
                  // Key is split on slashes: part 1 becomes the group id and the last part is the
                  // key kept for the final update. For example, "GP/g1/MSG/k" gives group "g1" and
                  // key "k".
                  String[] keyParts = ((String)msgJson.get("Key")).split("/");
                  msgData.setmGroupid(keyParts[1]);
                  msgData.setmContent((String)content.get("text"));
                  lastKey = TimeUtils.toDescSortKeyOrNull(keyParts[(keyParts.length - 1)]);
                  msgData.setmTimeStamp((String)content.get("timestamp"));
                  // A notice is looked up by group id, user eid and timestamp, so one already
                  // stored is neither inserted again nor added to the list.
                  if (!ChatMsgDao.getInstance(this.app).hasChatMsg(msgData.getmGroupid(), this.app.getUserData().getEid(), msgData.getmTimeStamp()))
                  {
                    ChatMsgDao.getInstance(this.app).insertChatMsg(msgData.getmGroupid(), this.app.getUserData().getEid(), msgData);
                    this.noticeMsgs.add(msgData);
                  }
                }
                // Only the last entry of the reply advances the stored key, to getNextKey of the
                // last content's converted key.
                if (i == msgList.size() - 1) {
                  this.app.setLastNoticeMsg(this.app.getUserData().getFocusWatch().getFamilyId(), TimeUtils.getNextKey(lastKey));
                }
              }
              catch (Exception e) {}
            }
            else
            {
              NoticeMsgData msgData = new NoticeMsgData();
              NoticeMsgData.toBeBeanFromJson(msgData, msgJson);
              // For other types, the last entry advances the key from its timestamp before the
              // duplicate check, so an already stored last entry still moves it.
              if (i == msgList.size() - 1) {
                this.app.setLastNoticeMsg(this.app.getUserData().getFocusWatch().getFamilyId(), TimeUtils.getNextKey(msgData.getmTimeStamp()));
              }
              if (!ChatMsgDao.getInstance(this.app).hasChatMsg(msgData.getmGroupid(), this.app.getUserData().getEid(), msgData.getmTimeStamp()))
              {
                ChatMsgDao.getInstance(this.app).insertChatMsg(msgData.getmGroupid(), this.app.getUserData().getEid(), msgData);
                // Type 5 notices are stored but not shown in the list.
                if (msgData.getmType() != 5) {
                  this.noticeMsgs.add(msgData);
                }
              }
            }
          }
          // This fragment's own receiver handles the broadcast by sorting the list and updating
          // the empty layout.
          Intent intent = new Intent("com.evdevan.xunsmart.acion.receive.notice.msg.all");
          getActivity().sendBroadcast(intent);
        }
      }
    }
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {}
  
  private void initViews(View view)
  {
    this.titleView = view.findViewById(R.id.title);
    this.userInfoButton = ((ImageButton)view.findViewById(R.id.iv_title_userinfo));
    // The button is visible only when the main activity has a bound watch; its click listener is
    // attached either way.
    if (this.mainActivity.hasBoundWatch())
    {
      this.userInfoButton.setVisibility(View.VISIBLE);
      this.userInfoButton.setBackgroundResource(R.drawable.btn_title_back_selector);
    }
    else
    {
      this.userInfoButton.setVisibility(View.GONE);
    }
    this.userInfoButton.setOnClickListener(new TitleClickListener(this));
    this.menuButton = ((ImageButton)view.findViewById(R.id.iv_title_menu));
    this.menuButton.setOnClickListener(new DeviceSettingClickListener(this));
    this.deviceNameView = ((TextView)view.findViewById(R.id.device_name));
    this.deviceNameView.setText(this.app.getUserData().getFocusWatch().getNickname());
    this.msgRecyclerView = ((RecyclerView)view.findViewById(R.id.view_notice_msg_list));
    this.noMsgLayout = ((RelativeLayout)view.findViewById(R.id.no_msg_layout));
    this.swipeRefreshLayout = ((SHSwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout));
    this.swipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));
    this.networkTypeView = ((TextView)view.findViewById(R.id.networkType));
  }
  
  /**
   * Requests up to 200 messages whose keys run from a fixed upper key down to the family's last
   * notice key, both converted with toDescSortKey. The reply comes back through onResponse.
   */
  final void loadLatestMessages()
  {
    MessageData messageData = new MessageData();
    messageData.setCallback(this);
    String familyId = this.app.getUserData().getFocusWatch().getFamilyId();
    JSONObject pl = new JSONObject();
    pl.put("GID", familyId);
    pl.put("Type", "all");
    pl.put("Size", Integer.valueOf(200));
    pl.put("KeyBegin", "GP/" + familyId + "/MSG/" + TimeUtils.toDescSortKey("21000101010101001"));
    pl.put("KeyEnd", "GP/" + familyId + "/MSG/" + TimeUtils.toDescSortKey(this.app.getLastNoticeMsgKey(familyId)));
    // The current GMT key is narrowed to int with Long.intValue before it is passed to
    // buildMessage.
    messageData.setReqMsg(MessageJsonBuilder.buildMessage(40211, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), this.app.getLoginToken(), pl));
    if (this.app.getNetService() != null)
    {
      this.app.getNetService().sendRequest(messageData);
      return;
    }
    // Without a NetService no request is sent and only the refresh indicator is ended.
    this.swipeRefreshLayout.finishRefresh();
  }
  
  /**
   * Pages backwards 20 at a time. KeyBegin is getPreviousKey of the last entry's timestamp in
   * noticeMsgs, or the family's last notice key when the list is empty. KeyEnd is a fixed lower
   * key.
   */
  final void loadMoreMessages()
  {
    MessageData messageData = new MessageData();
    messageData.setCallback(this);
    String familyId = this.app.getUserData().getFocusWatch().getFamilyId();
    JSONObject pl = new JSONObject();
    pl.put("GID", familyId);
    pl.put("Type", "all");
    pl.put("Size", Integer.valueOf(20));
    if (this.noticeMsgs.size() > 0) {
      pl.put("KeyBegin", "GP/" + familyId + "/MSG/" + TimeUtils.toDescSortKey(TimeUtils.getPreviousKey(this.noticeMsgs.get(this.noticeMsgs.size() - 1).getmTimeStamp())));
    } else {
      pl.put("KeyBegin", "GP/" + familyId + "/MSG/" + TimeUtils.toDescSortKey(this.app.getLastNoticeMsgKey(familyId)));
    }
    pl.put("KeyEnd", "GP/" + familyId + "/MSG/" + TimeUtils.toDescSortKey("20170101010101001"));
    messageData.setReqMsg(MessageJsonBuilder.buildMessage(40211, Long.valueOf(TimeUtils.getNowGmtKey()).intValue(), this.app.getLoginToken(), pl));
    if (this.app.getNetService() != null)
    {
      this.app.getNetService().sendRequest(messageData);
      return;
    }
    // Without a NetService only the load-more indicator is ended.
    this.swipeRefreshLayout.finishLoadMore();
  }
  
  /**
   * Builds a new list and adapter on each call and fills the list from ChatMsgDao for the family
   * and user. It then broadcasts so that the receiver sorts the list and sets the empty layout.
   */
  private void initList()
  {
    this.noticeMsgs = new ArrayList<NoticeMsgData>();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    // 1 is LinearLayoutManager.VERTICAL.
    layoutManager.setOrientation(1);
    this.msgRecyclerView.setLayoutManager(layoutManager);
    this.msgAdapter = new NoticeMessageAdapter(getActivity(), this.noticeMsgs);
    this.msgRecyclerView.setAdapter(this.msgAdapter);
    ChatMsgDao chatMsgDao = ChatMsgDao.getInstance(this.app);
    String familyId = this.app.getUserData().getFocusWatch().getFamilyId();
    chatMsgDao.readAllMsgForFamily(familyId, this.app.getUserData().getEid(), this.noticeMsgs);
    Intent intent = new Intent("com.evdevan.xunsmart.acion.receive.notice.msg.all");
    getActivity().sendBroadcast(intent);
  }
  
  class NoticeMessageReceiver
    extends BroadcastReceiver
  {
    NoticeMessageReceiver() {}
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if ("com.evdevan.xunsmart.acion.receive.notice.msg.all".equals(action))
      {
        // The list is sorted with TimestampComparator only when it is non-empty; an empty list
        // shows the no-message layout instead.
        if (NoticeMessageFragment.this.noticeMsgs.size() > 0)
        {
          Collections.sort(NoticeMessageFragment.this.noticeMsgs, new TimestampComparator(this));
          NoticeMessageFragment.this.noMsgLayout.setVisibility(View.GONE);
        }
        else
        {
          NoticeMessageFragment.this.noMsgLayout.setVisibility(View.VISIBLE);
        }
        NoticeMessageFragment.this.msgAdapter.notifyDataSetChanged();
      }
      else if ("com.evdevan.xunsmart.acion.parse.notice.msg.done".equals(action))
      {
        // NetService stored pushed notices: the list is read again from the store.
        NoticeMessageFragment.this.noticeMsgs.clear();
        ChatMsgDao.getInstance(NoticeMessageFragment.this.app).readAllMsgForFamily(NoticeMessageFragment.this.app.getUserData().getFocusWatch().getFamilyId(), NoticeMessageFragment.this.app.getUserData().getEid(), NoticeMessageFragment.this.noticeMsgs);
        // The rebroadcast hands the reloaded list to the branch above for sorting and display.
        context.sendBroadcast(new Intent("com.evdevan.xunsmart.acion.receive.notice.msg.all"));
      }
      else if ("com.evdevan.xunsmart.action.refresh.allgroups".equals(action))
      {
        NoticeMessageFragment.this.msgAdapter.notifyDataSetChanged();
      }
      else if ((action.equals("com.evdevan.xunsmart.action.receive.get.device.info")) || (action.equals("com.evdevan.xunsmart.action.receive.set.device.info.change")))
      {
        // Either device-info action rereads the focused watch's nickname into the title.
        NoticeMessageFragment.this.deviceNameView.setText(NoticeMessageFragment.this.app.getUserData().getFocusWatch().getNickname());
      }
    }
    
    /**
     * Listens on the given context for the five actions that onReceive handles; unregister must be
     * given the same context.
     */
    public void register(Context context)
    {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.evdevan.xunsmart.acion.receive.notice.msg.all");
      intentFilter.addAction("com.evdevan.xunsmart.acion.parse.notice.msg.done");
      intentFilter.addAction("com.evdevan.xunsmart.action.refresh.allgroups");
      intentFilter.addAction("com.evdevan.xunsmart.action.receive.get.device.info");
      intentFilter.addAction("com.evdevan.xunsmart.action.receive.set.device.info.change");
      context.registerReceiver(this, intentFilter);
    }
    
    public void unregister(Context context)
    {
      // Android throws IllegalArgumentException if this receiver is not registered on that
      // context.
      context.unregisterReceiver(this);
    }
  }
}
