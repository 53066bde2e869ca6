package com.zenvifen.mgicc.about;

import com.zenvifen.mgicc.root.RootActivity;

/**
 * A plain screen showing its title from the manifest.
 */
public class AboutActivity extends RootActivity {
}
