/*
 * Robolectric tests of MainActivity's shell: the first screen and its back stack, recreation,
 * bottom navigation and Back, the sliding navigation bar, and the rating dialog with its store and
 * email follow-ups. start and recreation reassign controller and activity, so helpers always read
 * the current activity. fifthStart destroys and restarts the activity four times to reach the
 * dialog.
 */
package com.utility.app.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.utility.app.dnschanger.dnschanger.MainActivity;
import com.utility.app.dnschanger.fragment.DnsSpeedFragment;
import com.utility.app.dnschanger.fragment.Dnschanger;
import com.utility.app.dnschanger.fragment.More;

import io.reactivex.subjects.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // controller is kept so tests can later recreate or destroy this activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Clicks a bottom navigation item and runs the posted fragment transaction before the caller
     * checks the screen.
     */
    private void tap(int item) {
        activity.findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rating dialog shows on the fifth start (session 5), and not again once rated. */
    private Dialog fifthStart() {
        for (int i = 0; i < 4; i++) {
            // The @Before start is the first session; four more loops make the fifth.
            controller.pause().stop().destroy();
            start();
        }
        // This is the rating dialog only because nothing else showed a dialog during the restarts.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsDnsChangerAndRatingDialogOnFifthStart() {
        assertTrue(shown() instanceof Dnschanger);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // No rating dialog appears on the first start.
        assertNull(ShadowDialog.getLatestDialog());
        Dialog rating = fifthStart();
        assertTrue(rating instanceof RatingDialog);
        assertTrue(rating.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recreationKeepsOneScreenAndDestroyedScreensStopListening() {
        // recreate destroys the activity and rebuilds it from saved state; still only one screen
        // may end up in the container and back stack.
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof Dnschanger);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        controller.pause().stop().destroy();
        // No subscriber may remain after every screen is destroyed; one left over would keep a
        // dead fragment reachable from the app-wide bus.
        assertFalse(((Subject<Object>) DnsChangerApp.getAppComponent().getEventBus().getEvents()).hasObservers());
    }

    @Test
    public void bottomNavigationShowsEachScreenAndBackReturns() throws Exception {
        tap(R.id.more);
        assertTrue(shown() instanceof More);
        tap(R.id.navigation_gifts);
        DnsSpeedFragment speedTest = (DnsSpeedFragment) shown();
        // Waits, with the clock following real time, until the speed test hides its txtlottiecal
        // view.
        Host.runUntil(() -> speedTest.requireView().findViewById(R.id.txtlottiecal).getVisibility() == View.GONE);
        tap(R.id.navigation_shop);
        assertTrue(shown() instanceof Dnschanger);

        // Back undoes the last navigation and returns to the speed test.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof DnsSpeedFragment);
        // Two more Backs pass through More and return to the first Dnschanger entry, which is not
        // popped.
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof Dnschanger);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // Back on that last entry moves the task to the background instead of emptying the
        // container.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof Dnschanger);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void bottomNavigationSlidesAwayOnScrollDown() {
        CoordinatorLayout coordinator = activity.findViewById(R.id.activity_main);
        View navigation = activity.findViewById(R.id.navigation);
        View content = activity.findViewById(R.id.frame_container);
        // The real CoordinatorLayout dispatches to BottomNavigationBehavior, which accepts
        // vertical scrolls.
        assertTrue(coordinator.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // Scrolling down by 20 moves the bar down by 20; the following −50 would reach −30 but is
        // clamped at 0.
        coordinator.onNestedPreScroll(content, 0, 20, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(20f, navigation.getTranslationY(), 0f);
        coordinator.onNestedPreScroll(content, 0, -50, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(0f, navigation.getTranslationY(), 0f);
    }

    @Test
    public void highRatingOpensStorePrompt() {
        Dialog rating = fifthStart();
        Dialog prompt = rateHigh(rating);
        assertFalse(rating.isShowing());
        assertTrue(prompt.isShowing());
        // oksure accepts the store prompt, which opens the app's store page with ACTION_VIEW and
        // closes itself.
        prompt.findViewById(R.id.oksure).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.utility.app.dnschanger", market.getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void storePromptWithoutStoreSaysSo() {
        // checkActivities makes Robolectric fail starts that no activity can handle, so the store
        // intent cannot resolve and the prompt has to report it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Dialog prompt = rateHigh(fifthStart());
        prompt.findViewById(R.id.oksure).performClick();
        assertEquals(activity.getString(R.string.no_store), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing());
    }

    private Dialog rateHigh(Dialog rating) {
        // A rating of 5 makes the rating dialog close and open the store prompt, which then is the
        // latest dialog.
        Host.find(rating.getWindow().getDecorView(), RatingBar.class, null).setRating(5);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lowRatingSendsFeedbackByEmail() {
        View form = submitFeedback("Faster please");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent, which carries the typed text.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Faster please", email.getStringExtra(Intent.EXTRA_TEXT));
        // Once submitted, the form is no longer attached, so the dialog has closed.
        assertFalse(form.isAttachedToWindow());
    }

    @Test
    public void feedbackWithoutEmailClientSaysSo() {
        // With no email client able to handle the chooser's intent, the app must say so instead of
        // crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        submitFeedback("Again");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    private View submitFeedback(String text) {
        Dialog rating = fifthStart();
        // A rating of 2 keeps the dialog open and shows its feedback form rather than the store
        // prompt.
        Host.find(rating.getWindow().getDecorView(), RatingBar.class, null).setRating(2);
        View form = rating.getWindow().getDecorView();
        // Fills the first EditText and clicks the TextView labelled with the submit string.
        Host.find(form, EditText.class, null).setText(text);
        Host.find(form, TextView.class, activity.getString(R.string.submit)).performClick();
        return form;
    }
}
