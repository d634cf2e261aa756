/*
 * Dialog that hosts one child list fragment in R.id.dnsList and swaps it between DnsSpeedFragment
 * and SavedDnsFragment, with Refresh acting on whichever list is current. The static showDialog
 * does not touch any dialog; it posts a DnsModelEvent on the app event bus, and whoever listens
 * there receives the server.
 */
package com.utility.app.dnschanger.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.utility.app.dnschanger.DnsChangerApp;
import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.fragment.DnsSpeedFragment;
import com.utility.app.dnschanger.fragment.SavedDnsFragment;
import com.utility.app.dnschanger.model.DnsServer;
import com.utility.app.dnschanger.utils.events.DnsModelEvent;

/**
 * The server picker: all servers or the saved ones, and Refresh for the list shown.
 */
public class DnsDialogFragment extends DialogFragment {

    /**
     * Hands the clicked server to the DNS changer screen, which shows it and closes the picker.
     */
    public static void showDialog(DnsServer server) {
        DnsChangerApp.getAppComponent().getEventBus().post(new DnsModelEvent(server));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_dns, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.allDns).setOnClickListener(v -> showList(DnsSpeedFragment.newInstance()));
        view.findViewById(R.id.savedDns).setOnClickListener(v -> showList(SavedDnsFragment.newInstance()));
        // Refresh casts whatever sits in R.id.dnsList, so every fragment placed there must
        // implement Refreshable or the click throws ClassCastException.
        view.findViewById(R.id.refreshDns).setOnClickListener(v ->
                ((Refreshable) getChildFragmentManager().findFragmentById(R.id.dnsList)).refresh());
        // After recreation the child fragment manager restores the previous list, so the default
        // list is added only on first creation; adding it again would replace the user's choice.
        if (savedInstanceState == null) {
            showList(DnsSpeedFragment.newInstance());
        }
    }

    private void showList(Fragment list) {
        // replace drops the current list, and nothing goes on the back stack, so only one list
        // ever lives in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.dnsList, list).commit();
    }
}
