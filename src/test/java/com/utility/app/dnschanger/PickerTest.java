/*
 * Robolectric tests of the DNS speed list, shown both in the picker dialog behind chooseDns and in
 * the navigation_gifts tab, and of the saved-server list. While the socket from Host.respond is
 * open, the tests expect the server at that address to measure under 50 ms and the other one to
 * measure 900 ms or more. The helper measured waits for a measurement to finish before returning
 * the list. Rows are always built from the adapter, then read for name, speed text and color bar.
 * Because DnsSpeedFragment caches its last measurement in a static field, forgetMeasurements is
 * called first wherever a test depends on which server is fastest.
 */
package com.utility.app.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.utility.app.dnschanger.database.DnsProvider;
import com.utility.app.dnschanger.dialog.DnsDialogFragment;
import com.utility.app.dnschanger.dnschanger.MainActivity;
import com.utility.app.dnschanger.fragment.DnsSpeedFragment;
import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** DnsSpeedFragment keeps its last measurement for the whole process: start without one. */
    private static void forgetMeasurements() throws Exception {
        // The field is static, so set gets a null receiver; if it is renamed, getDeclaredField
        // throws NoSuchFieldException and the test fails.
        Field servers = DnsSpeedFragment.class.getDeclaredField("servers");
        servers.setAccessible(true);
        servers.set(null, new ArrayList<>());
    }

    private Dialog openPicker() {
        activity.findViewById(R.id.chooseDns).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static ListView measured(View root) throws Exception {
        // The list is only filled once the txtlottiecal view turns GONE, which these tests take as
        // the end of measuring; Host.runUntil waits for that.
        Host.runUntil(() -> root.findViewById(R.id.txtlottiecal).getVisibility() == View.GONE);
        return root.findViewById(R.id.listitem);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.list)).getText().toString();
    }

    /**
     * The range includes min and excludes max. For example, 0 and 50 accept 0 to 49 ms.
     * Non-numeric speed text fails in parseLong, and a background that is not a ColorDrawable
     * fails the cast.
     */
    private static void assertSpeed(ListView list, int position, long min, long max, int color) {
        View row = row(list, position);
        long millis = Long.parseLong(((TextView) row.findViewById(R.id.speed_dns)).getText().toString());
        assertTrue(millis + " ms", millis >= min && millis < max);
        assertEquals(color, ((ColorDrawable) row.findViewById(R.id.dnsColor).getBackground()).getColor());
    }

    private static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private String shownName() {
        return ((TextView) activity.findViewById(R.id.dnsName)).getText().toString();
    }

    @Test
    public void speedTestTabListsTheFastestFirst() throws Exception {
        forgetMeasurements();
        // Try-with-resources closes the socket when the block ends, so no answering socket
        // outlives the test.
        try (DatagramSocket answering = Host.respond("127.0.0.2")) {
            activity.findViewById(R.id.navigation_gifts).performClick();
            ShadowLooper.idleMainLooper();
            ListView list = measured(activity.findViewById(R.id.frame_container));
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Local 2", name(list, 0));
            assertSpeed(list, 0, 0, 50, Color.rgb(52, 159, 75));
            assertEquals("Local 3", name(list, 1));
            assertSpeed(list, 1, 900, 1500, Color.rgb(178, 0, 25));
        }
    }

    @Test
    public void refreshInThePickerMeasuresAgain() throws Exception {
        forgetMeasurements();
        View picker = openPicker().getWindow().getDecorView();
        try (DatagramSocket answering = Host.respond("127.0.0.2")) {
            // The first socket is closed before the second opens, so only one address answers at a
            // time.
            assertEquals("Local 2", name(measured(picker), 0));
        }
        try (DatagramSocket answering = Host.respond("127.0.0.3")) {
            // Refresh has to measure again for the order to flip to Local 3 first; a reused result
            // would keep Local 2 on top.
            picker.findViewById(R.id.refreshDns).performClick();
            ListView list = measured(picker);
            assertEquals("Local 3", name(list, 0));
            assertSpeed(list, 0, 0, 50, Color.rgb(52, 159, 75));
        }
    }

    @Test
    public void clickInThePickerSelectsTheServerAndClosesIt() throws Exception {
        // No cached result is cleared here, since the test only needs whichever server comes
        // first.
        Dialog picker = openPicker();
        ListView list = measured(picker.getWindow().getDecorView());
        String first = name(list, 0);
        click(list, 0);
        assertEquals(first, shownName());
        assertFalse(picker.isShowing());
    }

    @Test
    public void clickInTheSpeedTestTabSelectsTheServer() throws Exception {
        activity.findViewById(R.id.navigation_gifts).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = measured(activity.findViewById(R.id.frame_container));
        String first = name(list, 0);
        click(list, 0);
        // Going back leaves the speed tab so that the main screen's dnsName is showing again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(first, shownName());
    }

    @Test
    public void savedListShowsSavesAndASavedServerIsReplaced() throws Exception {
        // The nanoTime suffix keeps the name unique, so saved rows left by other tests cannot
        // match it.
        String name = "Saved " + System.nanoTime();
        DnsDialogFragment.showDialog(DnschangerTest.server(name));
        View picker = openPicker().getWindow().getDecorView();
        measured(picker);
        picker.findViewById(R.id.savedDns).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = picker.findViewById(R.id.listitem);

        // Saving updates the saved list asynchronously, so the test waits until the new name is in
        // the last row.
        activity.findViewById(R.id.saveDns).performClick();
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && name.equals(name(list, list.getAdapter().getCount() - 1)));

        // Subscribing on the io scheduler keeps the DAO query off the main thread. awaitCount(1)
        // takes the current table first, so the next emission comes from the second save.
        TestSubscriber<List<DnsServer>> rows = DnsProvider.provideDao(activity).observeAll()
                .subscribeOn(Schedulers.io()).test();
        rows.awaitCount(1);
        click(list, list.getAdapter().getCount() - 1);
        assertEquals(name, shownName());
        activity.findViewById(R.id.saveDns).performClick();
        rows.awaitCount(2);
        // The second save of the same server must leave one row with that name, not two.
        assertEquals(1, rows.values().get(1).stream().filter(saved -> name.equals(saved.getName())).count());
        rows.dispose();
    }
}
