package com.evdevan.xunsmart.maichang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdevan.xunsmart.R;
import com.evdevan.xunsmart.activitys.MainActivity;
import com.evdevan.xunsmart.gallery.MediaFixture;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;

import server.KaraokeServer;

/**
 * The karaoke album against the stand-in karaoke server (HTTPS, trusted through dxclient_t.bks).
 */
public class KaraokeAlbumTest extends MediaFixture {

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void worksArePagedAndOnlyAnAdminDeletesSelectedOnes() throws Exception {
        // BKS trust stores are Android's; on the JVM Bouncy Castle reads them.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KaraokeServer karaoke = new KaraokeServer();
        try {
            System.setProperty("xunsmart.karaoke.url", karaoke.url());
            for (int i = 1; i <= 25; i++) {
                karaoke.addWork(watchEid, String.valueOf(100 + i), "歌" + i, 1714557600000L - i * 60000L, i % 4);
                karaoke.addWork("another watch", String.valueOf(200 + i), "别的歌" + i, 1714557600000L - i * 60000L, 1);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MCAlbumFragment album = new MCAlbumFragment();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
            await(() -> album.albums.size() == 20);
            // Binding the last row asks for the next page.
            row(album.albumList, 19);
            await(() -> album.albums.size() == 25);

            // The admin's long press starts batch mode with that work checked; a tap checks another.
            row(album.albumList, 0).performLongClick();
            assertEquals(1, album.mode);
            row(album.albumList, 1).performClick();
            album.getView().findViewById(R.id.iv_title_userinfo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            await(() -> album.albums.size() == 23);
            assertEquals(48, karaoke.works.size());
            assertEquals("103", album.albums.get(0).getOpusId());

            // A member who is not the watch's admin cannot enter batch mode.
            album.getView().findViewById(R.id.iv_title_menu).performClick();
            assertEquals(0, album.mode);
            String other = server.addAccount("u2", "p2");
            String otherGid = server.addFamily(other, "二宝");
            server.addMember(otherGid, userEid);
            app.sendBroadcast(new Intent("com.evdevan.xunsmart.action.query.groups"));
            await(() -> app.getUserData().getFamilyList().size() == 2);
            app.setFocusWatch(app.getUserData().queryWatchDataByEid(server.watchOf(otherGid)));
            row(album.albumList, 0).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, album.mode);
        } finally {
            karaoke.stop();
        }
    }
}
