/*
 * Plays a master clip: newInstance stores the VideoModel under TYPE, onCreate reads it back, and
 * play builds the screen. Because play is static and package-private, PlayShortListed reuses the
 * same layout and player for its entries.
 */
package com.zenvifen.mgicc.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.root.RootActivity;
import com.zenvifen.mgicc.services.model.VideoModel;

/**
 * Plays a master clip video, titled with its name.
 */
public class PlayVideoActivity extends RootActivity {
    public static final String TYPE = "type";

    /**
     * The third argument is not used.
     */
    public static Intent newInstance(Context context, VideoModel videoModel, Object extra) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(TYPE, videoModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoModel videoModel = (VideoModel) getIntent().getSerializableExtra(TYPE);
        play(this, videoModel.getVideo_name(), videoModel.getVideo_url());
    }

    static void play(Activity activity, String title, String url) {
        // The layout must be set before video_view is looked up. The MediaController gives play
        // and seek controls, and start begins playback once the URI is prepared.
        activity.setContentView(R.layout.activity_play);
        activity.setTitle(title);
        VideoView videoView = (VideoView) activity.findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
