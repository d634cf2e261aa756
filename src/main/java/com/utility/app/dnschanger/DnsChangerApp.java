/*
 * Application subclass that serves as the app's AppComponent: it owns one EventBus and one Gson
 * for the whole process and hands itself out through a static getter.
 */
package com.utility.app.dnschanger;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.dnschanger.di.component.AppComponent;
import com.utility.app.dnschanger.utils.EventBus;

/**
 * The application is the app's one AppComponent, created once by the system.
 */
public class DnsChangerApp extends Application implements AppComponent {

    private static DnsChangerApp instance;

    private final EventBus eventBus = new EventBus();
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        // The static is assigned only here, so getAppComponent returns null to any code that runs
        // before this onCreate.
        instance = this;
    }

    public static AppComponent getAppComponent() {
        return instance;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Gson getGson() {
        return gson;
    }
}
