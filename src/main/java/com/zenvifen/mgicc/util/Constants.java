/*
 * Holds three distinct fixed integer request codes for camera, audio-recording and
 * external-storage checks.
 */
package com.zenvifen.mgicc.util;

public class Constants {
    public final static int REQUEST_CHECK_CAMERA = 115;
    public final static int REQUEST_CHECK_RECORD_AUDIO = 116;
    public final static int REQUEST_CHECK_EXTERNAL_STORAGE = 117;
}
