package com.utility.app.dnschanger.dnschanger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.utility.app.dnschanger.model.DnsServer;
import com.utility.app.dnschanger.utils.EventBus;
import com.utility.app.dnschanger.utils.events.ConnectedEvent;
import com.utility.app.dnschanger.utils.events.DisconnectedEvent;
import com.utility.app.dnschanger.utils.events.DnsModelEvent;
import com.utility.app.dnschanger.utils.events.StartEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Turns event-bus traffic into view callbacks, and starts or stops the DNS service.
 */
public class DnschangerPresenter {

    private DnsCallback view;
    private EventBus eventBus;
    private Context context;
    private Disposable subscription;

    public DnschangerPresenter(DnsCallback view, EventBus eventBus, Context context){
        this.view = view;
        this.eventBus = eventBus;
        this.context = context;
        subscribeEvents();
    }

    /**
     * Called from the constructor, so every presenter instance adds its own subscriber, which
     * stays until unsubscribeEvents. Connected maps to progress 1 and disconnected to 0; other
     * events are ignored.
     */
    private void subscribeEvents() {
        subscription = eventBus.getEvents().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                if (event instanceof ConnectedEvent){
                    view.onProgress(1);
                } else if (event instanceof DisconnectedEvent){
                    view.onProgress(0);
                } else if (event instanceof DnsModelEvent){
                    view.onServerSelected(((DnsModelEvent) event).getServer());
                }
            }
        });
    }

    public void unsubscribeEvents() {
        subscription.dispose();
    }

    public void requestStart(){
        eventBus.post(new StartEvent());
    }

    public boolean isServiceRunning() {
        // Get the activity manager to query for any services currently running.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Get the class name of the DNS service.
        String vpnServiceName = DNSService.class.getName();

        // Integer.MAX_VALUE asks for all entries. On newer Android releases the list holds only
        // this app's own services, which still includes DNSService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (vpnServiceName.equals(service.service.getClassName())) {
                // DNS service is running, return immediately.
                return true;
            }
        }
        // DNS service is not currently running.
        return false;
    }

    public void startService(DnsServer server) {
        Intent intent = new Intent(context,
                                   DNSService.class);
        // DnsServer travels as an Intent extra, so it must be Serializable or Parcelable, and the
        // service must read this same key.
        intent.putExtra("DNSModelIntent", server);
        // The view is updated before the service starts, without waiting for a connected event.
        view.onServerSelected(server);
        context.startService(intent);

    }

    public void requestStop() {
        eventBus.post(new DisconnectedEvent());
    }
}
