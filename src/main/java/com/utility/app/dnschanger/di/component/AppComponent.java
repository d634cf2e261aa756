/*
 * Interface that DnsChangerApp implements and from which DNSService and DaggerDnschangerInjector
 * read their shared dependencies.
 */
package com.utility.app.dnschanger.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.dnschanger.utils.EventBus;

/**
 * What the app shares with every component: one event bus, the application context and one Gson.
 */
public interface AppComponent {
    EventBus getEventBus();

    Context getContext();

    Gson getGson();
}
