/*
 * Callback contract reporting a chosen DnsServer and an integer progress percentage.
 */
package com.utility.app.dnschanger.dnschanger;

import com.utility.app.dnschanger.model.DnsServer;

public interface DnsCallback {
    void onServerSelected(DnsServer dnsServer);

    void onProgress(int percent);
}
