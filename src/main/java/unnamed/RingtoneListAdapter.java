/*
 * Drives a RecyclerView list with two row kinds: type 0 headers that play a raw audio clip, and
 * type 1 children whose three rows make that clip the alarm, notification or ringtone. Headers
 * collapse and expand by moving the type 1 rows that follow them between the shared items list and
 * the header's children list, then notifying the view of the changed range. Playback goes through
 * the static MainActivity.mediaPlayer, and the static playingRawName records which clip is
 * playing, so binding can show the pause icon and equalizer on the matching header. Each tone
 * action shows an interstitial if one is loaded, then starts loading a fresh one, then calls
 * setAsTone.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valteza.iphone.iringtone.MainActivity;
import com.valteza.iphone.iringtone.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * onCreateViewHolder picks the holder from ListItem.type, and only types 0 and 1 have layouts.
 */
public class RingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions in this list shift as headers collapse and expand, but the two boolean arrays
     * below keep their original size.
     */
    private List<ListItem> items;
    AudioManager audioManager;
    /**
     * These four flags are cleared together in setAsTone when a different item takes the
     * selection.
     */
    boolean expandedFlag = false;
    boolean selectedFlag = false;
    boolean pendingFlag = false;
    boolean busyFlag = false;

    /**
     * One row of the list. children is null while a header's child rows sit in items, and holds
     * those rows while the header is collapsed.
     */
    public static class ListItem {
        public int type;
        public String title;
        public List<ListItem> children;

        public ListItem(int type, String title) {
            this.type = type;
            // String.valueOf stores the text "null" for a null title rather than a null reference.
            this.title = String.valueOf(title);
        }
    }

    Context context;
    /**
     * Both arrays are sized once from the initial list and are indexed by current list positions.
     */
    boolean[] expandedGroups;
    boolean[] selectedItems;
    /**
     * Maps a row's title to the raw resource name used for playback and for the copied tone file.
     */
    SongStore nameResolver;
    MainActivity activity;

    public RingtoneListAdapter(MainActivity context, List<ListItem> items) {
        this.context = context;
        this.items = items;
        this.expandedGroups = new boolean[items.size()];
        this.selectedItems = new boolean[items.size()];
        this.nameResolver = new SongStore(this.context);
        activity = context;
        // Loading starts here so that an ad may already be ready by the first tone action.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }

    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.full));
        // Every callback is empty, so a failed load is ignored and showInterstitialAd simply finds
        // no loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitialAd() {
        // When no ad is loaded this does nothing; the caller then replaces the ad with a new one
        // either way.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Copies the raw resource named rawName to external storage as an mp3, registers it in
     * MediaStore and makes it the default for type; a failed copy stops before that.
     * selectionIndex must be a valid index into selectedItems.
     */
    public void setAsTone(String rawName, String type, Context mContext, final int selectionIndex) {

        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // file fails and lands in the IOException catch below.
        File savefolder = new File(Environment.getExternalStorageDirectory(), "/myRingtonFolder/Audio/");
        if (!savefolder.exists()) {
            savefolder.mkdirs();
        }
        // java.io.File collapses the doubled slash, so this file sits in the same folder as
        // savefolder.
        File toneFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio//", rawName + ".mp3");
        Uri songPath;
        // An android.resource URI addresses the raw resource by name inside this app's own
        // package.
        songPath = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + rawName);
        ContentResolver cr = mContext.getContentResolver();

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = cr.openAssetFileDescriptor(songPath, "r");
        } catch (FileNotFoundException e) {

        }
        // Try-with-resources closes both streams whether the copy ends normally or with an
        // exception.
        try (FileInputStream fis = fileDescriptor.createInputStream();
             FileOutputStream fos = new FileOutputStream(toneFile)) {
            // Each write uses the count that read returned, so a final partial chunk of, say, 300
            // bytes writes only 300; read returns -1 at end of stream.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);

            }

        } catch (IOException io) {
            // A failed copy is not registered or made a default.
            return;
        }
        // The entry is flagged as ringtone, notification and alarm at once, whatever type was
        // asked for, and SIZE is read after the copy, so it is the number of bytes written.
        ContentValues valuesforTone = new ContentValues();
        valuesforTone.put(MediaStore.MediaColumns.DATA, toneFile.getAbsolutePath());
        valuesforTone.put(MediaStore.MediaColumns.TITLE, rawName);
        valuesforTone.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        valuesforTone.put(MediaStore.MediaColumns.SIZE, toneFile.length());
        valuesforTone.put(MediaStore.Audio.Media.ARTIST, mContext.getString(R.string.app_name));
        valuesforTone.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        valuesforTone.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        valuesforTone.put(MediaStore.Audio.Media.IS_ALARM, true);
        // The content URI is chosen from the path, so it matches the storage volume that holds the
        // copied file.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
        Uri selectedTone = null;

        // Remove any earlier entry for this file before inserting it again
        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{toneFile.getAbsolutePath()});
        selectedTone = mContext.getContentResolver().insert(uri, valuesforTone);
        // If selectionIndex is not yet selected, every other selection and the flags are cleared.
        // The selection then moves to selectionIndex, so only one item stays selected.
        for (int j = 0; j < selectedItems.length; j++) {
            if (!selectedItems[selectionIndex] && selectedItems[j]) {
                selectedItems[j] = false;
                expandedFlag = false;
                selectedFlag = false;
                pendingFlag = false;
            }
        }
        // For example, with selectedItems [true, false, false] and selectionIndex 2, the loop
        // clears index 0 and this line sets index 2, giving [false, false, true].
        selectedItems[selectionIndex] = true;

        // The type must match one of these strings exactly. For any other string the file is still
        // copied and registered, but no default is set.
        switch (type) {
            case "alarm":
                if (selectedItems[selectionIndex] == true) {
                    try {
                        // Setting a system default needs permission to write settings. Any
                        // Throwable is swallowed, so the caller shows its toast even when nothing
                        // was set.
                        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM, selectedTone);
                    } catch (Throwable t) {

                    }
                }
                break;
            case "ic_notification":
                if (selectedItems[selectionIndex] == true) {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION, selectedTone);

                    } catch (Throwable t) {

                    }
                }
                break;

            case "ic_ringtone":
                if (selectedItems[selectionIndex] == true) {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, selectedTone);
                    } catch (Throwable t) {

                    }
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // This is the count of rows currently visible, and it drops while headers are collapsed.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners below capture item and position at bind time.
        final ListItem item = items.get(position);
        switch (item.type) {

            case 0:
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.item = item;
                headerHolder.titleView.setText(item.title);
                // Holders are recycled, so each header is first reset to the idle state; only the
                // header whose clip is playing then gets animated bars and the pause icon.
                headerHolder.equalizerView.stopBars();
                headerHolder.equalizerView.setVisibility(View.INVISIBLE);
                headerHolder.playButton.setImageResource(R.drawable.ic_play);
                if (MainActivity.mediaPlayer.isPlaying() && playingRawName.equals(nameResolver.getRawName(item.title))) {
                    headerHolder.equalizerView.animateBars();
                    headerHolder.equalizerView.setVisibility(View.VISIBLE);
                    headerHolder.playButton.setImageResource(R.drawable.ic_pause);

                }
                headerHolder.headerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null children list means the child rows are visible, so this click
                        // collapses the header. For example, with items [H0, C, C, H1], clicking
                        // H0 (pos 0) removes index 1 twice, leaving [H0, H1], and notifies removal
                        // of range (1, 2).
                        if (item.children == null) {
                            item.children = new ArrayList<>();
                            // ListItem does not override equals, so indexOf finds this exact
                            // header object at its current position.
                            int pos = items.indexOf(headerHolder.item);
                            int index = pos + 1;
                            int count = 0;
                            while (items.size() > index && items.get(index).type == 1) {
                                item.children.add(items.remove(index));
                                count++;
                            }
                            notifyItemRangeRemoved(index, count);
                            expandedGroups[pos] = false;
                        } else {

                            // Expanding first collapses every header flagged in expandedGroups, so
                            // that at most one group stays open after the click.
                            for (int i = 0; i < expandedGroups.length && i < items.size(); i++) {
                                ListItem itemTemp = items.get(i);

                                if (expandedGroups[i] == true) {

                                    // A non-null children list is what marks the header as
                                    // collapsed.
                                    itemTemp.children = new ArrayList<>();
                                    int index = i + 1;
                                    int count = 0;
                                    while (items.size() > index && items.get(index).type == 1) {
                                        itemTemp.children.add(items.remove(index));
                                        count++;
                                    }
                                    notifyItemRangeRemoved(index, count);
                                    expandedGroups[i] = false;

                                }
                            }


                            // The position is looked up again, because the collapses above may
                            // have moved this header up.
                            int pos = items.indexOf(headerHolder.item);
                            int index = pos + 1;
                            for (ListItem child : item.children) {
                                items.add(index, child);
                                index++;
                            }
                            // This is the number of children reinserted. For example, pos 3 with
                            // two children leaves index at 6, so count = 6 - 3 - 1 = 2.
                            int count = index - pos - 1;

                            notifyItemRangeInserted(pos + 1, count);
                            // Setting children back to null marks the group as expanded, so the
                            // next click collapses it.
                            item.children = null;
                            expandedGroups[pos] = true;
                        }
                    }
                });
                headerHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.mediaPlayer.isPlaying() && playingRawName.equals(nameResolver.getRawName(item.title))) {

                            // The name is cleared before the rebind, so no header matches the
                            // playing check any more.
                            playingRawName = null;
                            MainActivity.mediaPlayer.stop();
                            headerHolder.equalizerView.stopBars();
                            headerHolder.equalizerView.setVisibility(View.INVISIBLE);
                            headerHolder.playButton.setVisibility(View.VISIBLE);
                            MainActivity.tabAdapter.notifyDataSetChanged();
                            ((ImageView) (v)).setImageResource(R.drawable.ic_play);
                        } else {

                            // To play, the name is recorded first, so the rebind below marks this
                            // header; any earlier player is stopped and released before a new one
                            // is created from the raw resource with that name.
                            playingRawName = nameResolver.getRawName(item.title);
                            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if (MainActivity.mediaPlayer != null) {
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.reset();
                                MainActivity.mediaPlayer.release();

                            }

                            MainActivity.mediaPlayer = MediaPlayer.create(context, context.getResources().getIdentifier(playingRawName, "raw", context.getPackageName()));
                            // The result of the focus request is not checked, so playback starts
                            // whether or not focus is granted.
                            requestFocus();
                            MainActivity.mediaPlayer.start();
                            // Looping keeps the clip repeating until the same header's button
                            // stops it.
                            MainActivity.mediaPlayer.setLooping(true);
                            ((ImageView) (v)).setImageResource(R.drawable.ic_pause);

                        }
                        // A full rebind lets a header that was playing before show the play icon
                        // again.
                        notifyDataSetChanged();
                        activity.showAdIfDue();

                    }

                    private boolean requestFocus() {
                        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(new AudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }

                    // Any focus change, whether loss or gain, only hides this header's equalizer;
                    // the player itself keeps running.
                    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            headerHolder.equalizerView.stopBars();
                            headerHolder.equalizerView.setVisibility(View.INVISIBLE);

                        }
                    }

                });
                break;
            case 1:
                final ChildViewHolder childHolder = (ChildViewHolder) holder;
                childHolder.item = item;
                childHolder.titleView.setText(items.get(position).title);
                childHolder.alarmRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Show Ad there
                        showInterstitialAd();


                        // A new ad object replaces the one just shown and starts loading for the
                        // next tone action.
                        interstitialAd = createInterstitialAd();
                        loadInterstitialAd();
                        // position - 1 is the row above this child, which for the first child is
                        // its header, and it is used as the index into selectedItems.
                        setAsTone(nameResolver.getRawName(item.title), "alarm", context, position - 1);
                        Toast.makeText(context, "Alarm tune has been set...", Toast.LENGTH_SHORT).show();


                    }
                });
                childHolder.notificationRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showInterstitialAd();
                        interstitialAd = createInterstitialAd();
                        loadInterstitialAd();
                        setAsTone(nameResolver.getRawName(item.title), "ic_notification", context, position - 1);
                        Toast.makeText(context, "Notification tone has been set...", Toast.LENGTH_SHORT).show();

                    }
                });
                childHolder.ringtoneRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInterstitialAd();

                        interstitialAd = createInterstitialAd();
                        loadInterstitialAd();
                        setAsTone(nameResolver.getRawName(item.title), "ic_ringtone", context, position - 1);
                        Toast.makeText(context, "Ringtone has been set...", Toast.LENGTH_SHORT).show();


                    }
                });
                break;
        }
    }

    /**
     * Each view type inflates its own layout; any type other than 0 or 1 gets null back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {

            case 0:
                view = inflater.inflate(R.layout.recycle_header, parent, false);
                return new HeaderViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.recycler_child, parent, false);
                return new ChildViewHolder(view);

        }
        return null;
    }

    /**
     * Holds the title and the three tappable rows (notification, alarm, ringtone) of a child item.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ListItem item;
        public RelativeLayout notificationRow, alarmRow, ringtoneRow;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt);
            notificationRow = (RelativeLayout) itemView.findViewById(R.id.relativeViewNotification);
            alarmRow = (RelativeLayout) itemView.findViewById(R.id.relativeViewAlaram);
            ringtoneRow = (RelativeLayout) itemView.findViewById(R.id.relativeViewRingtone);
        }
    }

    /**
     * Holds the header's title, the whole tappable row that toggles expansion, the play button and
     * the equalizer.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RelativeLayout headerRow;
        public ImageView playButton;
        EqualizerView equalizerView;
        public ListItem item;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_title);
            headerRow = (RelativeLayout) itemView.findViewById(R.id.relativeFull);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            equalizerView = (EqualizerView) itemView.findViewById(R.id.equalizer_view);

        }
    }

    /**
     * Static, so it is shared by every adapter instance. It is null until a clip is started, and
     * again after the playing clip is stopped.
     */
    public static String playingRawName;
}
