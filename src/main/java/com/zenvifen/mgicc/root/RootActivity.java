package com.zenvifen.mgicc.root;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen.
 */
public class RootActivity extends AppCompatActivity {
}
