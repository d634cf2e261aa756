/*
 * Shows a three-item menu of rate us, send feedback and about us, and opens a dialog for the
 * chosen entry. The row position picks the branch in the click listener. The rating dialog
 * switches which prompts are visible as the star count changes and can lead either to the store
 * page or to the same feedback form that the second entry opens. The feedback form hands the typed
 * text to a mail app through a chooser, and the about dialog shows a version string. Every handler
 * writes an ITEM_NAME label into one shared bundle field, which is passed to Firebase Analytics
 * once each time the view is created.
 */
package com.utility.app.dnschanger.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utility.app.dnschanger.R;

public class More extends Fragment {

    ListView listView;
    ArrayAdapter<String> adapter;
    /**
     * One Bundle shared by every click handler. Each handler writes the same ITEM_NAME key, so
     * only the latest label survives, and the bundle outlives view recreation for this fragment
     * instance.
     */
    Bundle bundle = new Bundle();
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Filled by ButterKnife.bind through More_ViewBinding, which treats the view as required.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflate the layout for this fragment


        rootView = inflater.inflate(R.layout.morelist, container, false);
        // Must follow the inflate, because the binding searches rootView for the toolbar id.
        ButterKnife.bind(this, rootView);


        // This order fixes the positions the click listener tests: 0 is rate us, 1 is send
        // feedback and 2 is about us.
        final String[] morelist = {getString(R.string.rate_us),
                getString(R.string.send_feedback),
                getString(R.string.about_us)};


        listView = rootView.findViewById(R.id.morelistitem);
        // Each string becomes one row built from the customitemmore layout.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.customitemmore, morelist);


        listView.setAdapter(adapter);


        adapter.notifyDataSetChanged();
        // Obtained here for the logEvent call at the end of this method.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if (position == 0) {

                    // Rating dialog: its layout holds three sets of prompts, and the rating bar
                    // decides which set is shown.
                    AlertDialog.Builder rateusalertdialog = new AlertDialog.Builder(getActivity());
                    final LinearLayout rateView = (LinearLayout) View.inflate(getActivity(), R.layout.rateus, null);

                    TextView maybelater = rateView.findViewById(R.id.maybe);
                    TextView oksure = rateView.findViewById(R.id.oksure);
                    TextView title = rateView.findViewById(R.id.title);
                    TextView title2 = rateView.findViewById(R.id.title2);
                    TextView title3 = rateView.findViewById(R.id.title3);
                    TextView nothanks = rateView.findViewById(R.id.nothanks);
                    TextView sendfeedback = rateView.findViewById(R.id.sendfeedback);
                    TextView tabastar = rateView.findViewById(R.id.tabastar);
                    RatingBar ratingBar = rateView.findViewById(R.id.ratingBar);

                    ratingBar.getRating();


                    // Starts in the same state as a rating of 0: title, maybelater and tabastar
                    // are visible, and the other five text views are hidden.
                    title.setVisibility(View.VISIBLE);
                    maybelater.setVisibility(View.VISIBLE);
                    tabastar.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.GONE);
                    oksure.setVisibility(View.GONE);
                    nothanks.setVisibility(View.GONE);
                    title3.setVisibility(View.GONE);
                    sendfeedback.setVisibility(View.GONE);


                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                            // There are three states by star value. Exactly 0 restores the initial
                            // prompts. Above 0 and below 4 shows title3, sendfeedback and
                            // nothanks. Anything else shows title2, oksure and nothanks. For
                            // example, 3.5 stars takes the middle branch and 4.0 the last.
                            // fromUser is not checked, so a change made in code switches the
                            // prompts as well.
                            if (rating == 0f) {
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 0");
                                title.setVisibility(View.VISIBLE);
                                maybelater.setVisibility(View.VISIBLE);
                                tabastar.setVisibility(View.VISIBLE);
                                title2.setVisibility(View.GONE);
                                oksure.setVisibility(View.GONE);
                                nothanks.setVisibility(View.GONE);
                                title3.setVisibility(View.GONE);
                                sendfeedback.setVisibility(View.GONE);

                            } else if (rating > 0f && rating < 4f) {


                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 1-3");
                                title.setVisibility(View.GONE);
                                maybelater.setVisibility(View.GONE);
                                tabastar.setVisibility(View.GONE);
                                title2.setVisibility(View.GONE);
                                oksure.setVisibility(View.GONE);
                                nothanks.setVisibility(View.VISIBLE);
                                title3.setVisibility(View.VISIBLE);
                                sendfeedback.setVisibility(View.VISIBLE);


                            } else {


                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "star 4-5");
                                title.setVisibility(View.GONE);
                                maybelater.setVisibility(View.GONE);
                                tabastar.setVisibility(View.GONE);
                                title3.setVisibility(View.GONE);
                                sendfeedback.setVisibility(View.GONE);

                                title2.setVisibility(View.VISIBLE);
                                oksure.setVisibility(View.VISIBLE);
                                nothanks.setVisibility(View.VISIBLE);

                            }
                        }

                    });


                    rateusalertdialog.setView(rateView);


                    // Created before the button listeners are set, so each of them can dismiss
                    // this one dialog.
                    final Dialog dialog = rateusalertdialog.create();

                    dialog.show();


                    maybelater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only labels the bundle and closes the dialog.
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "maybe rateus");

                            dialog.dismiss();

                        }
                    });

                    nothanks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "nothanks rateus");
                            dialog.dismiss();

                        }
                    });

                    oksure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "oksure rateus");

                            // The market: URI needs an installed app that handles it. Without one,
                            // startActivity throws ActivityNotFoundException and a toast is shown
                            // instead; the dialog closes in both cases.
                            final String appPackageName = "com.utility.app.dnschanger";
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), R.string.no_store, Toast.LENGTH_SHORT).show();
                            }

                            dialog.dismiss();

                        }
                    });

                    sendfeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The rating dialog closes before the full-screen feedback form opens.
                            // The inner dialog variable shadows the outer one, so the listeners
                            // below close only the form.
                            dialog.dismiss();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "sendfeedback rateus");

                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);


