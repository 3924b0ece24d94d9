/*
 * Tests the ringtone list in MainActivity's first tab: previews with their equalizer and play
 * icon, stopping on pause or page change, the interstitial counter, expanding and collapsing rows,
 * and setting tones through the media provider. openFirstTab gives every media source a 1000 ms
 * duration with no preparation delay, and stores the permission flag so the tabs are built. It
 * then keeps the first tab's RecyclerView and adapter. MainActivity.mediaPlayer is static and
 * shared by every row, and private ad fields are read by reflection.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.valteza.iphone.iringtone.MainActivity;
import com.valteza.iphone.iringtone.R;
import com.valteza.iphone.iringtone.fragments.Genral_Fragment;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListAdapterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> controller;
    private RecyclerView list;
    private RingtoneListAdapter adapter;

    @Before
    public void openFirstTab() {
        // Every data source reports 1000 ms and no preparation delay, so a preview starts playing
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        preferences.edit().putBoolean("permission", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Genral_Fragment tab = (Genral_Fragment) MainActivity.tabAdapter.getExistingFragment(0);
        list = tab.recyclerView;
        adapter = tab.adapter;
    }

    private View row(int position) {
        // Draining first lets pending adapter changes be laid out before the lookup. The position
        // must be on screen, or no holder is found.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, so a field inherited from a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void playPlaysTheRowsTrackWithTheEqualizerAndASecondTapStopsIt() {
        View marimba = row(2);
        assertEquals("Marimba", ((TextView) marimba.findViewById(R.id.header_title)).getText().toString());

        marimba.findViewById(R.id.btn_play).performClick();

        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertTrue(MainActivity.mediaPlayer.isLooping());
        assertEquals(R.raw.applering, shadowOf(MainActivity.mediaPlayer).getSourceResId());
        // Each play adds one to adCnt, the counter that decides when the interstitial shows.
        assertEquals(1, preferences.getInt("adCnt", 0));
        // The row is fetched again because rebinding after the click may place it in a different
        // holder.
        marimba = row(2);
        EqualizerView equalizer = marimba.findViewById(R.id.equalizer_view);
        ImageView play = marimba.findViewById(R.id.btn_play);
        assertTrue(equalizer.isAnimating());
        assertEquals(View.VISIBLE, equalizer.getVisibility());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Only the playing row animates, and its neighbour stays still.
        assertFalse(((EqualizerView) row(1).findViewById(R.id.equalizer_view)).isAnimating());

        play.performClick();

        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(equalizer.isAnimating());
        assertEquals(View.INVISIBLE, equalizer.getVisibility());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingTheTabPausesThePreviewAndAPageChangeStopsIt() {
        row(0).findViewById(R.id.btn_play).performClick();
        controller.pause();
        assertFalse(MainActivity.mediaPlayer.isPlaying());

        controller.resume();
        row(0).findViewById(R.id.btn_play).performClick();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        ((android.support.v4.view.ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        // Changing pages stops the preview without any pause or resume.
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void theInterstitialShowsEveryColumnCountPlusOnePlaysAndReloads() throws Exception {
        MainActivity main = controller.get();
        InterstitialAd interstitial = (InterstitialAd) field(main, "interstitialAd");
        assertTrue(interstitial.isLoaded());

        // For the first playsBetweenAds calls only the counter grows. The call after them shows
        // the ad, resets adCnt to 0 and starts a new load, which finishes on the idle below.
        for (int play = 1; play <= Defaults.playsBetweenAds; play++) {
            main.showAdIfDue();
            assertEquals(play, preferences.getInt("adCnt", -1));
            assertTrue(interstitial.isLoaded());
        }
        main.showAdIfDue();

        assertEquals(0, preferences.getInt("adCnt", -1));
        // False right after showing means the shown ad was used up and a fresh load is pending.
        assertFalse(interstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void aRowTapExpandsItsActionsAndOnlyOneGroupStaysOpen() {
        // 19 rows, matching the size of category "1" in the seeded catalogue.
        assertEquals(19, adapter.getItemCount());

        row(0).findViewById(R.id.relativeFull).performClick();
        // Expanding inserts one action row, of view type 1, directly after its parent, raising the
        // count from 19 to 20.
        assertEquals(20, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(1));
        View child = row(1);
        assertEquals("Opening", ((TextView) child.findViewById(R.id.txt)).getText().toString());
        assertTrue(child.findViewById(R.id.relativeViewRingtone).isShown());

        row(0).findViewById(R.id.relativeFull).performClick();
        assertEquals(19, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));

        // Row 2 is the second song here, pushed down by row 0's open child. Tapping it closes row
        // 0's group, so the song moves to position 1 and its own child appears at position 2.
        row(0).findViewById(R.id.relativeFull).performClick();
        row(2).findViewById(R.id.relativeFull).performClick();
        assertEquals(20, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals("Xylophone", ((TextView) row(2).findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void expandingAfterAnInlineGroupIsCollapsedStaysWithinTheShorterList() {
        // A hand-built list: "Opening" with its child already inline, and "Xylophone" with its
        // child folded into children. The two parents and the inline child make three rows.
        RingtoneListAdapter.ListItem inline = new RingtoneListAdapter.ListItem(0, "Opening");
        RingtoneListAdapter.ListItem folded = new RingtoneListAdapter.ListItem(0, "Xylophone");
        folded.children = new ArrayList<>(Arrays.asList(new RingtoneListAdapter.ListItem(1, "Xylophone")));
        adapter = new RingtoneListAdapter(controller.get(), new ArrayList<>(Arrays.asList(
                inline, new RingtoneListAdapter.ListItem(1, "Opening"), folded)));
        list.setAdapter(adapter);

        // This tap collapses the inline group, leaving 2 rows. The next tap expands the second
        // parent, and its child must land at position 2 of the shorter list.
        row(0).findViewById(R.id.relativeFull).performClick();
        assertEquals(2, adapter.getItemCount());
        row(1).findViewById(R.id.relativeFull).performClick();

        assertEquals(3, adapter.getItemCount());
        assertEquals("Xylophone", ((TextView) row(2).findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void eachSetAsActionCopiesRegistersAndMakesTheTrackTheDefault() throws Exception {
        // Registering the provider under the "media" authority makes MediaStore inserts and
        // deletes land in media.rows.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File copy = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/applering.mp3");
        byte[] track;
        try (InputStream raw = app.getResources().openRawResource(R.raw.applering)) {
            track = raw.readAllBytes();
        }
        // Expanding row 2 places its action row at position 3.
        row(2).findViewById(R.id.relativeFull).performClick();
        Object[][] actions = {
                {R.id.relativeViewRingtone, RingtoneManager.TYPE_RINGTONE, "Ringtone has been set..."},
                {R.id.relativeViewNotification, RingtoneManager.TYPE_NOTIFICATION, "Notification tone has been set..."},
                {R.id.relativeViewAlaram, RingtoneManager.TYPE_ALARM, "Alarm tune has been set..."}};

        for (Object[] action : actions) {
            InterstitialAd shown = (InterstitialAd) field(adapter, "interstitialAd");
            assertTrue(shown.isLoaded());

            row(3).findViewById((Integer) action[0]).performClick();

            assertArrayEquals(track, Files.readAllBytes(copy.toPath()));
            // One row after each of the three actions means each set removed the earlier entry
            // with the same path before inserting a new one.
            assertEquals(1, media.rows.size());
            long id = media.rows.keySet().iterator().next();
            ContentValues registered = media.rows.get(id);
            assertEquals(copy.getAbsolutePath(), registered.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals("iRingtone", registered.getAsString(MediaStore.Audio.Media.ARTIST));
            Uri default_ = RingtoneManager.getActualDefaultRingtoneUri(app, (Integer) action[1]);
            // The system default for this tone type points at the id the provider assigned.
            assertEquals(id, Long.parseLong(default_.getLastPathSegment()));
            assertEquals(action[2], ShadowToast.getTextOfLatestToast());
            assertFalse(shown.isLoaded());
            InterstitialAd next = (InterstitialAd) field(adapter, "interstitialAd");
            // Each action shows the current interstitial and replaces it with a new one, which
            // becomes loaded after the idle.
            assertNotSame(shown, next);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(next.isLoaded());
        }
    }

    @Test
    public void anotherTypeCopiesAndRegistersWithoutADefaultAndTheSelectionMoves() {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");

        // With the type "other", the two calls copy and register two tracks, set no system
        // default, and move the selection from position 1 to position 2.
        adapter.setAsTone("xylophone", "other", app, 1);
        adapter.setAsTone("applering", "other", app, 2);

        assertTrue(new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/applering.mp3").isFile());
        assertEquals(2, media.rows.size());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertFalse(adapter.selectedItems[1]);
        assertTrue(adapter.selectedItems[2]);
    }
}
