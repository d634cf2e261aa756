/*
 * Robolectric tests for the list behind the activity's "more" button, whose rows 0, 1 and 2 open a
 * rating dialog, a feedback dialog and an about dialog. Before each test, start builds a fresh
 * MainActivity and opens the list. The helper open clicks a row and returns the newest dialog.
 * Then assertShown checks which of the rating dialog's eight views are visible, and email fills in
 * the feedback dialog, presses send and unwraps the started intent. Turning on checkActivities on
 * the application shadow makes later starts of intents that no activity resolves fail, which is
 * how the tests reach the no-store and no-client toasts.
 */
package com.utility.app.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.utility.app.dnschanger.dnschanger.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.more).performClick();
        // Runs the work the click posted to the main looper, so the list exists before open looks
        // it up.
        ShadowLooper.idleMainLooper();
    }

    private Dialog open(int position) {
        ListView list = activity.findViewById(R.id.morelistitem);
        // The row is built afresh from the adapter, so the click does not depend on the ListView
        // having laid out its children; the id passed is just the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each of the eight ids must be VISIBLE if it is listed in shown and GONE otherwise, so
     * INVISIBLE always fails. The resource entry name is the failure message. For example,
     * assertShown(rate, title, maybe, tabastar) demands those three visible and the other five
     * gone.
     */
    private static void assertShown(Dialog dialog, int... shown) {
        int[] all = {R.id.title, R.id.maybe, R.id.tabastar, R.id.title2, R.id.oksure, R.id.nothanks,
                R.id.title3, R.id.sendfeedback};
        for (int id : all) {
            boolean expected = false;
            for (int visible : shown) {
                expected |= visible == id;
            }
            assertEquals(dialog.getContext().getResources().getResourceEntryName(id),
                    expected ? View.VISIBLE : View.GONE, dialog.findViewById(id).getVisibility());
        }
    }

    private Intent email(Dialog feedback, String text) {
        ((EditText) feedback.findViewById(R.id.firstDnsEdit)).setText(text);
        feedback.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; otherwise the mail intent is taken out of the chooser's
        // EXTRA_INTENT.
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rateUsFollowsTheStars() {
        assertEquals("Rate us", ((TextView) ((ListView) activity.findViewById(R.id.morelistitem))
                .getAdapter().getView(0, null, null)).getText().toString());
        Dialog rate = open(0);
        assertShown(rate, R.id.title, R.id.maybe, R.id.tabastar);
        RatingBar stars = rate.findViewById(R.id.ratingBar);
        // Changing the rating alone switches the visible views, with no further click; five stars
        // gives the high-rating set.
        stars.setRating(5);
        assertShown(rate, R.id.title2, R.id.oksure, R.id.nothanks);
        rate.findViewById(R.id.oksure).performClick();
        assertEquals("market://details?id=com.utility.app.dnschanger",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());

        // Reopened because oksure dismissed the dialog; two stars takes the low-rating branch
        // instead.
        rate = open(0);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        assertShown(rate, R.id.nothanks, R.id.title3, R.id.sendfeedback);
        // Send feedback opens a second dialog, which becomes the latest one and is what email
        // fills in.
        rate.findViewById(R.id.sendfeedback).performClick();
        Intent email = email(ShadowDialog.getLatestDialog(), "Two stars");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Two stars", email.getStringExtra(Intent.EXTRA_TEXT));

        // From here a start that no activity resolves fails, so the market link cannot open and
        // the no_store toast is expected.
        shadowOf(activity.getApplication()).checkActivities(true);
        rate = open(0);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.oksure).performClick();
        assertEquals(activity.getString(R.string.no_store), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());
    }

    @Test
    public void sendFeedbackEmailsTheText() {
        Dialog feedback = open(1);
        feedback.findViewById(R.id.closeImage).performClick();
        assertFalse(feedback.isShowing());

        Intent email = email(open(1), "Works well");
        assertEquals("Feedback DNS", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast is checked by the id of its custom view, not by text.
        assertEquals(R.id.messagesent, ShadowToast.getLatestToast().getView().getId());

        // With unresolved starts failing, sending finds no mail client; the returned intent is
        // ignored and only the toast is checked.
        shadowOf(activity.getApplication()).checkActivities(true);
        email(open(1), "No client");
        assertEquals(activity.getString(R.string.noclient), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        Dialog about = open(2);
        assertEquals("Version 1.0.40", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        about.findViewById(R.id.closeImage).performClick();
        assertFalse(about.isShowing());
    }
}
