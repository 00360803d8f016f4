// Stand-in forum server (stubs/server): a minimal NTP server on UDP (127.0.0.1:123 by default) for
// the time sources com.telvilor.utils.TimeUtils asks. Every client request (mode 3) gets a server
// reply (mode 4, same version, stratum 2) whose originate timestamp echoes the client's transmit
// timestamp and whose receive/transmit timestamps are this machine's current time.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

final class NtpServer implements Runnable {

    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket;

    NtpServer(String host, int port) throws SocketException, IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
    }

    void start() {
        Thread t = new Thread(this, "ntp");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void run() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                long receiveMillis = System.currentTimeMillis();
                if (in.getLength() < 48) {
                    continue;
                }
                int mode = buf[0] & 0x7;
                if (mode != 3) {
                    continue;
                }
                int version = (buf[0] >> 3) & 0x7;
                byte[] out = new byte[48];
                out[0] = (byte) ((version << 3) | 4); // LI 0, VN as asked, mode 4 (server)
                out[1] = 2;                          // stratum
                out[2] = buf[2];                     // poll, as asked
                out[3] = (byte) -20;                 // precision, about a microsecond
                // root delay 0; root dispersion about 1 ms (16.16 fixed point)
                out[10] = 0;
                out[11] = 0x41;
                // This four-letter ASCII reference identifier goes with stratum 2 here, whereas
                // RFC 5905 uses such codes only at stratum 1 and above it the upstream server's
                // IPv4 address or a hash; the reference timestamp below is also the receive time,
                // not the last clock update.
                out[12] = 'L';
                out[13] = 'O';
                out[14] = 'C';
                out[15] = 'L';
                writeTimestamp(out, 16, receiveMillis);        // reference
                System.arraycopy(buf, 40, out, 24, 8);         // originate = client's transmit
                writeTimestamp(out, 32, receiveMillis);        // receive
                writeTimestamp(out, 40, System.currentTimeMillis()); // transmit
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
                System.err.println("ntp: " + e);
            }
        }
    }

    private static void writeTimestamp(byte[] b, int off, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = ((millis % 1000) << 32) / 1000;
        for (int i = 3; i >= 0; i--) {
            b[off + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            b[off + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}
