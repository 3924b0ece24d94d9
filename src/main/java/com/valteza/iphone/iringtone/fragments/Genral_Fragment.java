/*
 * Builds one ringtone tab from the SongStore rows for category currentIndex. Each show name
 * becomes a head item with one content child of the same name, shown by RingtoneListAdapter in a
 * vertical list. setCurrentIndex must run before onCreateView, since loadData reads the index.
 * onPause pauses the activity's shared player, and onResume clears the playing marker and redraws.
 */
package com.valteza.iphone.iringtone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valteza.iphone.iringtone.MainActivity;
import com.valteza.iphone.iringtone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LineDecoration;
import unnamed.RingtoneListAdapter;
import unnamed.SongStore;

public class Genral_Fragment extends Fragment {

    public RecyclerView recyclerView;
    public RingtoneListAdapter adapter;
    SongStore database;

    List<String> groupNames;
    HashMap<String, List<String>> childMap;
    /**
     * Holds the category key, which setCurrentIndex sets one above the tab position: position 0
     * queries category "1" and position 3 queries "4".
     */
    int currentIndex = 0;

    private void loadData() {

        database = new SongStore(getContext());

        groupNames = database.getShowNamesByCategory("" + currentIndex);

        List<String> childnames = new ArrayList<>();
        childnames.add("child");

        childMap = new HashMap<>();

        for (int i = 0; i < groupNames.size(); i++) {
            // Runs the song-name query again on every pass and keys the i-th song name to the same
            // one-entry child list. The loop bound is the group count, so the song list needs at
            // least as many entries.
            childMap.put(database.getSongNamesByCategory("" + currentIndex).get(i), childnames);
        }

        List<RingtoneListAdapter.ListItem> items = new ArrayList<>();
        RingtoneListAdapter.ListItem listItem;

        for (int i = 0; i < groupNames.size(); i++) {

            // head item with a single content child
            listItem = new RingtoneListAdapter.ListItem(0, groupNames.get(i));
            listItem.children = new ArrayList<>();
            // Type 1 marks the content row, which also carries the show name.
            listItem.children.add(new RingtoneListAdapter.ListItem(1, groupNames.get(i)));
            items.add(listItem);
        }
        // The cast requires the host activity to be MainActivity.
        adapter = new RingtoneListAdapter((MainActivity) getActivity(), items);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View currentView = inflater.inflate(R.layout.recycler_list_view, container, false);

        recyclerView = (RecyclerView) currentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        loadData();

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDecoration(Color.LTGRAY, 1.0F));

        return currentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.mediaPlayer.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the static marker means no row is drawn as playing. MainActivity also calls
        // this method directly on a tab change, right after stopping the player.
        RingtoneListAdapter.playingRawName = "";
        adapter.notifyDataSetChanged();
        Log.d("Log", "" + currentIndex);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex + 1;
    }
}
