/*
 * The picture tap opens the system image picker with request code 1. onActivityResult decodes the
 * chosen image into the static userbi and shows it. The next arrow starts Tab2, and back swaps
 * this screen for BackActivity. The fields and the bitmap are static, so other screens read
 * whatever the most recently created Tab1 holds.
 */
package com.syrelix.faketweets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * First form step: the name, the user name, the tweet text and the profile picture.
 */
public class Tab1 extends Activity {

    /**
     * Static so Tab3 can read the entered values and the picked picture directly.
     */
    static EditText edt_name, edt_username, edt_tweet;
    /**
     * Stays null until a picture is picked; Tab3 then falls back to a default drawable, as
     * FormTest checks.
     */
    static Bitmap userbi;
    ImageView iv_user_profile, iv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab1_layout);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_tweet = (EditText) findViewById(R.id.edt_tweet);
        iv_user_profile = (ImageView) findViewById(R.id.iv_user_profile);
        iv_next = (ImageView) findViewById(R.id.iv_next);

        iv_user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Tab1.this, Tab2.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier picture.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // A URI the resolver cannot open throws FileNotFoundException, an IOException,
                // which the catch below logs, and userbi keeps its old value.
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, and that null replaces the
                // earlier picture and clears the view.
                userbi = BitmapFactory.decodeStream(in);
                in.close();
                iv_user_profile.setImageBitmap(userbi);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Tab1.this, BackActivity.class));
        // Finishing here means the task no longer holds Tab1 beneath BackActivity.
        finish();
    }
}
