/*
 * Robolectric tests of the DNS changer flow through the real MainActivity: picking a server over
 * the event bus, VPN consent, starting and stopping the service, the VPN configuration recorded by
 * ShadowVpnServiceBuilder, a DnsServer parcel round trip, the no-server case, a running service
 * reporting to a new screen, and saving. Robolectric only records started services, so each test
 * creates the service itself from the recorded intent.
 */
package com.utility.app.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.utility.app.dnschanger.database.DnsProvider;
import com.utility.app.dnschanger.dialog.DnsDialogFragment;
import com.utility.app.dnschanger.dnschanger.DNSService;
import com.utility.app.dnschanger.dnschanger.MainActivity;
import com.utility.app.dnschanger.host.ShadowVpnServiceBuilder;
import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DnschangerTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets fragment transactions posted during setup finish so the Dnschanger views exist.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two IPv4 resolvers, one IPv6 resolver and an empty second IPv6, so the tests cover both the
     * IPv6 address rule and the skipping of empty entries.
     */
    static DnsServer server(String name) {
        DnsServer server = new DnsServer();
        server.setName(name);
        server.setFirstDns("127.0.0.2");
        server.setSecondDns("127.0.0.4");
        server.setFirstDnsIpv6("::1");
        server.setSecondDnsIpv6("");
        return server;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the intent the activity passed to startService and runs create and onStartCommand on a
     * new DNSService.
     */
    private DNSService runStartedService() {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        return Robolectric.buildService(DNSService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void startConnectsThroughTheVpnAndStopDisconnects() {
        // The labels change through the DnsModelEvent alone; no picker is opened.
        DnsDialogFragment.showDialog(server("Local"));
        assertEquals("Local", text(R.id.dnsName));
        assertEquals("127.0.0.2", text(R.id.firstDns));

        // No consent has been given yet, so the click asks for it through an activity result.
        activity.findViewById(R.id.startStop).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK reaches onActivityResult, which starts the service.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        DNSService service = runStartedService();

        ShadowVpnServiceBuilder vpn = ShadowVpnServiceBuilder.lastEstablished;
        assertEquals("Local", vpn.session);
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.4", "::1"), vpn.dnsServers);
        // One IPv4 address plus the IPv6 one, because the server has an IPv6 resolver.
        assertEquals(2, vpn.addresses.size());
        assertEquals(activity.getString(R.string.connected), text(R.id.connectionState));
        assertEquals(activity.getString(R.string.stop), text(R.id.startStop));

        // A second click while connected requests a stop; the service closes the interface and
        // stops itself.
        activity.findViewById(R.id.startStop).performClick();
        // An invalid descriptor shows the VPN interface was closed.
        assertFalse(vpn.vpnInterface.getFileDescriptor().valid());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(activity.getString(R.string.disconnected), text(R.id.connectionState));
        assertEquals(activity.getString(R.string.start), text(R.id.startStop));
    }

    @Test
    public void serverKeepsItsUrlThroughAParcel() {
        DnsServer sent = server("Local");
        sent.setUrl("https://dns.example");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Compares toString before and after the round trip, so every field toString prints, the
        // URL included, must survive writeToParcel and CREATOR.
        assertEquals(sent.toString(), DnsServer.CREATOR.createFromParcel(parcel).toString());
    }

    @Test
    public void startWithoutServerSaysSoAndStartsNothing() {
        activity.findViewById(R.id.startStop).performClick();
        assertEquals(activity.getString(R.string.no_server), ShadowToast.getTextOfLatestToast());
        // Neither the consent request nor the service start happens without a server.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void runningServiceReportsItsStateToANewScreen() {
        // The service runs as if started earlier, and ActivityManager is made to list it so the
        // screen's running-service check finds it.
        Intent started = new Intent(activity, DNSService.class).putExtra("DNSModelIntent", server("Running"));
        Robolectric.buildService(DNSService.class, started).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, DNSService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        // navigation_shop creates a new Dnschanger, whose onViewCreated asks the running service
        // to replay its state.
        activity.findViewById(R.id.navigation_shop).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Running", text(R.id.dnsName));
        assertEquals(activity.getString(R.string.connected), text(R.id.connectionState));
    }

    @Test
    public void saveStoresTheServer() throws Exception {
        // nanoTime makes the name unique, so rows left by other runs do not change the count.
        String name = "Saved " + System.nanoTime();
        DnsDialogFragment.showDialog(server(name));
        activity.findViewById(R.id.saveDns).performClick();
        // The insert runs on the io scheduler, so the test polls until exactly one row with this
        // name exists, or fails after 10 s.
        Host.runUntil(() -> savedCount(activity, name) == 1);
    }

    static long savedCount(Context context, String name) {
        // Takes the first emission of the DAO's observable of all rows, off the main thread, and
        // counts the rows whose name equals name.
        return DnsProvider.provideDao(context).observeAll().subscribeOn(Schedulers.io()).blockingFirst().stream()
                .filter(saved -> name.equals(saved.getName())).count();
    }
}
