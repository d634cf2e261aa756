package com.utility.app.dnschanger.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.dialog.DnsDialogFragment;
import com.utility.app.dnschanger.dialog.Refreshable;
import com.utility.app.dnschanger.model.DnsServer;
import com.utility.app.dnschanger.model.DnsServerList;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DnsSpeedFragment extends Fragment implements Refreshable {

    private static List<DnsServer> servers = new ArrayList<>();

    private DnsListAdapter adapter;

    private boolean refreshRequested = false;
    private DatagramSocket socket;

    private LinearLayout loadingLayout;


    private List<DnsServer> displayServers() {

        loadingLayout.setVisibility(View.VISIBLE);

        if (servers.size() != 0 && !refreshRequested) {

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {

                        adapter.replaceServers(servers);
                    }
                    Log.e("", "Mesage " + servers);
                    loadingLayout.setVisibility(View.GONE);
                }
            });

        } else {
            // Network access must not run on the main thread
            new Thread(() -> measureSpeeds()).start();
            refreshRequested = false;
        }
        return servers;
    }


    private byte[] buildDnsQuery(String hostname){
        String first =  hostname.substring(0,hostname.indexOf("."));
        String second = hostname.substring(hostname.indexOf(".")+1);

        // Header: id 1, recursion desired, one question and no other records
        String query = "\u0000\u0001\u0001\u0000" + "\u0000\u0001\u0000\u0000\u0000\u0000\u0000\u0000";

        // Each label is prefixed with its length
        query += (char) first.length();
        query += first;
        query += (char) second.length();
        query += second;
        // The root label ends the name; then type A and class IN
        query += "\u0000\u0000\u0001\u0000\u0001";

        byte[] returnedQuery = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            returnedQuery = query.getBytes(StandardCharsets.US_ASCII);
        }
        return returnedQuery;
    }


    private void measureSpeeds() {

        try {
            InputStream is = getActivity().getAssets().open("dns_servers.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");


            Gson gson = new Gson();
            DnsServerList dnsServerList = gson.fromJson(json, DnsServerList.class);
            // Measured here and handed to the shared list on the UI thread, which reads it
            List<DnsServer> servers = dnsServerList.getServers();

            socket = new DatagramSocket();

            for (
                    DnsServer server :
                    servers) {


                int index = servers.indexOf(server);

                String hostname = server.toString();

                byte[] queryPacket = buildDnsQuery(hostname);

                DatagramPacket pkt = new DatagramPacket(queryPacket, queryPacket.length,
                        InetAddress.getByName(server.getFirstDns()),
                        53);
                Log.e("kanto_extra", "host: " + server.getName() + ", DNS: GoogleDNS");

                socket.close();
                socket = new DatagramSocket();
                socket.send(pkt);


                byte[] responsePacketBuf = new byte[512];
                DatagramPacket responsePacketData = new DatagramPacket(responsePacketBuf, responsePacketBuf.length);
                Long tStart = SystemClock.elapsedRealtime();

                socket.setSoTimeout(1000);
                try {

                    socket.receive(responsePacketData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Long tEnd = SystemClock.elapsedRealtime();
                Long tDelta = tEnd - tStart;
                Log.v("Kanto_time", "Speed for " + server.getName() + " " + tDelta.toString());

                server.setResponseTime(tDelta);
                Log.v("Kanto_time", "Speed for " + server.getName() + " " + tDelta.toString());
                servers.set(index, server);


            }
            socket.close();


            Collections.sort(servers, new Comparator<DnsServer>() {
                public int compare(DnsServer obj1, DnsServer obj2) {
                    // Ascending order
                    return (int) (obj1.getResponseTime() - obj2.getResponseTime());
                }
            });


            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DnsSpeedFragment.servers = servers;
                    if (adapter != null) {

                        adapter.replaceServers(servers);
                    }
                    Log.e("", "Mesage " + servers);
                    loadingLayout.setVisibility(View.GONE);
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> loadingLayout.setVisibility(View.GONE));
            }
        }

    }


    public static DnsSpeedFragment newInstance() {
        DnsSpeedFragment fragment = new DnsSpeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    private void onServerClick(AdapterView<?> parent, View view, int position, long id) {
        DnsDialogFragment.showDialog((DnsServer) adapter.getItem(position));
    }

    @Override
    public void refresh() {
        refreshRequested = true;
        displayServers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_defult_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ListView listView = view.findViewById(R.id.listitem);
        loadingLayout = view.findViewById(R.id.txtlottiecal);


        adapter = new DnsListAdapter(requireContext(), new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onServerClick(parent, view1, position, id));

        displayServers();
    }
}