// Get a reference to the AlertDialog layout

                            final LinearLayout feedbackView = (LinearLayout) View.inflate(getActivity(), R.layout.feedback, null);

                            TextView close = feedbackView.findViewById(R.id.closeImage);

                            // The text typed here becomes the email body.
                            final EditText feedbackText = feedbackView.findViewById(R.id.firstDnsEdit);

                            Button button = feedbackView.findViewById(R.id.send);

                            builder.setView(feedbackView);

                            final Dialog dialog = builder.create();

                            dialog.show();


                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();

                                }
                            });


                            button.setOnClickListener(new View.OnClickListener() {

                                @SuppressLint("IntentReset")
                                @Override
                                public void onClick(View v) {
                                    // The form closes first; the EditText object still holds the
                                    // typed text that is read below.
                                    dialog.dismiss();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");

                                    // ACTION_SENDTO with a mailto: URI limits the choice to apps
                                    // that handle mail URIs, wrapped in a chooser; if
                                    // startActivity throws ActivityNotFoundException, the toast
                                    // below appears.
                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                    emailIntent.setData(Uri.parse("mailto:"));
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DNS Changer Feedback");
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                                    try {
                                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));


                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }
                    });

                } else if (position == 1) {


                    // Opens the same form as the rating path, but here Send builds an ACTION_SEND
                    // intent and shows a custom toast afterwards.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);


// Get a reference to the AlertDialog layout

                    final LinearLayout feedbackView = (LinearLayout) View.inflate(getActivity(), R.layout.feedback, null);

                    TextView close = feedbackView.findViewById(R.id.closeImage);

                    final EditText feedbackText = feedbackView.findViewById(R.id.firstDnsEdit);

                    Button button = feedbackView.findViewById(R.id.send);


                    builder.setView(feedbackView);

                    final Dialog dialog = builder.create();

                    dialog.show();

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "send email");


                            // ACTION_SEND with type message/rfc822 offers the apps that accept
                            // that MIME type, instead of the mailto: handlers used in the rating
                            // path.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback DNS");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                            try {
                                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                                // Reached only when startActivity returned without throwing, so
                                // the toast follows the launch of the chooser, not a finished
                                // send.
                                View customView = getLayoutInflater().inflate(R.layout.custom_toast, feedbackView.findViewById(R.id.messagesent));
// Initiate the Toast instance.
                                Toast toast = new Toast(getActivity());
// Set custom view in toast.
                                toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(customView);

                                toast.show();


                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), R.string.noclient, Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                } else if (position == 2) {


                    // Labels the bundle as soon as the about entry is tapped, before the dialog
                    // opens.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "About us");

                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity(), R.style.myFullscreenAlertDialogStyle);


// Get a reference to the AlertDialog layout

                    final LinearLayout aboutView = (LinearLayout) View.inflate(getActivity(), R.layout.activity_about, null);

                    TextView close = aboutView.findViewById(R.id.closeImage);
                    TextView version = aboutView.findViewById(R.id.versionText);


                    // The version number is a fixed literal formatted into the version string
                    // resource, not read from the installed package.
                    version.setText(getString(R.string.version, "1.0.40"));


                    builder.setView(aboutView);

                    final Dialog dialog = builder.create();

                    dialog.show();


                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });
                }

            }
        });



        // Runs once per onCreateView, before any tap, so it sends the bundle as it stands at that
        // moment. On first creation the bundle has no label; when the view is recreated, it holds
        // the last label a handler set.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);

        return rootView;
    }
}
