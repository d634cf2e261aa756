/*
 * Carries a chosen server over the event bus; DNSService also posts one to replay its current
 * server.
 */
package com.utility.app.dnschanger.utils.events;

import com.utility.app.dnschanger.model.DnsServer;

public class DnsModelEvent {
    private final DnsServer server;

    public DnsModelEvent(DnsServer server) {
        this.server = server;
    }

    public DnsServer getServer() {
        return server;
    }
}
