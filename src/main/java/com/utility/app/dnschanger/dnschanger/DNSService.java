/*
 * VpnService that turns the DnsServer in its start intent into an established VPN interface and
 * reports the outcome on the shared event bus. It also listens on that bus from onCreate until
 * onDestroy. A StartEvent from a newly opened screen is answered by replaying the current server
 * and a ConnectedEvent.
 */
package com.utility.app.dnschanger.dnschanger;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.utility.app.dnschanger.DnsChangerApp;
import com.utility.app.dnschanger.di.component.AppComponent;
import com.utility.app.dnschanger.model.DnsServer;
import com.utility.app.dnschanger.utils.EventBus;
import com.utility.app.dnschanger.utils.events.ConnectedEvent;
import com.utility.app.dnschanger.utils.events.DisconnectedEvent;
import com.utility.app.dnschanger.utils.events.DnsModelEvent;
import com.utility.app.dnschanger.utils.events.StartEvent;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Holds a VPN interface whose DNS servers are those of the chosen server, until a
 * DisconnectedEvent arrives.
 */
public class DNSService extends VpnService {

    /**
     * Set by the members injector in onCreate; the subscription right after it needs eventBus to
     * be filled first.
     */
    EventBus eventBus;
    Context context;
    Gson gson;

    private DnsServer server;
    private ParcelFileDescriptor vpnInterface;
    private Disposable subscription;

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent appComponent = DnsChangerApp.getAppComponent();
        // The method references act as providers, so each value is read from the AppComponent only
        // when the injector asks for it.
        DnsServiceMembersInjector.create(appComponent::getEventBus, appComponent::getContext, appComponent::getGson)
                .injectMembers(this);
        subscription = eventBus.getEvents().subscribe(this::onEvent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start requires the "DNSModelIntent" extra; the server is kept so a later StartEvent
        // can replay it.
        server = intent.getParcelableExtra("DNSModelIntent");
        // The session name is what the system shows for this VPN; the fixed IPv4 address with a
        // 32-bit prefix is added on every start.
        Builder builder = new Builder().setSession(server.getName()).addAddress("10.111.222.1", 32);
        // The IPv6 address is added only when the server has an IPv6 resolver; the test server
        // with "::1" and "" therefore gets two addresses.
        if (!TextUtils.isEmpty(server.getFirstDnsIpv6()) || !TextUtils.isEmpty(server.getSecondDnsIpv6())) {
            builder.addAddress("fd00:111:222::1", 128);
        }
        for (String dns : new String[]{server.getFirstDns(), server.getSecondDns(),
                server.getFirstDnsIpv6(), server.getSecondDnsIpv6()}) {
            if (!TextUtils.isEmpty(dns)) {
                builder.addDnsServer(dns);
            }
        }
        // establish returns null when the app does not hold VPN consent, so null is reported as a
        // disconnect.
        vpnInterface = builder.establish();
        if (vpnInterface != null) {
            eventBus.post(new ConnectedEvent());
        } else {
            eventBus.post(new DisconnectedEvent());
        }
        // Not sticky, so after the process is killed the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    private void onEvent(Object event) {
        if (event instanceof DisconnectedEvent) {
            closeInterface();
            stopSelf();
        } else if (event instanceof StartEvent && vpnInterface != null) {
            eventBus.post(new DnsModelEvent(server));
            eventBus.post(new ConnectedEvent());
        }
    }

    private void closeInterface() {
        if (vpnInterface == null) {
            return;
        }
        try {
            vpnInterface.close();
        } catch (IOException e) {
            Log.e("DNSService", "Unable to close the VPN interface", e);
        }
        // Clearing the field makes a second call a no-op, since both onEvent and onDestroy call
        // this method.
        vpnInterface = null;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops bus events from reaching a service that is being torn down.
        subscription.dispose();
        closeInterface();
        super.onDestroy();
    }
}
