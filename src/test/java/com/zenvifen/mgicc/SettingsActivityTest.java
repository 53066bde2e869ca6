/*
 * Drives the settings screen the way the app reaches it: it starts at the home screen, clicks its
 * settings button, then checks what each row or menu action does. Results are read from the
 * activity's shadow as the next started intent, so each check takes the intent queued by the click
 * just before it. The sign-out tests first set up a Facebook access token and saved login values,
 * then answer the confirmation dialog. They then check whether both were cleared and which screens
 * finished.
 */
package com.zenvifen.mgicc;

import static com.zenvifen.mgicc.AppTestSupport.startApp;
import static com.zenvifen.mgicc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;

import com.facebook.AccessToken;
import com.zenvifen.mgicc.about.AboutActivity;
import com.zenvifen.mgicc.changepassword.ChangePasswordActivity;
import com.zenvifen.mgicc.home.HomeActivty;
import com.zenvifen.mgicc.login.SignUpActivity;
import com.zenvifen.mgicc.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private HomeActivty home;
    private SettingsActivity settings;

    /**
     * Settings is built from the very intent that home started, so it gets whatever extras the
     * real click puts on it.
     */
    @Before
    public void openSettingsFromHome() throws Exception {
        home = startApp(RuntimeEnvironment.getApplication());
        home.findViewById(R.id.settings_button).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call must follow the click it
     * checks; if nothing was started it gives null and getComponent then throws.
     */
    private String nextScreen() {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void upGoesBackAndRowsOpenChangePasswordAndAbout() {
        settings.findViewById(R.id.change_pass_content).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextScreen());
        settings.findViewById(R.id.about_content).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen());
        // About is built on its own with a default intent, only to check its title.
        assertEquals("About", Robolectric.buildActivity(AboutActivity.class).setup().get().getTitle().toString());

        // Up is shown and handled; it navigates to the manifest's parent, the home screen.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem gives true only when the activity reports the item as handled.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertEquals(HomeActivty.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void legalLinksOpenTheirUrlsAndNothingWithoutABrowser() {
        int[] rows = {R.id.privacy_statement_content, R.id.terms_and_conditions_content, R.id.cookie_policy_content,
                R.id.terms_of_use_content, R.id.mg_tc_content};
        // Paths pair with rows by index and are matched as endings, so the site's address is not
        // fixed here; a failure shows the whole data string.
        String[] pages = {"/privacypolicies", "/terms-and-conditions", "/cookie-policy", "/terms-of-use",
                "-challenge-terms-and-conditions"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().endsWith(pages[i]));
        }

        // From here a start that no activity resolves fails, as on a device with no browser; the
        // click must then neither throw nor record a start.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.privacy_statement_content).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Sets a current token and saves TOKEN and user_id before the click, so the caller can tell
     * whether sign-out cleared them. It then answers the dialog with the given button. The token
     * is returned so the caller can check that the same object is still current.
     */
    private AccessToken signOut(int button) throws Exception {
        AccessToken token = new AccessToken("token", settings.getString(R.string.facebook_app_id), "user",
                null, null, null, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        // commit writes at once, so the values are stored before the click handler runs.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("TOKEN", "t").putString("user_id", "7").commit();
        settings.findViewById(R.id.sign_out_content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> true);
        return token;
    }

    @Test
    public void signOutYesEndsTheSessionAndOpensSignUp() throws Exception {
        signOut(DialogInterface.BUTTON_POSITIVE);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(preferences.contains("TOKEN") || preferences.contains("user_id"));
        // Sign-out finishes home as well as settings before sign-up opens.
        assertTrue(settings.isFinishing() && home.isFinishing());
        assertEquals(SignUpActivity.class.getName(), nextScreen());
    }

    @Test
    public void signOutNoChangesNothing() throws Exception {
        AccessToken token = signOut(DialogInterface.BUTTON_NEGATIVE);

        // The very same token object must still be current, not just an equal one.
        assertSame(token, AccessToken.getCurrentAccessToken());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).contains("TOKEN"));
        assertFalse(settings.isFinishing() || home.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
