/*
 * Gives out the DAO of the singleton database and a view-model factory built around it, so screens
 * never build the database themselves.
 */
package com.utility.app.dnschanger.database;

import android.content.Context;

public class DnsProvider {
    public static DnsDao provideDao(Context context) {
        return DNSDatabase.getInstance(context).dnsDao();
    }
    public static DnsViewModelFactory provideViewModelFactory(Context context) {
        DnsDao dao = provideDao(context);
        return new DnsViewModelFactory(dao);
    }
}
