/*
 * Walks through the app's whole start in one test, printing every visible, non-empty text so the
 * output reads like the screens in order. The launcher activity is looked up through the package
 * manager, not named in the test. Clicking its Start row produces the intent that builds
 * MainActivity. That activity's storage request is granted and the main looper is drained, which
 * builds the tabs. The first tab's fragment is then taken from MainActivity.tabAdapter, and every
 * row of its adapter is bound and printed.
 */
package com.valteza.iphone.iringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteza.iphone.iringtone.fragments.Genral_Fragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/**
 * Starts the app the way its host does, here under Robolectric: the launcher activity from the
 * manifest, then Start, then the ringtone tabs with the permission request granted. Run by the
 * README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns whichever activity this package declares for MAIN with LAUNCHER.
        // Loading that name by reflection keeps the test in step with the manifest.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity start = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("== " + launcher.activityInfo.name);
        printTexts(start.getWindow().getDecorView());

        start.findViewById(R.id.ll_start).performClick();
        // The intent Start asked to launch is reused to build MainActivity, so any extras it
        // carries reach the new activity.
        Intent started = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The system's permission dialog, answered "allow".
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Granting in the shadow makes later permission checks pass. The callback below is then
        // invoked directly, with every entry set to granted.
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // MainActivityTest shows that the tabs appear only after posted work runs, so this drain
        // must come before the tab strip is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + main.getClass().getName() + " tabs");
        printTexts(main.findViewById(R.id.tabLayout));
        System.out.println("== " + MainActivity.tabAdapter.getPageTitle(0) + " rows");
        Genral_Fragment firstTab = (Genral_Fragment) MainActivity.tabAdapter.getExistingFragment(0);
        // Each row bound as the list binds it, including those below the screen's edge.
        for (int i = 0; i < firstTab.adapter.getItemCount(); i++) {
            // Creating and binding holders directly reaches rows that the RecyclerView never laid
            // out because they are below the screen's edge.
            RecyclerView.ViewHolder row = firstTab.adapter.createViewHolder(firstTab.recyclerView, firstTab.adapter.getItemViewType(i));
            firstTab.adapter.bindViewHolder(row, i);
            printTexts(row.itemView);
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views are visited depth first. A TextView with text is printed and not descended into,
        // and an empty TextView prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
