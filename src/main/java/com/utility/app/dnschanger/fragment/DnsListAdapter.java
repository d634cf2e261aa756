/*
 * Adapts a list of DnsServer objects to a ListView, showing each server's name and measured
 * response time beside a coloured marker. The adapter keeps the caller's list by reference instead
 * of copying it. replaceServers clears and refills that same list and then notifies the view.
 * getView reads the list by position on every bind, and getItemId is simply the position.
 */
package com.utility.app.dnschanger.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.utility.app.dnschanger.R;
import com.utility.app.dnschanger.model.DnsServer;

import java.util.List;

public class DnsListAdapter extends BaseAdapter {

    Context context;
    private List<DnsServer> servers;


    public DnsListAdapter(Context context, List<DnsServer> dnsServerList) {
        super();
        this.servers = dnsServerList;

        this.context = context;


    }

    /**
     * Empties and refills the held list in place, then tells the ListView to rebind; any other
     * holder of that list object sees the change too.
     */
    public void replaceServers(List<DnsServer> dnsServerList) {
        servers.clear();
        servers.addAll(dnsServerList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return servers.size();

    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A recycled row arrives as convertView, so only a fresh row is inflated, and it is
        // inflated without a parent.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.customitem, null);
        }


        TextView nameText = convertView.findViewById(R.id.list);
        TextView speedText = convertView.findViewById(R.id.speed_dns);
        View speedColor = convertView.findViewById(R.id.dnsColor);


        // Speed colour: green below 50 ms, orange below 100 ms, red otherwise
        if (servers.get(position).getResponseTime() == null) {

            // A server with no measured time shows neither the colour marker nor the number.
            speedColor.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
        }
        else if (servers.get(position).getResponseTime() < 50) {

            // Example: 30 ms is green; 75 ms fails the first test and is orange; 150 ms falls
            // through to red.
            speedColor.setBackgroundColor(Color.rgb(52, 159, 75));
        } else if (servers.get(position).getResponseTime() < 100) {
            speedColor.setBackgroundColor(Color.rgb(255, 159, 10));
        } else if (servers.get(position).getResponseTime() > 99)

        {
            speedColor.setBackgroundColor(Color.rgb(178, 0, 25));
        }

        Log.e("TAG", " Name " + servers.get(position).getName() + " Speed : " + servers.get(position).getResponseTime());


        nameText.setText(servers.get(position).getName());
        // Concatenation turns the Long into text; a null time gives the text "null", which goes
        // into the view hidden above.
        speedText.setText(servers.get(position).getResponseTime() + "");
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is reordered.
        return position;
    }
}
