/*
 * Entry screen with two tappable layouts. One opens MainActivity. The other opens
 * AppConstants.developerUrl in whichever app handles the view intent, and shows a toast if none
 * does. It also loads a top and a bottom banner ad, and its menu opens the settings screen.
 */
package com.valteza.iphone.iringtone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AppConstants;

public class StartActivity extends AppCompatActivity {

    private AdView topAdView,bottomAdView;
    /**
     * These package-name fields are public, but none of them is read in this class.
     */
    public String collageAppPackage = "com.example.studiotwo.pictureframe.grid.collage";
    public String doubleExposureAppPackage = "com.example.studioone.doubleexposure";
    public String typographyAppPackage = "com.example.studioone.typography";
    public String colorSplashAppPackage = "com.example.studioone.colorsplash";
    public String mosaicEffectAppPackage = "com.example.studioone.mosaiceffect";
    public String dslrCameraAppPackage = "com.example.studiothree.dslrcamera";
    public String threeDCollageAppPackage = "com.example.studiotwo.threedphotocollage.maker.photoeditor";
    public String autoBackgroundAppPackage = "com.example.studioone.auto.background.changer";
    public String pixelEffectAppPackage = "com.example.studiothree.pixeleffect";
    public String scannerAppPackage = "com.example.studioone.whatzscannerprime";
    public String photoBlendAppPackage = "com.example.studiothree.photoblend";
    public String promoAppPackage = "com.example.appone";
    public String featuredAppPackage = "com.example.studiooneextra";
    public String crazySnapAppPackage = "com.example.studiotwo.crazysnapeffect";
    public String translatorAppPackage = "com.contact.phonebook.contactlanguagetranslator";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Both layouts act as buttons, so activity_start must define these ids; otherwise
        // findViewById returns null and setting the listeners throws.
        LinearLayout llStart = (LinearLayout) findViewById(R.id.ll_start);
        LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);


        llStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity without finishing this screen, so Back returns here.
                Intent i = new Intent(StartActivity.this, MainActivity.class);
                startActivity(i);
            }
        });


        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the view intent. The catch turns that into a long toast instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.developerUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each banner gets its own request and loads on its own. Neither has a listener, so a
        // failed load leaves that view as the layout sets it.
        topAdView = (AdView) findViewById(R.id.adView);
        AdRequest topRequest = new AdRequest.Builder()
                .build();
        topAdView.loadAd(topRequest);
        // ================================  Show banner add to bottom.  =============================
        bottomAdView = (AdView) findViewById(R.id.adView2);
        AdRequest bottomRequest = new AdRequest.Builder()
                .build();
        bottomAdView.loadAd(bottomRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;

    }

    /**
     * Only the share-apps item has an action, yet true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share_apps) {
            startActivity(new Intent(this, Setting_Activity.class));

        }

        return true;
    }
}
