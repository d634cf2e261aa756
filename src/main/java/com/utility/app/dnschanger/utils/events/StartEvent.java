/*
 * Marker that asks a running DNSService to replay its server and connection state.
 */
package com.utility.app.dnschanger.utils.events;

public class StartEvent {
}
