/*
 * Collects a date text and retweet and favorite counts in EditText fields held in static
 * variables, so that Tab3, started by the next arrow, reads them directly. The date field starts
 * with the current time and date. Each field clears on touch, and the date field restores its
 * default when it loses focus while empty. A banner ad loads in onCreate, and onResume builds and
 * loads a new interstitial each time. If that interstitial has finished loading, it shows when the
 * user leaves by the back arrow or the back key.
 */
package com.syrelix.faketweets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tab2 extends Activity {

    /**
     * These point to the views of the most recently created Tab2, which is where Tab3 reads them.
     */
    static EditText edt_date, edt_retweet, edt_favno;
    ImageView iv_back, iv_next;
    String stdatetime, st;
    private InterstitialAd iad;

    static String sttwitt;

    @Override
    protected void onResume() {
        // A new interstitial is built and loaded on every resume, so returning from Tab3 starts a
        // fresh load, and isLoaded stays false until that load completes.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_full_screen));
        iad.loadAd(new AdRequest.Builder().build());
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2_layout);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        edt_date = (EditText) findViewById(R.id.edt_date);
        edt_retweet = (EditText) findViewById(R.id.edt_retweet);
        edt_favno = (EditText) findViewById(R.id.edt_favno);
        // hh gives a zero-padded 12-hour hour, so 15:05 formats as "03:05 PM - ". The date part
        // that follows is in day/month/year order, and a single y prints the full year rather than
        // two digits.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        stdatetime = df.format(new Date()) + " - ";

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
        st = dateFormat.format(new Date());
        edt_date.setText(stdatetime + st);

        TextView title = (TextView) findViewById(R.id.tv_title);
        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "font1.ttf");

        title.setTypeface(myTypeface);

        // Every touch clears the field, including taps meant only to move the cursor. Returning
        // false lets the EditText still handle the touch and take focus.
        edt_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edt_date.setText("");
                return false;
            }
        });
        edt_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focus loss with the field left empty restores the default time and date; typed
                // text stays.
                if (!hasFocus && edt_date.getText().length() == 0) {
                    edt_date.setText(stdatetime + st);
                }
            }
        });
        edt_retweet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edt_retweet.setText("");
                return false;
            }
        });
        edt_favno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edt_favno.setText("");
                return false;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished before the ad is shown, and the ad shows only if its
                // load from onResume has already completed.
                finish();
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tab2.this, Tab3.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the interstitial has not finished loading, back leaves without showing an ad.
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();

    }
}
