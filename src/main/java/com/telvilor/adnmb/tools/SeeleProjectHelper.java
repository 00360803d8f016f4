/*
 * Occasionally sends a thread page's getSeeleProjectMsg text as one UDP datagram to
 * SEELE_PROJECT_HOST on HOST_PORT. sendTamashii drops empty messages, then lets about one call in
 * a thousand go through, and does the host lookup and send on a new thread. getHostAddress caches
 * the resolved address in a static field and uses resolvingDomain so overlapping calls return null
 * instead of starting a second lookup.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;

import com.telvilor.adnmb.newmodel.PlainThreadPage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

import org.apache.commons.io.IOUtils;

public class SeeleProjectHelper {

    private static final String TAG = "SeeleProjectHelper";

    /**
     * 项目域名
     */
    public static final String SEELE_PROJECT_HOST = "relay-host.example";
    private static final int HOST_PORT = 23456;

    /**
     * 是否正在解析域名
     */
    private static boolean resolvingDomain;

    private static InetAddress hostAddress;

    /**
     * 发送概率为 x / 1000
     */
    private static final int SEND_PROBABILITY_OF_1000 = 1;

    public static void sendTamashii(PlainThreadPage threadPage) {

        String msg = threadPage.getSeeleProjectMsg();

        // 没有检测到则不继续
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Random random = new Random();
        // nextInt(1000) yields 0 to 999; with SEND_PROBABILITY_OF_1000 = 1 only 0 passes, giving
        // 1/1000, and a value of 5 would give 5/1000.
        int prob = random.nextInt(1000);
        // 千分之一的概率触发
        boolean send = prob < SEND_PROBABILITY_OF_1000;
        if (!send) {
            return;
        }

        Thread senderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread because getHostAddress can block for up to three
                // seconds.
                InetAddress address = getHostAddress();

                // 解析不出时不发送
                if (address == null) {
                    // A null address, whether unresolved or because a lookup is already under way,
                    // drops this message and does not retry.
                    return;
                }
                DatagramSocket datagramSocket = null;
                try {
                    datagramSocket = new DatagramSocket();
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    byte[] msgBytes = msg.getBytes();
                    DatagramPacket datagramPacket = new DatagramPacket(msgBytes, msgBytes.length, address, HOST_PORT);
                    datagramSocket.send(datagramPacket);
                } catch (Exception ignored) {
                } finally {
                    // Runs whether or not the send failed, and closeQuietly accepts the null left
                    // when the socket constructor throws.
                    IOUtils.closeQuietly(datagramSocket);
                }
            }
        });
        senderThread.start();

    }

    public static InetAddress getHostAddress() {

        // 已解析过则直接返回
        if (hostAddress != null) {
            return hostAddress;
        }

        // 正在解析中
        if (resolvingDomain) {
            return null;
        }
        resolvingDomain = true;
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        hostAddress = InetAddress.getByName(SEELE_PROJECT_HOST);
                    } catch (Exception ignored) {

                    }
                }
            });
            thread.start();
            // Waits at most 3000 ms. interrupt() only signals the thread, so if the lookup still
            // finishes, hostAddress is set for a later call.
            thread.join(3000);
            // 超时则中断
            if (thread.isAlive()) {
                thread.interrupt();
            }

        } catch (Exception ignored) {

        }
        // Cleared after the wait so the next call may try again when this one failed.
        resolvingDomain = false;
        if (hostAddress != null) {
            return hostAddress;
        } else {
            return null;
        }
    }

}
