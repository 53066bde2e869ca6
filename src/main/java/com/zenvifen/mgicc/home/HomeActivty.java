/*
 * Builds the home screen. On first creation it puts an update fragment into update_container,
 * wires the settings button and gives both RecyclerViews an empty adapter, then asks
 * ServicesMethodsManager for the master clips and the shortlisted entries. Each answer arrives on
 * the main thread and is appended to its adapter, while a refusal or an unreachable server shows a
 * toast. The static field keeps the latest instance so closeThisActivity can finish it.
 */
package com.zenvifen.mgicc.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.root.RootActivity;
import com.zenvifen.mgicc.services.ServerResponseInterface;
import com.zenvifen.mgicc.services.ServicesMethodsManager;
import com.zenvifen.mgicc.services.model.ShortListedEntryModel;
import com.zenvifen.mgicc.services.model.VideoModel;
import com.zenvifen.mgicc.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the event's update, the master clip videos and the shortlisted entries, each
 * loaded from the server, and the way to Settings.
 */
public class HomeActivty extends RootActivity {
    /**
     * The latest instance, which closeThisActivity finishes.
     */
    private static Activity activity = null;

    private VideoListAdapterNew videoListAdapter;
    private ShortListedVideoItemAdapter shortListedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces the previous one here, so closeThisActivity finishes only the
        // most recent.
        activity = this;
        setContentView(R.layout.activity_home);

        // Only on the first creation: after a recreation the fragment manager restores the
        // fragment it already holds.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.update_container, UpdateFragment.newInstance(null)).commit();
        }

        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivty.this, SettingsActivity.class));
            }
        });

        // The adapters start empty and exist before the requests go out, so the callbacks below
        // always have an adapter to add to.
        videoListAdapter = new VideoListAdapterNew(this, new ArrayList<VideoModel>());
        shortListedAdapter = new ShortListedVideoItemAdapter(this, new ArrayList<ShortListedEntryModel>());
        showList(R.id.master_clips, videoListAdapter);
        showList(R.id.shortlisted, shortListedAdapter);

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // The cast below holds because getMasterClips answers a List of VideoModel; the last
        // argument only names the request in the log.
        servicesMethodsManager.getMasterClips(this, new ListResponse() {
            @Override
            @SuppressWarnings("unchecked")
            public void OnSuccessFromServer(Object result) {
                videoListAdapter.add((List<VideoModel>) result);
            }
        }, "Master Clips");
        servicesMethodsManager.getShortListed(this, new ListResponse() {
            @Override
            @SuppressWarnings("unchecked")
            public void OnSuccessFromServer(Object result) {
                shortListedAdapter.add((List<ShortListedEntryModel>) result);
            }
        }, "Short Listed");
    }

    /**
     * A RecyclerView with no layout manager shows no rows, so each list gets its own vertical
     * LinearLayoutManager.
     */
    private void showList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public static void closeThisActivity() {
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * A list that the server can't send shows the reason in a toast.
     */
    private abstract class ListResponse implements ServerResponseInterface {
        @Override
        public void OnFailureFromServer(String msg) {
            // OnError routes here too, so a refusal and an unreachable server look the same to the
            // user: a long toast with the message.
            Toast.makeText(HomeActivty.this, msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void OnError(String msg) {
            OnFailureFromServer(msg);
        }
    }
}
