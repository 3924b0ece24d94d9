/*
 * Checks MainActivity's start-up under Robolectric: seeding the song catalogue once per flag, the
 * storage permission round trip, the write-settings screen, the banner's visibility and the home
 * button. Every test builds fresh activities against the shared application and reads state back
 * through the default SharedPreferences and SongStore. Where the activity posts work, the test
 * drains the main looper. An assertion placed before that drain therefore checks the state before
 * the posted work has run.
 */
package com.valteza.iphone.iringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SongStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private int tabCount(MainActivity main) {
        // The tab layout's first child is the strip that holds one view per tab. Its count stays 0
        // until the tabs are built.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildCount();
    }

    private void assertCategorySizes(SongStore store, int... sizes) {
        for (int i = 0; i < sizes.length; i++) {
            // Categories are keyed as the strings "1", "2" and so on, in argument order. For
            // example, sizes 19, 17, 59, 25 check that category "1" holds 19 songs and category
            // "4" holds 25.
            assertEquals(sizes[i], store.getShowNamesByCategory("" + (i + 1)).size());
        }
    }

    @Test
    public void firstStartSeedsTheCatalogueOnceAndOlderFlagsClearIt() {
        SongStore store = new SongStore(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start seeds all four categories and stores the insertedInDBV3 flag.
        assertCategorySizes(store, 19, 17, 59, 25);
        assertTrue(preferences.getBoolean("insertedInDBV3", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        // With the flag already stored, a second start does not seed again, so the counts stay the
        // same instead of doubling.
        assertCategorySizes(store, 19, 17, 59, 25);

        for (String olderFlag : new String[]{"insertedInDB", "insertedInDBV2"}) {
            // Storing an older flag makes the next start empty the catalogue and clear that flag.
            // seedSongs refills the catalogue so the next loop round starts from full counts.
            preferences.edit().putBoolean(olderFlag, true).commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertCategorySizes(store, 0, 0, 0, 0);
            assertFalse(preferences.getBoolean(olderFlag, true));
            store.seedSongs();
        }
    }

    @Test
    public void permissionGrantStoresTheFlagAndBuildsTheTabsThroughTheHandler() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Request code 5 for WRITE_EXTERNAL_STORAGE is what the activity asks for at start-up when
        // no permission flag is stored.
        assertEquals(5, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(0, tabCount(main));

        main.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(preferences.getBoolean("permission", false));
        // The flag is stored at once, but the tabs still number 0. They are built by posted work,
        // which runs only on the idle below.
        assertEquals(0, tabCount(main));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, tabCount(main));
    }

    @Test
    public void permissionDenialAsksAgainAndOpensWriteSettingsButNotAfterNeverAskAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).clearNextStartedActivities();
        // A rationale of true stands for the case where the user can still be asked, so a denial
        // should lead to a new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        main.onRequestPermissionsResult(5, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // A different request object proves that the activity asked again.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertFalse(preferences.getBoolean("permission", false));
        Intent writeSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabCount(main));

        // A rationale of false stands for "never ask again". The same request object shows no new
        // request is made, yet the write-settings screen still opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        ShadowActivity.PermissionsRequest last = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(5, last.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(last, shadowOf(main).getLastRequestedPermission());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeOpensWriteSettingsOnlyWhileTheAppCannotWriteThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        // With the default app-op mode the app can write settings, so resuming starts nothing.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for the write-settings op denies the app, so the next resume opens the
        // system screen for it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        controller.pause().resume();

        Intent writeSettings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
    }

    @Test
    public void bannerShowsOnceLoadedAndKeepsItsSpaceWhenALoadFails() {
        // The activity is only created, not resumed. The banner starts INVISIBLE and turns VISIBLE
        // once the posted load completes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        View banner = main.findViewById(R.id.adView);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A failure sets INVISIBLE rather than GONE, so the banner keeps its space in the layout.
        main.new AdVisibilityListener().onAdFailedToLoad(3);
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void homeGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The home item ends the activity, the same as going back.
        shadowOf(main).clickMenuItem(android.R.id.home);

        assertTrue(main.isFinishing());
    }
}
