/*
 * Shows an exit screen. onCreate sets up a four-column vertical grid, attaches an adapter over the
 * shared static list MyApplication.AdData.arrAdDataExit, and then wires the yes and no buttons.
 * The adapter and the grid's click handler both read that list, so a tap at position n opens the
 * store page for the package at index n. Leaving with the back key takes two presses within two
 * seconds, tracked by doubleBackToExitPressedOnce and a delayed reset.
 */
package com.syrelix.faketweets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Exit screen. It shows a four-column grid of the apps in MyApplication.AdData.arrAdDataExit and
 * asks whether to leave or go back to SplashActivity.
 */
public class BackActivity extends Activity {

    private RecyclerView ad_exit_recycle_view;
    private GridView appGrid;
    private TextView yes, no;
    /**
     * Set by the first back press and cleared two seconds later by a posted runnable; a press
     * leaves only while it is true.
     */
    boolean doubleBackToExitPressedOnce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        doubleBackToExitPressedOnce = false;

        ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view1);
        ad_exit_recycle_view.setHasFixedSize(true);
        ad_exit_recycle_view.setLayoutFrozen(true);
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        llm.setOrientation(RecyclerView.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(llm);
        // Exceptions while building the grid are only logged, so bindConfirmExit below still runs
        // and the buttons still work.
        try {
            if (MyApplication.AdData.arrAdDataExit.size() > 0) {
                showMoreApps();
            } else {
                showMoreApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindConfirmExit();
    }

    /**
     * Yes only finishes this screen. No starts SplashActivity and then finishes this one, so the
     * exit screen does not stay on the back stack behind it.
     */
    private void bindConfirmExit() {

        yes = (TextView) findViewById(R.id.btnYes);
        no = (TextView) findViewById(R.id.btnNo);

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        SplashActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Posts the adapter and click setup to the UI thread. The click listener looks up the tapped
     * position in whatever list the static field holds at tap time.
     */
    private void showMoreApps() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackActivityListAdapter adViewAdapter = new BackActivityListAdapter(getApplicationContext(), MyApplication.AdData.arrAdDataExit);
                ad_exit_recycle_view.setAdapter(adViewAdapter);
                ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        gotoAppStore(MyApplication.AdData.arrAdDataExit.get(position).getApp_name(), MyApplication.AdData.arrAdDataExit.get(position).getPackage_name());
                    }
                });
            }
        });
    }

    /**
     * Keeps the list passed in by reference, so getItemCount returns that list's current size at
     * each call.
     */
    public class BackActivityListAdapter extends RecyclerView.Adapter<AdViewHolderView> {

        int layoutResourceId;
        ArrayList<MyApplication.AdData> data = new ArrayList<MyApplication.AdData>();
        Context context;

        /**
         * With this constructor, data stays the empty list created at its declaration, so the grid
         * shows no cells.
         */
        public BackActivityListAdapter() {
        }

        public BackActivityListAdapter(Context context, ArrayList<MyApplication.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_apps_back, parent, false);
            AdViewHolderView viewHolder = new AdViewHolderView(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {
            final MyApplication.AdData imageItem = data.get(position);
            // Picasso loads the icon asynchronously, and for a recycled cell it replaces any
            // earlier request on the same ImageView. The text size is set to 12 on every bind.
            Picasso.with(getApplicationContext()).load(imageItem.getApp_icon()).into(holder.appicon);
            holder.appname.setText(imageItem.getApp_name());
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_LONG).show();
            // Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s
            // reaches super and leaves; a press at 2.5 s finds the flag reset and shows the toast
            // again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Tries the market: scheme first. If no activity handles it, ActivityNotFoundException
     * switches to the http store page with the same package id.
     */
    private void gotoAppStore(String appname, String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename)));
        }
    }
}
