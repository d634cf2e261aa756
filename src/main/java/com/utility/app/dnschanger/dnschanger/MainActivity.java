/*
 * onCreate sets a permissive StrictMode thread policy, binds views and attaches the navigation
 * listener and a BottomNavigationBehavior to the bottom bar. It then logs analytics, builds the
 * rating flow and pushes the first Dnschanger fragment. Every fragment switch goes through
 * showFragment, which adds a back-stack entry. onBackPressed reads that stack to decide between
 * popping and sending the task to the background. The navigation listener and the rating callbacks
 * share one eventParams bundle, so a logged event carries whichever item name was put last.
 */
package com.utility.app.dnschanger.dnschanger;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.fragment.Dnschanger;
import com.utility.app.dnschanger.fragment.More;
import com.utility.app.dnschanger.fragment.DnsSpeedFragment;
import com.utility.app.dnschanger.helper.BottomNavigationBehavior;

/**
 * Hosts the three bottom-navigation fragments. On every creation it also builds a rating dialog,
 * shown on the fifth start until it is rated, whose callbacks lead to the store listing or a
 * feedback email.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the bottom bar can deliver a selection, which the navigation
     * listener relies on when it logs.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept as a field so onDestroy can dismiss the same dialog that onCreate built and showed.
     */
    private Dialog ratingDialog;
    /**
     * Filled by ButterKnife.bind in onCreate, which must come after setContentView.
     */
    @BindView(R.id.activity_main) CoordinatorLayout activityMain;
    /**
     * A single Bundle reused for every logEvent call. Each putString overwrites ITEM_NAME, and the
     * rating callbacks put a name without logging. Their name therefore travels with the next
     * SELECT_ITEM that gets logged.
     */
    Bundle eventParams = new Bundle();
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each matched case builds a fresh fragment instance and returns true so the tapped
            // item shows as selected. Tapping the current tab again still pushes a new copy.
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "Dns changer bottombutton");
                    Dnschanger dnschanger = new Dnschanger();
                    showFragment(dnschanger);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);
                    return true;
                case R.id.navigation_gifts:
                    DnsSpeedFragment speedTestFragment = new DnsSpeedFragment();
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "Speed Test bottombutton");
                    showFragment(speedTestFragment);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);
                    return true;
                case R.id.more:
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "More bottombutton");
                    More more = new More();
                    showFragment(more);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);
                    return true;

            }
            // Reached only for an id outside the three cases. It logs with whatever ITEM_NAME was
            // put last and returns false, leaving the selection unchanged.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);
            return false;
        }
    };

    /**
     * replace plus addToBackStack means each call adds one entry. For example, the first fragment
     * and two taps make three entries, and Back returns to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With only the initial entry left (count 1), popping would undo the first replace and
        // leave the container blank. Instead the task is moved to the background, and the activity
        // keeps running rather than finishing.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // permitAll lifts the StrictMode thread checks for this thread. The condition holds on
        // every API level above 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the bound id already exists in the inflated layout.
        ButterKnife.bind(this);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        // Both are final because the threshold callback captures them. That callback reuses the
        // same builder and the same inflated feedbackView each time it runs.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        final LinearLayout feedbackView = (LinearLayout) View.inflate(this, R.layout.sendstore,
                                                                      null);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // onCreate runs again when the activity is recreated, so APP_OPEN is logged on each
        // recreation as well.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, eventParams);

        // The cast requires the bottom bar's parent to be a CoordinatorLayout; any other parent
        // throws ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());
        Drawable drawable = getResources().getDrawable(R.drawable.likerate);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventParams);
        RatingDialog.Builder ratingDialogBuilder = new RatingDialog.Builder(this);
        // A session count of 5 and a threshold of 4 are the values RatingDialog uses to decide
        // when to appear and which of the two callbacks below to run.
        ratingDialogBuilder.session(5);
        ratingDialogBuilder.threshold(4f);
        ratingDialogBuilder.icon(drawable);
        ratingDialogBuilder.positiveButtonText(getString(R.string.not_now));
        ratingDialogBuilder.positiveButtonBackgroundColor(R.color.primary_blue);
        ratingDialogBuilder.negativeButtonText(getString(R.string.never));
        ratingDialogBuilder.negativeButtonBackgroundColor(R.color.grey_200);
        ratingDialogBuilder.formTitle(getString(R.string.submit_feddback));
        ratingDialogBuilder.formHint(getString(R.string.tell_us_form));
        ratingDialogBuilder.formSubmitText(getString(R.string.submit));
        ratingDialogBuilder.formCancelText(getString(R.string.cancel));
        ratingDialogBuilder.ratingBarColor(R.color.primary_blue);
        // Neither rating nor thresholdCleared is read, so this callback behaves the same whenever
        // the library invokes it. It opens a second dialog with three choices and closes the
        // rating dialog.
        ratingDialogBuilder.onThresholdCleared(
                new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog dialog, float rating, boolean
                            thresholdCleared) {
                        final TextView maybe = feedbackView.findViewById(R.id.maybe);
                        final TextView oksure = feedbackView.findViewById(R.id.oksure);
                        final TextView nothanks = feedbackView.findViewById(R.id.nothanks);
                        dialogBuilder.setView(feedbackView);
                        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "send feedback" +
                                " rate logic");
                        // The buttons were looked up on feedbackView before the dialog exists, so
                        // click listeners set after show still apply to the same view objects.
                        final Dialog alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        // maybe and nothanks differ only in the name they record. Both just close
                        // the feedback dialog.
                        maybe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "maybe " +
                                        "rate" +
                                        " logic");
                                alertDialog.dismiss();
                            }
                        });
                        nothanks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,
                                                      "nothanks rate logic");
                                alertDialog.dismiss();
                            }
                        });
                        oksure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,
                                                      "oksure rate logic");
                                // This opens the app's listing through the market: scheme, which
                                // needs an installed store app to resolve; without one a toast
                                // says so.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "market://details?id=com.utility.app.dnschanger"));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(getApplicationContext(), R.string.no_store,
                                                   Toast.LENGTH_SHORT).show();
                                }
                                // Runs whether or not a store app opened, so the dialog closes in
                                // both cases.
                                alertDialog.dismiss();
                            }
                        });
                        // Closing the rating dialog here leaves only the feedback dialog on
                        // screen.
                        dialog.dismiss();
                    }
                });
        // Turns the text typed into the rating form into an email draft, with the form text as the
        // body.
        ratingDialogBuilder
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // This MIME type narrows the chooser to apps that handle mail messages.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                                "feedback@mail.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DNS Changer Feedback");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, feedback);
                        // A missing handler is caught and reported with a toast instead of
                        // crashing the activity.
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "There are no email clients" +
                                           " installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // show is called on every creation; the session setting above decides inside the library
        // whether the dialog actually appears.
        ratingDialog = ratingDialogBuilder.build();
        ratingDialog.show();
        // The first fragment goes through showFragment, so it is the single back-stack entry that
        // onBackPressed checks for. A recreated activity gets its back stack restored instead.
        if (savedInstanceState == null) {
            showFragment(new Dnschanger());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity it is attached to.
        ratingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
}
