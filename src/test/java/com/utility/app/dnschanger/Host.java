/*
 * Static test helpers that need the host machine: runUntil steps Robolectric's main looper in line
 * with the wall clock, respond starts a UDP thread that echoes DNS queries, and find searches a
 * view tree depth first.
 */
package com.utility.app.dnschanger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: a clock that follows real time, a DNS responder on this machine,
 * and finding views that have no id.
 */
final class Host {

    /** Runs the main looper, its clock following real time, until done holds (10 s at most). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        long start = System.nanoTime();
        long advanced = 0;
        while (!done.getAsBoolean()) {
            long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            if (elapsed > 10_000) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock only by the real time since the last step, so delayed
            // messages run when they would on a device; checks at 0, 5 and 11 ms advance it by 0,
            // 5 and 6 ms.
            ShadowLooper.idleMainLooper(elapsed - advanced, TimeUnit.MILLISECONDS);
            advanced = elapsed;
            // The sleep gives background threads, such as Rx io workers, time to make progress
            // between checks.
            Thread.sleep(5);
        }
    }

    /** Answers each one-question DNS query sent to address:53 with the same bytes, until closed. */
    static DatagramSocket respond(String address) throws IOException {
        // The caller closes the returned socket, which ends the responder thread through the
        // IOException below.
        DatagramSocket socket = new DatagramSocket(53, InetAddress.getByName(address));
        Thread responder = new Thread(() -> {
            // One buffer is reused for every datagram; each is answered before the next receive
            // overwrites it.
            byte[] buffer = new byte[512];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    if (isQuery(buffer, packet.getLength())) {
                        // receive filled in the sender's address and port, so the unchanged bytes
                        // go straight back to the asker.
                        socket.send(packet);
                    }
                }
            } catch (IOException closed) {
                // the test closed the socket
            }
        });
        // Daemon, so a responder blocked in receive never keeps the JVM running.
        responder.setDaemon(true);
        responder.start();
        return socket;
    }

    /** A header asking one question, a name that the root label ends, then type and class. */
    private static boolean isQuery(byte[] packet, int length) {
        // The question name starts after the 12-byte header; each label is a length byte followed
        // by that many bytes.
        int at = 12;
        while (at < length && packet[at] != 0) {
            // For the name "a": offset 12 holds 1, 13 holds 'a', 14 holds 0, so at ends at 14.
            at += packet[at] + 1;
        }
        // Byte 5 is the low byte of the question count; after the root label come two type and two
        // class bytes, hence at + 5 == length, so the name "a" needs exactly 19 bytes.
        return length > 12 && packet[5] == 1 && at + 5 == length;
    }

    /** The first view of the given type, or the first TextView with the given text. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Parents are checked before their children; a non-null text assumes type is TextView or a
        // subclass of it.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Host() {
    }
}
