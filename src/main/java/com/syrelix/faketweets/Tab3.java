/*
 * Builds the final tweet image. onCreate inflates a tweet layout offscreen, fills it from the
 * static fields of Tab1 and Tab2 (using placeholder text or counts for empty ones), and renders it
 * to a bitmap with getBitmapFromView. It then shows that bitmap and writes a stretched copy as a
 * JPEG under a FakeTweet folder on external storage. A progress dialog covers the first two
 * seconds. The share button sends the file at path if it exists. Share, back and the back key each
 * show the interstitial that onResume reloads, whenever it has finished loading.
 */
package com.syrelix.faketweets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tab3 extends Activity {

    ImageView iv_back, iv_share;
    ImageView iv_final_gen_image;
    TextView tv_name, tv_username, tv_tweet, tv_date, tv_reply_to, tv_retwitt, tv_favorite;
    LinearLayout llMainView;
    ImageView iv_user_profile;
    /**
     * path names the JPEG written in onCreate; ShareClickListener reads it at tap time to find the
     * file.
     */
    String SCREENSHOTS_LOCATIONS, path;
    ProgressDialog progress;
    Bitmap finalbitmap;
    private InterstitialAd iad;

    @Override
    protected void onResume() {
        // Built and loaded again on each resume, so isLoaded stays false after returning here
        // until the new load completes.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_full_screen));
        iad.loadAd(new AdRequest.Builder().build());
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab3_layout);

        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Made visible only once an ad loads; if the load fails, the view keeps the visibility the
        // layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        iv_final_gen_image = (ImageView) findViewById(R.id.iv_final_gen_image);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        TextView title = (TextView) findViewById(R.id.tv_title);
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
        title.setTypeface(myTypeface);

        progress = new ProgressDialog(this);
        progress.setMessage("Generating Image");
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // The rendering and file writing below run synchronously in onCreate, so they finish
        // before this runnable fires two seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.cancel();
                iv_final_gen_image.setVisibility(View.VISIBLE);
            }
        }, 2000);

        // Inflated with no parent, so this layout is never attached to the screen and is only
        // drawn into a bitmap.
        View mainview = getLayoutInflater().inflate(R.layout.temp_tweet_layout, null);
        llMainView = (LinearLayout) mainview.findViewById(R.id.llMainView);
        tv_name = (TextView) mainview.findViewById(R.id.tv_name);
        tv_username = (TextView) mainview.findViewById(R.id.tv_username);
        tv_tweet = (TextView) mainview.findViewById(R.id.tv_tweet);
        tv_date = (TextView) mainview.findViewById(R.id.tv_date);
        iv_user_profile = (ImageView) mainview.findViewById(R.id.iv_user_profile);
        tv_reply_to = (TextView) mainview.findViewById(R.id.tv_reply_to);
        tv_retwitt = (TextView) mainview.findViewById(R.id.tv_retwitt);
        tv_favorite = (TextView) mainview.findViewById(R.id.tv_favorite);

        String stn = Tab1.edt_name.getText().toString();
        if (stn != null && stn.length() > 0)
            tv_name.setText(stn);
        else
            tv_name.setText("Type Name");

        String stu = Tab1.edt_username.getText().toString();
        if (stu != null && stu.length() > 0) {
            // With a username, a space separates R.string.attherate from it; the fallback appends
            // "Username" with no space.
            tv_username.setText(getResources().getString(R.string.attherate) + " " + stu);
        } else {
            tv_username.setText(getResources().getString(R.string.attherate) + "Username");
        }

        String stt = Tab1.edt_tweet.getText().toString();
        if (stt != null && stt.length() > 0)
            tv_tweet.setText(stt);
        else
            tv_tweet.setText("Type Tweet");

        // The date is copied as it stands in Tab2, with no placeholder, so an empty field gives an
        // empty date line.
        tv_date.setText(Tab2.edt_date.getText().toString());

        // The reply line uses the bare username, without the attherate string.
        if (stu != null && stu.length() > 0)
            tv_reply_to.setText("Reply to " + stu);
        else
            tv_reply_to.setText("Reply to Username");

        Log.e("Tab1 userbi", " : " + Tab1.userbi);

        // When Tab1.userbi is null, the bundled user_profile1 drawable is used instead.
        if (Tab1.userbi == null) {
            iv_user_profile.setImageResource(R.drawable.user_profile1);
        } else {
            iv_user_profile.setImageBitmap(Tab1.userbi);
        }

        String str = Tab2.edt_retweet.getText().toString();

        // Empty retweet and favorite fields fall back to the fixed counts 125 and 110.
        if (str != null && str.length() > 0)
            tv_retwitt.setText(str);
        else
            tv_retwitt.setText("125");

        String stf = Tab2.edt_favno.getText().toString();
        if (stf != null && stf.length() > 0)
            tv_favorite.setText(stf);
        else
            tv_favorite.setText("110");

        //To Generate full Image.
        Bitmap b = null, bn = null;
        // A render failure is only logged and leaves b null.
        try {
            b = getBitmapFromView(llMainView);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // The saved copy keeps the width and is stretched 90 pixels taller, so a 600x400
            // render becomes 600x490. If b is null, this throws, the exception is logged, and bn
            // stays null, so no file is kept.
            bn = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight() + 90, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The screen shows the unstretched render b, while the file receives the stretched copy
        // bn.
        iv_final_gen_image.setImageBitmap(b);

        finalbitmap = b;

        // Files go to a FakeTweet folder at the external storage root, created on first use. Each
        // file is named by System.currentTimeMillis(), so every visit writes a new file instead of
        // overwriting an old one.
        SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory()
                .toString() + "/" + "FakeTweet" + "/";
        try {
            File sddir = new File(SCREENSHOTS_LOCATIONS);
            if (!sddir.exists()) {
                sddir.mkdirs();
            }

            path = SCREENSHOTS_LOCATIONS + System.currentTimeMillis() + ".jpg";

            FileOutputStream fos = new FileOutputStream(path);
            try {
                Log.e("path", path);
                // Uses JPEG quality 100. A false return from compress is only logged; the stream
                // is still flushed and is closed in finally.
                if (null != fos) {
                    if (!bn
                            .compress(Bitmap.CompressFormat.JPEG,
                                    100, fos))
                        Log.e("file", "Compress/Write failed");
                    fos.flush();
                }
                // The media-mounted broadcast for the storage root is sent only below KitKat; from
                // KitKat on, none is sent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED, Uri
                            .parse("file://"
                                    + Environment
                                    .getExternalStorageDirectory())));
                }

            } catch (FileNotFoundException e1) {
                Log.e("err1", e1.getMessage());
                iv_back.setOnClickListener(new BackClickListener());
                iv_share.setOnClickListener(new ShareClickListener());
            } catch (IOException e2) {
                Log.e("err2", e2.getMessage());
                iv_back.setOnClickListener(new BackClickListener());
                iv_share.setOnClickListener(new ShareClickListener());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e1) {

            Log.e("err1", e1.getMessage());
            iv_back.setOnClickListener(new BackClickListener());
            iv_share.setOnClickListener(new ShareClickListener());
        } catch (Exception e1) {

            Log.e("err2", e1.getMessage());
            // A write that failed, as with no bitmap, leaves no file, so share reports it not found.
            new File(path).delete();
            iv_back.setOnClickListener(new BackClickListener());
            iv_share.setOnClickListener(new ShareClickListener());
        }
        // These are bound here in every case, so back and share work whether or not the file was
        // written; the catch blocks above only set the same listeners earlier.
        iv_back.setOnClickListener(new BackClickListener());
        iv_share.setOnClickListener(new ShareClickListener());
    }

    /**
     * Measures the view with an unspecified spec, so it takes the size it asks for with no screen
     * limit. It then lays the view out at that size from the origin and draws it into an ARGB_8888
     * bitmap of the same size, so the view needs no window. At 4 bytes per pixel, a 600x400 view
     * takes 960,000 bytes, and a measured width or height of 0 makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(c);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // If the interstitial has not finished loading, back leaves without showing an ad.
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();

    }

    /**
     * Checks for the file at tap time. If it exists, the file is offered through a chooser as a
     * file URI with an image type; otherwise a toast is shown. In either case the interstitial
     * then shows if it has loaded.
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            File file = new File(path);

            if (file.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share Image"));
            } else {
                Toast.makeText(Tab3.this, "File not Found Try Again",
                        Toast.LENGTH_SHORT).show();
            }
            if (iad.isLoaded()) {
                iad.show();
            }
        }

    }

    /**
     * Finishes the activity first, then shows the interstitial only if its load from onResume has
     * completed.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
            if (iad.isLoaded()) {
                iad.show();
            }
        }
    }
}
