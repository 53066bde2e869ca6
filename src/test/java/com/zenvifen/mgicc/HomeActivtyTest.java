/*
 * Robolectric tests that run the whole app against the stub contest server through AppTestSupport.
 * Each test starts the launcher screen and waits for both lists, then clicks rows, hearts and
 * buttons and checks the rows, toasts, dialogs and started intents that follow. The expected
 * names, counts and addresses are what the stub serves. Clicks that reach the server are followed
 * by waitFor, because answers come from a background thread and land only when the main looper is
 * idled.
 */
package com.zenvifen.mgicc;

import static com.zenvifen.mgicc.AppTestSupport.list;
import static com.zenvifen.mgicc.AppTestSupport.pointAt;
import static com.zenvifen.mgicc.AppTestSupport.row;
import static com.zenvifen.mgicc.AppTestSupport.serverUrl;
import static com.zenvifen.mgicc.AppTestSupport.startApp;
import static com.zenvifen.mgicc.AppTestSupport.text;
import static com.zenvifen.mgicc.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvifen.mgicc.about.AboutActivity;
import com.zenvifen.mgicc.home.HomeActivty;
import com.zenvifen.mgicc.home.ShortListedVideoItemAdapter;
import com.zenvifen.mgicc.home.UpdateFragment;
import com.zenvifen.mgicc.play.PlayShortListed;
import com.zenvifen.mgicc.play.PlayVideoActivity;
import com.zenvifen.mgicc.services.model.EventStatusModel;
import com.zenvifen.mgicc.services.model.ShortListedEntryModel;
import com.zenvifen.mgicc.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivtyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getCreatedFromResId gives the resource id the drawable came from, or -1 when it was not
     * built from a resource, such as a downloaded bitmap.
     */
    private static int shownResource(View view) {
        ImageView image = (ImageView) view;
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable of the likes text, which carries the
     * heart.
     */
    private static int heart(View row) {
        return shadowOf(((TextView) row.findViewById(R.id.count_likes)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void startShowsUpdateAndBothListsAndLeadsToSettings() throws Exception {
        HomeActivty home = startApp(context);

        assertEquals("Shortlist announced", text(home.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("The top entries are in. Watch them and vote with a like.",
                text(home.getWindow().getDecorView(), R.id.tv_sub_title).trim());
        // The stub serves two master clips and three shortlisted entries.
        assertEquals(2, list(home, R.id.master_clips).getAdapter().getItemCount());
        assertEquals(3, list(home, R.id.shortlisted).getAdapter().getItemCount());
        home.findViewById(R.id.settings_button).performClick();
        // getNextStartedActivity also removes the intent it returns, so later checks in the same
        // test see only newer starts.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePageShowsTheGivenModel() {
        EventStatusModel status = new EventStatusModel();
        assertTrue(status.toObject("{\"title\":\"Final\",\"html_content\":\"<b>Winners</b> soon\"}"));
        // AboutActivity is only a host with no content of its own. commitNow attaches the fragment
        // at once, so its views can be read right after.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UpdateFragment.newInstance(status)).commitNow();

        assertEquals("Final", text(host.getWindow().getDecorView(), R.id.tv_title));
        // The bold tag is rendered as formatting, so only its text remains.
        assertEquals("Winners soon", text(host.getWindow().getDecorView(), R.id.tv_sub_title));
    }

    @Test
    public void masterClipRowShowsItsClipAndPlaysIt() throws Exception {
        HomeActivty home = startApp(context);
        View row = row(home, R.id.master_clips, 0);

        assertEquals("Master Clip 1", text(row, R.id.video_name_tv));
        // The thumbnail that the server serves replaces the placeholder.
        waitFor(() -> shownResource(row(home, R.id.master_clips, 0).findViewById(R.id.video_image)) == -1);
        // The click starts PlayVideoActivity; building that activity from the recorded intent runs
        // its onCreate, which reads the clip back from the extra.
        row.performClick();
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Master Clip 1", player.getTitle().toString());
        assertEquals(serverUrl() + "media/master1.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void shortListedRowsShowTheirEntriesAndLikeStates() throws Exception {
        HomeActivty home = startApp(context);
        View liked = row(home, R.id.shortlisted, 1);
        View notLiked = row(home, R.id.shortlisted, 2);

        assertEquals("Tom Hale", text(liked, R.id.name_tv));
        assertEquals("England", text(liked, R.id.location));
        // Row 1 is liked and shows the red heart, while row 2 is not and shows the grey one. Row
        // 1's image keeps the placeholder.
        assertEquals(R.drawable.ic_favorite_red_24dp, heart(liked));
        assertEquals(R.drawable.placeholder_background, shownResource(liked.findViewById(R.id.video_image)));
        assertEquals("Lena Park", text(notLiked, R.id.name_tv));
        assertEquals("3", text(notLiked, R.id.count_likes));
        assertEquals("9", text(notLiked, R.id.count_views));
        assertEquals(R.drawable.ic_favorite_grey_24dp, heart(notLiked));
    }

    @Test
    public void viewIsStoredBeforeTheEntryPlays() throws Exception {
        HomeActivty home = startApp(context);
        int before = Integer.parseInt(text(row(home, R.id.shortlisted, 0), R.id.count_views));

        // Right after the click nothing has started: the player opens only once the server has
        // stored the view and answered.
        row(home, R.id.shortlisted, 0).performClick();
        assertNull(shadowOf(home).peekNextStartedActivity());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        // For example, a row showing 5 views must then show 6, and the entry handed to the player
        // carries 6 as well.
        String after = String.valueOf(before + 1);
        assertEquals(after, text(row(home, R.id.shortlisted, 0), R.id.count_views));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(after, ((ShortListedEntryModel) play.getSerializableExtra(PlayShortListed.TYPE)).getViews());
        PlayShortListed player = Robolectric.buildActivity(PlayShortListed.class, play).setup().get();
        assertEquals("Asha Rao", player.getTitle().toString());
        assertEquals(serverUrl() + "media/entry101.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void refusedOrUnreachableViewToastsAndPlaysNothing() throws Exception {
        HomeActivty home = startApp(context);
        ShortListedEntryModel unknown = new ShortListedEntryModel();
        // likes and views are numbers here and still read, since toObject reads them through
        // getString. post_ID 999 is unknown to the stub, which refuses it.
        assertTrue(unknown.toObject("{\"participant_name\":\"X\",\"country\":\"Y\",\"likes\":0,\"views\":0,"
                + "\"is_liked\":false,\"post_ID\":\"999\",\"avatar\":\"\",\"permalink\":\"p\",\"video_url\":\"v\"}"));
        ((ShortListedVideoItemAdapter) list(home, R.id.shortlisted).getAdapter())
                .add(new ArrayList<>(Collections.singletonList(unknown)));

        // The added entry is row 3, after the three served ones.
        row(home, R.id.shortlisted, 3).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Unknown post id: 999", ShadowToast.getTextOfLatestToast());
        // Nothing listens on port 1, so the connection is refused with an IOException that reaches
        // OnError. post reads the setting per request, so the change applies at once.
        pointAt(context, "http://127.0.0.1:1/");
        row(home, R.id.shortlisted, 0).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't reach the server"));
        // Neither the refusal nor the unreachable server started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void likeTurnsTheHeartRedAndShowsTheServersCountOnce() throws Exception {
        HomeActivty home = startApp(context);
        String after = String.valueOf(Integer.parseInt(text(row(home, R.id.shortlisted, 0), R.id.count_likes)) + 1);
        pointAt(context, "http://127.0.0.1:1/");
        row(home, R.id.shortlisted, 0).findViewById(R.id.count_likes).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // A like the server never got stays grey, so it can be sent again.
        assertEquals(R.drawable.ic_favorite_grey_24dp, heart(row(home, R.id.shortlisted, 0)));

        pointAt(context, serverUrl());
        row(home, R.id.shortlisted, 0).findViewById(R.id.count_likes).performClick();
        // Against the stub the heart turns red at once, before the answer, and a progress dialog
        // shows while the request runs.
        assertEquals(R.drawable.ic_favorite_red_24dp, heart(row(home, R.id.shortlisted, 0)));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> text(row(home, R.id.shortlisted, 0), R.id.count_likes).equals(after));
        row(home, R.id.shortlisted, 0).findViewById(R.id.count_likes).performClick();
        // A second click on the now liked heart shows no new progress dialog.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsThePermalinkThroughAChooser() throws Exception {
        HomeActivty home = startApp(context);

        // Row 2's share button starts a chooser wrapping a plain-text intent with the permalink as
        // text and the app name as subject.
        row(home, R.id.shortlisted, 2).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("http://contest.example/entry/103", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
