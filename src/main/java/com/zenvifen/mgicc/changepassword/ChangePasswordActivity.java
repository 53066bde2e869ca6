package com.zenvifen.mgicc.changepassword;

import com.zenvifen.mgicc.root.RootActivity;

/**
 * A plain screen showing its title from the manifest.
 */
public class ChangePasswordActivity extends RootActivity {
}
