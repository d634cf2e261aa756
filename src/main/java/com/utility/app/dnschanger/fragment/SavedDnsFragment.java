/*
 * Shows DNS servers supplied by a DnsViewModel in a list and opens DnsDialogFragment for a tapped
 * server. onViewCreated obtains the view model and subscribes to its server stream on an IO
 * scheduler. Each emitted list is delivered on the main thread to showServers, which builds a new
 * DnsListAdapter around it. The subscription lives in a CompositeDisposable that onStop clears,
 * and refresh only writes a log line.
 */
package com.utility.app.dnschanger.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.dialog.DnsDialogFragment;
import com.utility.app.dnschanger.dialog.Refreshable;
import com.utility.app.dnschanger.model.DnsServer;
import com.utility.app.dnschanger.database.DnsProvider;
import com.utility.app.dnschanger.database.DnsViewModel;
import com.utility.app.dnschanger.database.DnsViewModelFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SavedDnsFragment extends Fragment  implements Refreshable {

    private ListView listView;
    private DnsListAdapter adapter;
    private List<DnsServer> servers = new ArrayList<>();
    private DnsViewModel viewModel;
    private DnsViewModelFactory viewModelFactory;
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Each emission replaces both the list and the adapter instead of updating the old adapter;
     * the new adapter holds the emitted list object itself.
     */
    private void showServers(List<DnsServer> list) throws Exception {
        servers = list;
        Log.e("TAG", "Showed " + servers.size() );

        adapter = new DnsListAdapter(getActivity(), servers);
        listView.setAdapter(adapter);
    }

    /**
     * The adapter exists once the first list arrives, and before that the ListView has no rows to
     * tap.
     */
    private void onServerClick(AdapterView<?> parent, View view, int position, long id) {
        DnsDialogFragment.showDialog((DnsServer) adapter.getItem(position));
    }

    public static SavedDnsFragment newInstance() {
        SavedDnsFragment fragment = new SavedDnsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Writes a log line only; the list changes only through the subscription.
     */
    @Override
    public void refresh() {
        Log.e("TAG","SavedItem");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_dns, container, false);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes the subscription but leaves the container reusable. The subscription
        // is added only in onViewCreated, so updates stop until the view is created again.
        disposables.clear();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModelFactory = DnsProvider.provideViewModelFactory(requireContext());

        viewModel = new ViewModelProvider(this, viewModelFactory).get(DnsViewModel.class);

        listView = view.findViewById(R.id.listitem);

        // Subscription work runs on Schedulers.io(), while results and errors are observed on the
        // main thread, where setAdapter has to run; an error is only logged.
        disposables.add(viewModel.observeServers()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(list -> showServers(list), throwable -> Log.e("TAG", "Unable to get username", throwable)));


        listView.setOnItemClickListener((parent, view1, position, id) -> onServerClick(parent, view1, position, id));

    }
}
