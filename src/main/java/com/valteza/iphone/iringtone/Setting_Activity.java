/*
 * Shows the settings screen with its toolbar as the action bar, and gives its single share row a
 * click listener that hands the store link to whichever app the user picks.
 */
package com.valteza.iphone.iringtone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import unnamed.AppConstants;

/**
 * Shares the app: its one row sends the store link as plain text through a chooser.
 */
public class Setting_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.txt_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND typed as text/plain lets any app that accepts plain text receive the
                // link, and the chooser asks the user every time instead of using a remembered
                // default.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.appStoreUrl);
                startActivity(Intent.createChooser(share, getString(R.string.share_app)));
            }
        });
    }
}
