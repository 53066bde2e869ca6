/*
 * Settings screen that ties each row of its layout to an action. Five rows open fixed web pages in
 * an external viewer through openWeb, two rows start the change-password and about screens, and
 * the sign-out row asks for confirmation before logging out. Sign-out runs from showExitDialog
 * into logoutAndMove, which ends any live Facebook session, removes the stored session keys,
 * closes this screen and the home screen, and starts sign-up. The activity and context of the
 * latest instance are kept in static fields, which onCreate sets and which the dialog and
 * closeThisActivity read.
 */
package com.zenvifen.mgicc.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.about.AboutActivity;
import com.zenvifen.mgicc.changepassword.ChangePasswordActivity;
import com.zenvifen.mgicc.global.GlobalFunctions;
import com.zenvifen.mgicc.home.HomeActivty;
import com.zenvifen.mgicc.login.SignUpActivity;
import com.zenvifen.mgicc.root.RootActivity;

/**
 *
 * SettingsActivity class shows following tabs
 * 1. Change Password
 * 2. About page
 * 3. logout
 * 4. other options like gotoWeb and open in default app choose dialogue
 */
public class SettingsActivity extends RootActivity {
    private static final String TAG = "SettingsActivity";
    /**
     * These are static, so each new instance overwrites them in onCreate. They refer to the most
     * recently created screen and keep that reference until it is replaced.
     */
    private static Activity activity = null;
    private static Context context = null;

    /**
     * The three text rows are static too, so each onCreate replaces them in the same way.
     */
    private static TextView change_pass_content,about_content,sign_out_content;
    private LinearLayout terms_of_use_content,mg_tc_content,privacy_statement_content,cookie_policy_content,terms_and_conditions_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = this;

        // The layout must be set before the findViewById calls below, which otherwise find no
        // views.
        setContentView(R.layout.activity_settings);

        //setting tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has installed it,
        // so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        change_pass_content = (TextView) findViewById(R.id.change_pass_content);
        about_content = (TextView) findViewById(R.id.about_content);
        sign_out_content = (TextView) findViewById(R.id.sign_out_content);
        privacy_statement_content = (LinearLayout) findViewById(R.id.privacy_statement_content);
        terms_and_conditions_content = (LinearLayout) findViewById(R.id.terms_and_conditions_content);
        cookie_policy_content = (LinearLayout) findViewById(R.id.cookie_policy_content);
        terms_of_use_content = (LinearLayout) findViewById(R.id.terms_of_use_content);
        mg_tc_content = (LinearLayout) findViewById(R.id.mg_tc_content);

        // Each policy row hands a fixed address to openWeb. A missing viewer app is handled there,
        // so in that case a tap does nothing visible.
        privacy_statement_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb("http://global.moneygram.com/privacypolicies");
            }
        });

        terms_and_conditions_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb("http://moneygram.co.uk/terms-and-conditions");
            }
        });

        cookie_policy_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb("http://moneygram.co.uk/cookie-policy");
            }
        });

        terms_of_use_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb("http://www.moneygram.com/us/en/terms-of-use");
            }
        });

        mg_tc_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeb("https://cricket.moneygram.com/moneygram-commentary-challenge-terms-and-conditions");
            }
        });

        //change passowrd onclick event
        change_pass_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
            }
        });

        //sign out onclick event
        sign_out_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping does not sign out at once; showExitDialog asks first, and only its YES
                // button calls logoutAndMove.
                showExitDialog();
            }
        });

        //open about page on about tab clicks
        about_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
            }
        });
    }

    /**
     * Logs out of the Facebook SDK when its current token is still valid; with no token or an
     * expired one there is no session to end. The stored session keys are cleared before screens close
     * and sign-up starts, so the next screen finds no session.
     */
    public void logoutAndMove(Context context){
        boolean sessionExpired = true;
        if (null != AccessToken.getCurrentAccessToken()) {
            Log.d(TAG, "getCurrentAccessTokenis not null");
            sessionExpired = AccessToken.getCurrentAccessToken().isExpired();
        }
        if (!sessionExpired) {
            Log.d(TAG, "getCurrentAccessTokenis live");
            LoginManager.getInstance().logOut();
        }

        GlobalFunctions.removeSharedPreferenceKey(context, "TOKEN");
        GlobalFunctions.removeSharedPreferenceKey(context, "user_id");
        GlobalFunctions.removeSharedPreferenceKey(context, "avatar");
        GlobalFunctions.removeSharedPreferenceKey(context, "fbavatar");
        GlobalFunctions.removeSharedPreferenceKey(context, "fblogin");
        GlobalFunctions.removeSharedPreferenceKey(context, "user_login");
        GlobalFunctions.removeSharedPreferenceKey(context, "display_name");
        GlobalFunctions.removeSharedPreferenceKey(context, "user_email");
        // Both screens are finished before sign-up starts. The intent names this activity as its
        // source but is started through the passed context, which showExitDialog supplies from the
        // static field.
        closeThisActivity();
        HomeActivty.closeThisActivity();
        context.startActivity(new Intent(this, SignUpActivity.class));
    }

    /**
     * Finishes the activity held in the static field, which is the latest created instance and not
     * necessarily this one. It does nothing if onCreate has never run.
     */
    public  void closeThisActivity(){
        if(null != this.activity){
            this.activity.finish();
        }
    }

    /**
     * Builds and shows a two-button confirmation. Both buttons cancel the dialog, and only YES
     * logs out first.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Sign Out");
        alertDialog.setMessage("Do you really want to Sign Out?");
        alertDialog.setIcon(R.drawable.ic_input_black_24dp);

        //if Yes
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passes the static context rather than this, so logout acts on whichever instance
                // last ran onCreate.
                logoutAndMove(context);
                dialog.cancel();
            }
        });
        //If cancel
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a view intent for the given address. If no installed app can handle it, startActivity
     * throws ActivityNotFoundException, which is logged and swallowed so the screen stays open.
     */
    public void openWeb(String url){
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
        catch (ActivityNotFoundException e){
            e.printStackTrace();
            Log.d(TAG,"ActivityNotFoundException :" + e.getMessage());
        }
    }
}
