package com.zenvifen.mgicc.login;

import com.zenvifen.mgicc.root.RootActivity;

/**
 * A plain screen showing its title from the manifest.
 */
public class SignUpActivity extends RootActivity {
}
