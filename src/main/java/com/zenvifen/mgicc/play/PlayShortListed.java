/*
 * Opens the player for a shortlisted entry: newInstance puts the entry into the intent under TYPE,
 * and onCreate reads it back and hands its participant name and video address to
 * PlayVideoActivity.play.
 */
package com.zenvifen.mgicc.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvifen.mgicc.root.RootActivity;
import com.zenvifen.mgicc.services.model.ShortListedEntryModel;

/**
 * Plays a shortlisted entry's video, titled with its participant's name.
 */
public class PlayShortListed extends RootActivity {
    public static final String TYPE = "type";

    public static Intent newInstance(Context context, ShortListedEntryModel entry) {
        Intent intent = new Intent(context, PlayShortListed.class);
        intent.putExtra(TYPE, entry);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; an intent built without newInstance gives null here.
        ShortListedEntryModel entry = (ShortListedEntryModel) getIntent().getSerializableExtra(TYPE);
        PlayVideoActivity.play(this, entry.getParticipant_name(), entry.getVideo_url());
    }
}
