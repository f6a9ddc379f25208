/*
 * Tests the more-apps fetch and BackActivity against local HTTP servers reached through the proxy
 * system properties. fetch detects completion by identity: it waits until MoreApps assigns a
 * different list to arrAdDataExit, which signals the end even when the new list is empty. The
 * exit-screen tests fill that list by hand, so what they show doesn't depend on the fetch.
 */
package com.syrelix.faketweets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The more-apps fetch and the exit screen that shows its apps.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    static ArrayList<MyApplication.AdData> fetch() throws Exception {
        // before keeps the current list object. fetch returns once the field is reassigned, or
        // when waitFor's 500 rounds run out.
        final ArrayList<MyApplication.AdData> before = MyApplication.AdData.arrAdDataExit;
        MoreApps.getAppInfo();
        Host.waitFor(() -> MyApplication.AdData.arrAdDataExit != before);
        return MyApplication.AdData.arrAdDataExit;
    }

    @Test
    public void fetchRebuildsTheListFromTheService() throws Exception {
        Host.serveMoreApps();
        ArrayList<MyApplication.AdData> apps = fetch();
        assertEquals(3, apps.size());
        assertEquals("Quote Maker", apps.get(0).getApp_name());
        assertEquals("com.example.quotemaker", apps.get(0).getPackage_name());
        assertEquals("http://api.moreapps.example/icons/quote.png", apps.get(0).getApp_icon());
    }

    @Test
    public void anAnswerWithoutAppsEmptiesTheList() throws Exception {
        // One body reports User none with a result entry, and the other is not JSON. Both must
        // leave an empty list.
        for (String body : new String[] {"{\"d\":{\"User\":\"none\",\"result\":[{\"App_Name\":\"A\"}]}}", "not json"}) {
            HttpServer server = Host.proxyTo(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            server.createContext("/", exchange -> {
                // The char count serves as the byte count only because both bodies are plain
                // ASCII.
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            server.start();
            // A dummy entry is added first, so an empty result shows the list was replaced rather
            // than left as it was.
            MyApplication.AdData.arrAdDataExit.add(new MyApplication.AdData());
            assertTrue(body, fetch().isEmpty());
            server.stop(0);
        }
    }

    @Test
    public void exitScreenShowsTheAppsAndOpensTheTappedOnesStorePage() throws Exception {
        Host.serveMoreApps();
        // A fresh two-app list makes the grid's child count and order known.
        MyApplication.AdData.arrAdDataExit = new ArrayList<MyApplication.AdData>();
        for (String name : new String[] {"quote", "meme"}) {
            MyApplication.AdData app = new MyApplication.AdData();
            app.setApp_name(name);
            app.setPackage_name("com.example." + name);
            app.setApp_icon("http://api.moreapps.example/icons/" + name + ".png");
            MyApplication.AdData.arrAdDataExit.add(app);
        }
        BackActivity back = buildActivity(BackActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) back.findViewById(R.id.ad_inter_recycle_view1);
        // setup lays out and attaches both rows, so the child count equals the item count.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            final ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.imglogo);
            // Icons load asynchronously from the proxied server, so each row waits until its
            // ImageView has a drawable.
            Host.waitFor(() -> icon.getDrawable() != null);
            assertNotNull(icon.getDrawable());
        }
        assertEquals("meme", ((TextView) grid.getChildAt(1).findViewById(R.id.txtname)).getText().toString());

        grid.getChildAt(1).performClick();
        // Tapping the second row must open the market details URI for that app's package.
        assertEquals(Uri.parse("market://details?id=com.example.meme"), shadowOf(back).getNextStartedActivity().getData());
    }

    @Test
    public void exitScreenLeavesOnYesOrASecondBackAndRestartsOnNo() {
        BackActivity back = buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btnYes).performClick();
        assertTrue(back.isFinishing());

        back = buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btnNo).performClick();
        // No restarts the app at SplashActivity and finishes the exit screen.
        assertEquals(SplashActivity.class.getName(), FormTest.started(back));
        assertTrue(back.isFinishing());

        back = buildActivity(BackActivity.class).setup().get();
        back.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms is past the window in which a second press exits. The next press then counts as
        // a first press again, and only the one after it finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        back.onBackPressed();
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
