/*
 * Wraps a JSON object whose modelList array Gson turns into DnsServer objects; getServers returns
 * null when that key is absent.
 */
package com.utility.app.dnschanger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DnsServerList {

    @Expose
    @SerializedName("modelList")
    private List<DnsServer> servers;

    public List<DnsServer> getServers() {
        return servers;
    }

}
