/*
 * Host stand-in for the Android VPN service: Robolectric's VpnService.Builder cannot establish an
 * interface on a JVM. This shadow records the session, addresses and DNS servers that the app's
 * DNSService gives it and returns a real descriptor from establish(). Registered in
 * robolectric.properties.
 */
package com.utility.app.dnschanger.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    /** The builder whose interface was established last. */
    public static ShadowVpnServiceBuilder lastEstablished;

    public String session;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public ParcelFileDescriptor vpnInterface;

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        // This opens a plain temporary file and never returns null, unlike the real establish(),
        // which gives null when the app is not prepared.
        vpnInterface = ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        lastEstablished = this;
        return vpnInterface;
    }
}
