/*
 * Drives each form screen under Robolectric and checks what it starts, shows and keeps. Clicks are
 * simulated with performClick, and started intents are read from the shadow's queue rather than
 * built. Delayed work runs when the main looper is advanced. Because Tab1 and Tab2 keep their
 * fields in static members, the Tab3 tests build both first so those views exist, then set them
 * before Tab3 reads them.
 */
package com.syrelix.faketweets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Splash, Tab1, Tab2 and Tab3, each screen as the one before it starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * Pops the next intent the activity started and returns its target class name. If nothing was
     * started it throws a NullPointerException, which fails the calling test.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTab1AfterItsDelay() {
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        // The 2000 ms post has not run before the looper advances, so nothing has been started
        // yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Tab1.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tab1KeepsThePickedPictureAndLeadsToTab2OrTheExitScreen() throws Exception {
        File file = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // A 30 by 20 PNG gives a width that can be told apart after decoding.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Tab1 tab1 = buildActivity(Tab1.class).setup().get();

        tab1.iv_user_profile.performClick();
        Intent pick = shadowOf(tab1).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult calls Tab1.onActivityResult with a file URI, which the content resolver
        // opens as it would a picked image.
        shadowOf(tab1).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap picked = Tab1.userbi;
        assertEquals(30, picked.getWidth());
        assertSame(picked, ((BitmapDrawable) tab1.iv_user_profile.getDrawable()).getBitmap());
        // A cancelled result with null data must leave the earlier bitmap in place.
        shadowOf(tab1).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(picked, Tab1.userbi);

        tab1.iv_next.performClick();
        assertEquals(Tab2.class.getName(), started(tab1));
        tab1.onBackPressed();
        assertEquals(BackActivity.class.getName(), started(tab1));
        assertTrue(tab1.isFinishing());
    }

    /**
     * Builds the expected default line: the 12-hour time with AM or PM, a dash, then
     * day/month/year.
     */
    static String now() {
        Date date = new Date();
        return new SimpleDateFormat("hh:mm a").format(date) + " - " + new SimpleDateFormat("dd/MM/y").format(date);
    }

    @Test
    public void tab2DefaultsTheTimeLineAndClearsTouchedFields() {
        // The line is compared against now() taken before and after setup, so it still matches if
        // a minute boundary passes during setup.
        String before = now();
        Tab2 tab2 = buildActivity(Tab2.class).setup().get();
        String line = Tab2.edt_date.getText().toString();
        assertTrue(line, line.equals(before) || line.equals(now()));

        for (EditText field : new EditText[] {Tab2.edt_date, Tab2.edt_retweet, Tab2.edt_favno}) {
            field.setText("5");
            // A single ACTION_DOWN at (1,1) is expected to empty a field that holds text.
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals("", field.getText().toString());
        }
        Tab2.edt_date.requestFocus();
        // Leaving the date field with text in it keeps that text.
        Tab2.edt_date.setText("typed");
        Tab2.edt_favno.requestFocus();
        assertEquals("typed", Tab2.edt_date.getText().toString());
        Tab2.edt_date.requestFocus();
        // Leaving the date field empty is expected to restore the default line captured above.
        Tab2.edt_date.setText("");
        Tab2.edt_favno.requestFocus();
        assertEquals(line, Tab2.edt_date.getText().toString());

        tab2.iv_next.performClick();
        assertEquals(Tab3.class.getName(), started(tab2));
        tab2.iv_back.performClick();
        assertTrue(tab2.isFinishing());
    }

    @Test
    public void tab3DrawsSavesAndSharesTheEnteredTweet() throws Exception {
        // Tab3 reads Tab1's and Tab2's static views, so both activities are built first to create
        // them.
        buildActivity(Tab1.class).setup();
        buildActivity(Tab2.class).setup();
        Tab1.edt_name.setText("Ada");
        Tab1.edt_username.setText("ada");
        Tab1.edt_tweet.setText("Hello");
        Tab1.userbi = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Tab2.edt_date.setText("10:00 AM - 01/02/2026");
        Tab2.edt_retweet.setText("7");
        Tab2.edt_favno.setText("9");
        Tab3 tab3 = buildActivity(Tab3.class).setup().get();

        // texts joins the seven labels with a bar. The user name shows with an "@ " prefix and
        // appears bare in the reply line.
        assertEquals("Ada|@ ada|Hello|10:00 AM - 01/02/2026|Reply to ada|7|9", texts(tab3));
        assertSame(Tab1.userbi, ((BitmapDrawable) tab3.iv_user_profile.getDrawable()).getBitmap());
        assertEquals(View.GONE, tab3.iv_final_gen_image.getVisibility());
        // The generated image stays GONE until the looper passes two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tab3.iv_final_gen_image.getVisibility());

        assertTrue(tab3.path.startsWith(Environment.getExternalStorageDirectory() + "/FakeTweet/"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(tab3.path));
        assertEquals(tab3.finalbitmap.getWidth(), saved.getWidth());
        // The saved file keeps finalbitmap's width and is expected to be 90 pixels taller.
        assertEquals(tab3.finalbitmap.getHeight() + 90, saved.getHeight());

        tab3.iv_share.performClick();
        Intent chooser = shadowOf(tab3).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser must wrap a share intent whose stream is the saved file's URI.
        assertEquals(Uri.fromFile(new File(tab3.path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        tab3.iv_back.performClick();
        assertTrue(tab3.isFinishing());
    }

    @Test
    public void tab3FillsEmptyFieldsWithPlaceholders() {
        buildActivity(Tab1.class).setup();
        buildActivity(Tab2.class).setup();
        // With no picture, Tab3 is expected to show user_profile1. The freshly built fields keep
        // whatever text their layouts define.
        Tab1.userbi = null;
        Tab3 tab3 = buildActivity(Tab3.class).setup().get();

        // Empty fields become placeholders, and retweets and favorites default to 125 and 110. The
        // date stays as Tab2's default line.
        assertEquals("Type Name|@Username|Type Tweet|" + Tab2.edt_date.getText() + "|Reply to Username|125|110", texts(tab3));
        assertEquals(R.drawable.user_profile1, shadowOf(tab3.iv_user_profile.getDrawable()).getCreatedFromResId());
    }

    static String texts(Tab3 tab3) {
        return tab3.tv_name.getText() + "|" + tab3.tv_username.getText() + "|" + tab3.tv_tweet.getText() + "|"
                + tab3.tv_date.getText() + "|" + tab3.tv_reply_to.getText() + "|" + tab3.tv_retwitt.getText() + "|"
                + tab3.tv_favorite.getText();
    }
}
