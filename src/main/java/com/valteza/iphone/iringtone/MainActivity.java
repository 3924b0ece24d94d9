/*
 * Hosts the ringtone tabs. onCreate loads a banner and an interstitial ad, migrates the song store
 * by versioned preference flags and replaces the shared static MediaPlayer. It builds the tab
 * pager only below Android M or once the "permission" preference is set; otherwise
 * checkPermissions asks the user. A grant stored in onRequestPermissionsResult reaches setupTabs
 * through the handler's message 0. Page changes stop the shared player and re-run the selected
 * fragment's onResume, and the public showAdIfDue counts calls toward the next interstitial.
 */
package com.valteza.iphone.iringtone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import google.googlecode.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Defaults;
import unnamed.SongStore;
import unnamed.TabsPagerAdapter;

public class MainActivity extends AppCompatActivity {

	private ViewPager viewPager;
	/**
	 * Static and assigned only in setupTabs; PageChangeListener reads it, so it stays null until
	 * the tabs are built.
	 */
	public static TabsPagerAdapter tabAdapter;
	SharedPreferences preferences;
	/**
	 * Static so the fragments can reach it, for example to pause it in their onPause; each
	 * creation of this activity replaces it with a fresh player.
	 */
	public static MediaPlayer mediaPlayer;
	SlidingTabLayout tabLayout;
	SongStore database;
	Fragment currentFragment;
	AdView bannerAd;
	private InterstitialAd interstitialAd;
	private SharedPreferences.Editor editor;
	/**
	 * Runs PermissionMessageCallback on this activity's thread, where message 0 builds the tabs
	 * after a permission grant.
	 */
	Handler handler = new Handler(new PermissionMessageCallback());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.full));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialRequest);
		bannerAd = (AdView) findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(bannerRequest);
		bannerAd.setAdListener(new AdVisibilityListener());
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		initDatabase();
		if (mediaPlayer != null) mediaPlayer.release();           // a recreated screen drops the old player
		mediaPlayer = new MediaPlayer();                          //create media player at start of app
		mediaPlayer.stop();                                        // stop media player

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Below M there are no runtime permissions, so the tabs are built at once; on M and above
		// they wait for a recorded grant, and the handler builds them later.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || preferences.getBoolean("permission", false)) {
			setupTabs();
		} else
			checkPermissions();

	}

	/**
	 * Creates four tabs in the order of the title array. The pager gets its adapter before
	 * tabLayout.setViewPager, which reads that adapter to create the tab views.
	 */
	private void setupTabs() {

		tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
		tabLayout.setDistributeEvenly(true);
		viewPager = (ViewPager) findViewById(R.id.pager);

		tabAdapter = new TabsPagerAdapter(getSupportFragmentManager(),
				new CharSequence[]{getResources().getString(R.string.iphone), getResources().getString(R.string.tiny), getResources().getString(R.string.classic), getResources().getString(R.string.hot)});
		tabLayout.setCustomTabColorizer(new TabColorizer());
		tabLayout.setCustomTabView(R.layout.custom_tab, 0);
		viewPager.setAdapter(tabAdapter);
		tabAdapter.notifyDataSetChanged();
		tabLayout.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Each older flag ("insertedInDB", "insertedInDBV2") that is still true empties the song table
	 * and is cleared. If "insertedInDBV3" is not yet true, the songs are seeded and the flag is
	 * set. On a fresh install only the seeding runs; on later starts nothing runs, because V3 is
	 * true and the old flags are false.
	 */
	private void initDatabase() {

		database = new SongStore(getApplicationContext());

		if (preferences.getBoolean("insertedInDB", false)) {
			database.deleteAllSongs();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("insertedInDB", false);
			editor.apply();
		}
		if (preferences.getBoolean("insertedInDBV2", false)) {
			database.deleteAllSongs();

			editor = preferences.edit();
			editor.putBoolean("insertedInDBV2", false);
			editor.apply();
		}
		if (!preferences.getBoolean("insertedInDBV3", false)) {
			database.seedSongs();
			editor = preferences.edit();
			editor.putBoolean("insertedInDBV3", true);
			editor.apply();
		}

	}

	/**
	 * The list holds at most one entry, requested with code 5, which onRequestPermissionsResult
	 * handles. The answer arrives later and asynchronously, so the final check builds the tabs
	 * only if an earlier grant is already stored.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void checkPermissions() {

		int writePermissionResult = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
		List<String> neededPermissions = new ArrayList<>();

		if (writePermissionResult != PackageManager.PERMISSION_GRANTED) {
			neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!neededPermissions.isEmpty())
			requestPermissions(neededPermissions.toArray(new String[neededPermissions.size()]), 5);

		if (preferences.getBoolean("permission", false)) setupTabs();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;

	}

	/**
	 * Returns true for every item, including ids the switch does not match.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_share_apps:

				startActivity(new Intent(this, Setting_Activity.class));

				break;
		}

		return true;

	}

	/**
	 * For code 5, a granted entry stores "permission" as true and posts message 0. A denied entry
	 * opens the system write-settings screen, and may re-request first. Any other code goes to the
	 * superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 5: {
				//  for each permission check if the user granted/denied them
				for (int i = 0, len = permissions.length; i < len; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						// user has granted this permission

						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("permission", true);
						editor.apply();
						// Posting defers setupTabs to a later pass of the main loop instead of
						// building the tabs inside this callback.
						handler.sendEmptyMessage(0);

					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						// permission is denied, so ask again and open the write settings screen

						// The request is repeated only while the system can still show its prompt;
						// after "never ask again" it would be denied at once, over and over.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
							checkPermissions();
						openWriteSettings();
					}

				}
				break;
			}


			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}

	}

	/**
	 * Runs on every return to the screen, so on M and above the write-settings screen reopens each
	 * time until this app is allowed to write system settings.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.System.canWrite(this)) {
			openWriteSettings();
		}
	}

	/**
	 * The "package:" data opens the settings page for this app alone rather than a list of apps.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void openWriteSettings() {

		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Stops the shared player on every tab switch. It then calls onResume by hand on the
		 * selected page's fragment; null means that page has no fragment yet.
		 */
		@Override
		public void onPageSelected(int position) {
			mediaPlayer.stop();

			currentFragment = tabAdapter.getExistingFragment(position);
			if (currentFragment != null) {
				currentFragment.onResume();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Gives every tab the same indicator colour, whatever its position.
	 */
	class TabColorizer implements SlidingTabLayout.TabColorizer {

		@Override
		public int getIndicatorColor(int position) {
			return ContextCompat.getColor(getApplicationContext(), R.color.dark_blue);
		}
	}

	/**
	 * "adCnt" counts calls and resets after reaching Defaults.playsBetweenAds. From 0, if
	 * playsBetweenAds were 3, calls 1 to 3 raise it to 3 and call 4 shows the ad and resets it.
	 * So the ad comes every playsBetweenAds+1 calls.
	 */
	public void showAdIfDue() {
		if (preferences.getInt("adCnt", 0) == Defaults.playsBetweenAds) {
			if (interstitialAd.isLoaded())
				interstitialAd.show();
			// AdReloadListener sends a new request from its onAdClosed callback.
			interstitialAd.setAdListener(new AdReloadListener());
			// The counter resets even when no ad was loaded, so a missed ad waits a full cycle.
			editor = preferences.edit();
			editor.putInt("adCnt", 0);
		} else {
			editor = preferences.edit();
			editor.putInt("adCnt", preferences.getInt("adCnt", 0) + 1);

		}

		// apply writes to disk in the background but updates the in-memory value at once, so the
		// next call reads the new count.
		editor.apply();

	}

	/**
	 * Shows the banner only after a successful load. A failed load uses INVISIBLE, which keeps the
	 * banner's space in the layout.
	 */
	class AdVisibilityListener extends AdListener {

		@Override
		public void onAdLoaded() {
			bannerAd.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {

			bannerAd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Installed by showAdIfDue, so after an ad closes the next due call can find isLoaded true.
	 */
	class AdReloadListener extends AdListener {

		@Override
		public void onAdOpened() {
			super.onAdOpened();

		}

		@Override
		public void onAdClosed() {

			AdRequest reloadRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(reloadRequest);

		}
	}

	/**
	 * Returning false lets the Handler also call its own handleMessage, which does nothing by
	 * default.
	 */
	class PermissionMessageCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				if (preferences.getBoolean("permission",false))
				setupTabs();
			}
			return false;
		}
	}

}
