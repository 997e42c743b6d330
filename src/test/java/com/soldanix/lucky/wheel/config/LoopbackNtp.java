/*
 * Serves SNTP replies from a background thread on a loopback UDP socket so that WheelSdk.init can
 * initialize TrueTime without a network. init sets WheelSdk.ntpServers before calling
 * WheelSdk.init, then polls until TrueTime reports initialized. Closing the socket at the end of
 * the try block makes receive throw, which ends the answering thread.
 */
package com.soldanix.lucky.wheel.config;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.instacart.library.truetime.TrueTime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * Calls WheelSdk.init with its NTP servers pointed at an SNTP responder on loopback, whose clock
 * runs offsetMillis ahead of the device's, and stops the responder once TrueTime is initialized.
 */
public final class LoopbackNtp {

    public static void init(Context context, String uid) throws Exception {
        init(context, uid, 0);
    }

    public static void init(Context context, String uid, long offsetMillis) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for ntpServers.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // The thread must be running before init, so the first request gets an answer.
            new Thread(() -> answer(socket, offsetMillis)).start();
            WheelSdk.ntpServers = new String[]{"127.0.0.1:" + socket.getLocalPort()};
            WheelSdk.init(context, uid);
            // Polls at most 500 × 20 ms, that is 10 s, before asserting.
            for (int i = 0; i < 500 && !TrueTime.isInitialized(); i++) {
                Thread.sleep(20);
            }
            assertTrue("TrueTime not initialized from the loopback responder", TrueTime.isInitialized());
        }
    }

    private static void answer(DatagramSocket socket, long offsetMillis) {
        try {
            while (true) {
                byte[] request = new byte[48];
                DatagramPacket packet = new DatagramPacket(request, 48);
                socket.receive(packet);
                // NTP counts seconds from 1900 and Unix time counts from 1970, which are
                // 2,208,988,800 s apart. The int cast keeps the low 32 bits, and putInt writes
                // them as the unsigned NTP seconds field.
                int seconds = (int) ((System.currentTimeMillis() + offsetMillis) / 1000 + 2_208_988_800L);
                // Copies the request's transmit timestamp (bytes 40 to 47) into the originate
                // field (bytes 24 to 31) so the client can match the reply to its request. Receive
                // and transmit get the same whole seconds with zero fractions.
                ByteBuffer reply = ByteBuffer.allocate(48).put(0, (byte) 0x24).put(1, (byte) 1)  //server, stratum 1
                        .put(24, request, 40, 8).putInt(32, seconds).putInt(40, seconds);
                // The reply goes back to the address and port the request came from.
                socket.send(new DatagramPacket(reply.array(), 48, packet.getSocketAddress()));
            }
        } catch (IOException closed) {
            //the socket is closed: stop answering
        }
    }
}
