package com.evdevan.xunsmart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdevan.view.CallActivity;
import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.MCSharePageActivity;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.dao.ChatMsgDao;
import com.evdevan.xunsmart.gallery.MediaFixture;
import com.evdevan.xunsmart.gallery.PreviewActivity;
import com.evdevan.xunsmart.gallery.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The notice tab: the family's timeline from the local store and the stand-in message server.
 */
public class NoticeMessageTest extends MediaFixture {

    @Before
    public void freshStore() throws Exception {
        // The store is a process-wide singleton; each test has a new application and database.
        Field instance = ChatMsgDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The next screen of the given class the activity started (the home screen may open others first). */
    private static Intent started(android.app.Activity from, Class<?> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + expected.getSimpleName() + " started");
    }

    private NoticeMessageFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoticeMessageFragment tab = new NoticeMessageFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static RecyclerView list(NoticeMessageFragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.view_notice_msg_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private void store(int type, String content, String time) {
        NoticeMsgData data = new NoticeMsgData();
        data.setmType(type);
        data.setmSrcid(watchEid);
        data.setmGroupid(gid);
        data.setmContent(content);
        data.setmTimeStamp(time);
        ChatMsgDao.getInstance(app).insertChatMsg(gid, userEid, data);
    }

    @Test
    public void storedServerAndPushedNoticesShowOnceEach() throws Exception {
        store(4, "手表电量低", "20240501100000000");
        server.notice(gid, watchEid, 4, "到达学校");
        NoticeMessageFragment tab = open();
        RecyclerView list = list(tab);
        // The stored notice at once, then the server's page; reading the page again adds nothing.
        await(() -> list.getAdapter().getItemCount() == 2);
        tab.loadLatestMessages();
        tab.loadMoreMessages();
        Thread.sleep(300);
        await(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());

        // A notice pushed while the tab is open is listed without a refresh.
        server.notice(gid, watchEid, 4, "离开学校");
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void tappingNoticesOpensTheirScreens() throws Exception {
        store(2, "EP/" + watchEid + "/ALBUM/PREVIEW/79759498989999999.jpg", "20240501100000000");
        store(1, "EP/" + watchEid + "/ALBUM/PREVIEW/79759569909999999.mp4", "20240501090000000");
        store(3, "{\"PreViewUrl\":\"\",\"ResourceUrl\":\"https://h5.example/mc?id=7\"}", "20240501080000000");
        store(6, app.getString(R.string.videocall_receive_req_fail), "20240501070000000");
        NoticeMessageFragment tab = open();
        RecyclerView list = list(tab);
        await(() -> list.getAdapter().getItemCount() == 4);
        list(tab);
        MainActivity main = (MainActivity) tab.getActivity();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_msg_image).performClick();
        Intent photo = started(main, PreviewActivity.class);
        assertEquals(PreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("79759498989999999.jpg", photo.getStringExtra("name"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_msg_image).performClick();
        Intent video = started(main, VideoPlayActivity.class);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("79759569909999999.mp4", video.getStringExtra("name"));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_mc_image).performClick();
        Intent share = started(main, MCSharePageActivity.class);
        assertEquals(MCSharePageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://h5.example/mc?id=7&package=xunsmart", share.getStringExtra("sharePagUrl"));

        // The missed-call notice calls back.
        View missed = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.message_content);
        assertTrue(missed.isClickable());
        missed.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.confirm_btn).performClick();
        }
        Intent[] call = new Intent[1];
        await(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null
                && call[0].getComponent().getClassName().equals(CallActivity.class.getName()));
        assertEquals(0, call[0].getIntExtra("type", -1));
    }
}
