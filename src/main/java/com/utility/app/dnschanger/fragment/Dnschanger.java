/*
 * Main screen: it injects its presenter and Gson in onCreate, restores the last chosen server from
 * shared preferences, and routes the Start/Stop, Choose and Save buttons. Starting goes through
 * the system VPN consent when needed, then dnsManager.startService. The presenter reports back
 * through onServerSelected and onProgress, which keep the preferences, the server field and the
 * connected flag current.
 */
package com.utility.app.dnschanger.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.utility.app.dnschanger.DnsChangerApp;
import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.database.DnsProvider;
import com.utility.app.dnschanger.database.DnsViewModel;
import com.utility.app.dnschanger.dialog.DnsDialogFragment;
import com.utility.app.dnschanger.dnschanger.DaggerDnschangerInjector;
import com.utility.app.dnschanger.dnschanger.DnsCallback;
import com.utility.app.dnschanger.dnschanger.DnschangerModule;
import com.utility.app.dnschanger.dnschanger.DnschangerPresenter;
import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Shows the chosen DNS server and starts, stops and saves it. The presenter keeps calling this
 * screen after its view is gone, so the callbacks touch views only while there is one.
 */
public class Dnschanger extends Fragment implements DnsCallback {

    /**
     * Request code that onActivityResult matches to recognise the answer to the VPN consent
     * screen.
     */
    private static final int VPN_REQUEST = 1;
    private static final String PICKER_TAG = "dnsPicker";
    /**
     * Preference key under which the chosen server is stored as Gson JSON.
     */
    private static final String SELECTED_SERVER = "selectedServer";

    @Inject DnschangerPresenter dnsManager;
    @Inject Gson gson;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.appbar) AppBarLayout appbar;

    private DnsServer server;
    /**
     * Mirrors the last onProgress report and outlives the views, so onViewCreated can redraw the
     * state.
     */
    private boolean connected;
    private TextView nameText;
    private TextView firstDnsText;
    private TextView secondDnsText;
    private TextView stateText;
    private Button startButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which reads gson and dnsManager; a fresh component per
        // fragment also means a fresh presenter.
        DaggerDnschangerInjector.builder()
                .setAppComponent(DnsChangerApp.getAppComponent())
                .setDnschangerModule(new DnschangerModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dnschanger, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.dns_changer);
        nameText = view.findViewById(R.id.dnsName);
        firstDnsText = view.findViewById(R.id.firstDns);
        secondDnsText = view.findViewById(R.id.secondDns);
        stateText = view.findViewById(R.id.connectionState);
        startButton = view.findViewById(R.id.startStop);
        view.findViewById(R.id.chooseDns).setOnClickListener(v -> new DnsDialogFragment().show(getChildFragmentManager(), PICKER_TAG));
        startButton.setOnClickListener(v -> onStartClick());
        view.findViewById(R.id.saveDns).setOnClickListener(v -> saveServer());

        // With no stored key the labels keep their layout text and the server field keeps whatever
        // it already held.
        String json = preferences().getString(SELECTED_SERVER, null);
        if (json != null) {
            showServer(gson.fromJson(json, DnsServer.class));
        }
        // New views start with their layout text, so the state is redrawn from the flag.
        onProgress(connected ? 1 : 0);
        // Makes a running service replay its server and connected state through the callbacks, as
        // runningServiceReportsItsStateToANewScreen checks.
        if (dnsManager.isServiceRunning()) {
            dnsManager.requestStart();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here rather than in onDestroyView keeps the presenter listening while the
        // fragment sits on the back stack without a view.
        dnsManager.unsubscribeEvents();
        super.onDestroy();
    }

    private SharedPreferences preferences() {
        // requireContext throws when the fragment is detached, so onServerSelected checks
        // getContext before reaching this.
        return requireContext().getSharedPreferences("dnschanger", Context.MODE_PRIVATE);
    }

    private void showServer(DnsServer dnsServer) {
        server = dnsServer;
        nameText.setText(dnsServer.getName());
        firstDnsText.setText(dnsServer.getFirstDns());
        secondDnsText.setText(dnsServer.getSecondDns());
    }

    /**
     * Shows the no-server toast as a side effect, so call it only when the user's action needs a
     * server.
     */
    private boolean hasServer() {
        if (server == null) {
            Toast.makeText(getContext(), R.string.no_server, Toast.LENGTH_SHORT).show();
        }
        return server != null;
    }

    private void onStartClick() {
        if (connected) {
            dnsManager.requestStop();
        } else if (hasServer()) {
            // prepare returns an intent when the user has not yet granted VPN consent and null
            // when consent is already held.
            Intent consent = VpnService.prepare(getContext());
            if (consent != null) {
                startActivityForResult(consent, VPN_REQUEST);
            } else {
                dnsManager.startService(server);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VPN_REQUEST && resultCode == Activity.RESULT_OK) {
            dnsManager.startService(server);
        }
    }

    private void saveServer() {
        if (hasServer()) {
            new ViewModelProvider(this, DnsProvider.provideViewModelFactory(requireContext()))
                    .get(DnsViewModel.class)
                    .addServer(server)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, throwable -> Log.e("Dnschanger", "Unable to save the server", throwable));
        }
    }

    @Override
    public void onServerSelected(DnsServer dnsServer) {
        // The presenter may call after the fragment is detached; then the selection is dropped,
        // preference write included.
        if (getContext() == null) {
            return;
        }
        preferences().edit().putString(SELECTED_SERVER, gson.toJson(dnsServer)).apply();
        // Kept even without a view, so Start and Save use the new server; the labels are rebuilt
        // from preferences in onViewCreated.
        server = dnsServer;
        if (getView() != null) {
            showServer(dnsServer);
            // The picker is dismissed only if it is still showing under PICKER_TAG; a server
            // replayed by the service finds none.
            Fragment picker = getChildFragmentManager().findFragmentByTag(PICKER_TAG);
            if (picker != null) {
                ((DialogFragment) picker).dismiss();
            }
        }
    }

    @Override
    public void onProgress(int percent) {
        // Any value other than 1 counts as disconnected; onViewCreated passes 1 or 0 from the
        // flag.
        connected = percent == 1;
        if (getView() != null) {
            stateText.setText(connected ? R.string.connected : R.string.disconnected);
            startButton.setText(connected ? R.string.stop : R.string.start);
        }
    }
}
