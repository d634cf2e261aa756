/*
 * Contract that the Refresh button of DnsDialogFragment relies on for every list it hosts.
 */
package com.utility.app.dnschanger.dialog;

/**
 * A server list that can measure or load its servers again.
 */
public interface Refreshable {
    void refresh();
}
