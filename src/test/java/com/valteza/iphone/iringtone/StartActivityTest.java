/*
 * Covers the start screen: its toolbar and rows after a full start, one load for each banner,
 * Start opening MainActivity, More opening the developer page or showing a toast when nothing can
 * open it, and the share menu item on both screens. That item leads to Setting_Activity, whose row
 * wraps the store link in a chooser.
 */
package com.valteza.iphone.iringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdBannerLoaderTest.LoadCount;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensWithToolbarRowsAndBothBannersRequested() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
        StartActivity start = controller.get();
        // The counting listeners are attached after create but before start and resume, so they
        // observe the loads that the later lifecycle steps and the idle complete.
        LoadCount top = new LoadCount();
        LoadCount bottom = new LoadCount();
        ((AdView) start.findViewById(R.id.adView)).setAdListener(top);
        ((AdView) start.findViewById(R.id.adView2)).setAdListener(bottom);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(start.getSupportActionBar());
        assertEquals("iRingtone", start.getSupportActionBar().getTitle());
        assertTrue(start.findViewById(R.id.ll_start).isShown());
        assertTrue(start.findViewById(R.id.ll_more).isShown());
        // Exactly one completed load per banner means neither banner was requested twice.
        assertEquals(1, top.loaded);
        assertEquals(1, bottom.loaded);
    }

    @Test
    public void startOpensTheTabsAndStaysBehindThem() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.ll_start).performClick();

        Intent started = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // StartActivity stays unfinished, so going back from the tabs returns to it.
        assertFalse(start.isFinishing());
    }

    @Test
    public void moreOpensTheDeveloperPageOrToastsWithoutAStore() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.ll_more).performClick();
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppConstants.developerUrl, view.getDataString());

        // checkActivities(true) makes the shadow application throw when no activity resolves an
        // intent. The second click must then end in a toast rather than a crash.
        shadowOf(start.getApplication()).checkActivities(true);
        start.findViewById(R.id.ll_more).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareItemOnBothScreensOpensSettingsWhichSharesTheStoreLink() {
        // Both screens inflate a menu with the same share item, and each must start
        // Setting_Activity.
        for (Class<? extends AppCompatActivity> screen : new Class[]{StartActivity.class, MainActivity.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share_apps));
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Setting_Activity.class.getName(), settings.getComponent().getClassName());
        }

        Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        TextView shareRow = settings.findViewById(R.id.txt_share_app);
        assertEquals("Share app", shareRow.getText().toString());
        shareRow.performClick();

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AppConstants.appStoreUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
