/* Stand-in for TrueTime: a small SNTP client with just the members that the lucky-wheel library calls. */
package com.instacart.library.truetime;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * build() gives a builder that names the NTP host; b_3 asks that host, within the bounds c, d, e_3
 * and f; f() keeps the answer, after which now() is the device's clock corrected by the host's.
 */
public final class TrueTime {

    public static final String a = "TrueTime";             //log tag
    public static final Sntp b_3 = new Sntp();
    public static float c = 100;                            //root delay max, ms
    public static float d = 100;                            //root dispersion max, ms
    public static int e_3 = 750;                            //server response delay max, ms
    public static int f = 30_000;                           //timeout, ms

    private static volatile Long offset;                    //host's clock less the device's, ms

    public String g;                                        //the NTP host

    public static TrueTime build() {
        return new TrueTime();
    }

    public TrueTime withNtpHost(String host) {
        g = host;
        return this;
    }

    public TrueTime e() {
        return this;
    }

    public TrueTime a(Context context) {
        return this;
    }

    public static boolean isInitialized() {
        return offset != null;
    }

    /**
     * Keeps the offset of b_3's last answer.
     */
    public static void f() {
        if (b_3.offset == null) {
            throw new IllegalStateException("no NTP answer to keep");
        }
        offset = b_3.offset;
    }

    public static Date now() {
        if (!isInitialized()) {
            throw new IllegalStateException("TrueTime is not initialized");
        }
        return new Date(System.currentTimeMillis() + offset);
    }

    public static final class Sntp {

        private static final long NTP_EPOCH = -2_208_988_800_000L;     //1900-01-01 in Unix ms

        volatile Long offset;

        /**
         * One SNTP request (RFC 4330) to host, or host:port (123 by default). A reply past the
         * bounds is refused with an IOException.
         */
        public synchronized void a(String host, float rootDelayMax, float rootDispersionMax,
                                   int serverResponseDelayMax, int timeoutMillis) throws IOException {
            int colon = host.lastIndexOf(':');
            InetAddress address = InetAddress.getByName(colon < 0 ? host : host.substring(0, colon));
            int port = colon < 0 ? 123 : Integer.parseInt(host.substring(colon + 1));
            byte[] request = new byte[48];
            request[0] = 0x1B;                                          //LI 0, version 3, client
            byte[] reply = new byte[48];
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(timeoutMillis);
                long t1 = System.currentTimeMillis();
                long start = System.nanoTime();
                writeTimestamp(request, 40, t1);
                socket.send(new DatagramPacket(request, 48, address, port));
                DatagramPacket packet = new DatagramPacket(reply, 48);
                socket.receive(packet);
                long t4 = t1 + (System.nanoTime() - start) / 1_000_000;

                int leap = (reply[0] >> 6) & 3;
                int mode = reply[0] & 7;
                int stratum = reply[1] & 0xff;
                if (packet.getLength() < 48 || leap == 3 || (mode != 4 && mode != 5) || stratum < 1 || stratum > 15) {
                    throw new IOException("unusable NTP reply from " + host);
                }
                double rootDelay = read32(reply, 4) * 1000.0 / 65536;           //signed 16.16 s
                double rootDispersion = (read32(reply, 8) & 0xffffffffL) * 1000.0 / 65536;
                if (rootDelay > rootDelayMax || rootDispersion > rootDispersionMax) {
                    throw new IOException("NTP root delay or dispersion too large: " + host);
                }
                long t2 = readTimestamp(reply, 32);
                long t3 = readTimestamp(reply, 40);
                if (t4 - t1 - (t3 - t2) > serverResponseDelayMax) {
                    throw new IOException("NTP reply too slow: " + host);
                }
                offset = ((t2 - t1) + (t3 - t4)) / 2;
            }
        }

        private static int read32(byte[] b, int at) {
            return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
        }

        private static long readTimestamp(byte[] b, int at) {
            long seconds = read32(b, at) & 0xffffffffL;
            long fraction = read32(b, at + 4) & 0xffffffffL;
            return NTP_EPOCH + seconds * 1000 + fraction * 1000 / 0x100000000L;
        }

        private static void writeTimestamp(byte[] b, int at, long millis) {
            long ms = millis - NTP_EPOCH;
            long seconds = ms / 1000;
            long fraction = ms % 1000 * 0x100000000L / 1000;
            for (int i = 0; i < 4; i++) {
                b[at + i] = (byte) (seconds >> (24 - 8 * i));
                b[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
            }
        }
    }
}
