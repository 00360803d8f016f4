// Stand-in forum server (stubs/server): the entry point. Started by stubs/server/run.sh, in a JVM
// of its own. Listens on
//   UDP 127.0.0.1:123   NTP (NtpServer)
//   TCP 127.0.0.1:443   HTTPS for the fixed https hosts (FixedHostsHandler), keystore from run.sh
//   TCP 127.0.0.1:8080  plain HTTP forum API / server / root / image host (ApiHandler)
// bound in that order, so once 8080 answers everything is up. Keeps all forum state in memory
// (State), loaded from the seed file. System properties (run.sh sets them):
//   standin.seed             seed file (default stubs/server/seed.json)
//   standin.keystore         PKCS12 keystore for HTTPS (password standin.storepass, default changeit)
//   standin.cooldownSeconds  posting cool-down per cookie, seconds (default 3; 0 = none)
//   standin.versionCode      overrides the seed's update versionCode
//   standin.host, standin.httpPort, standin.httpsPort, standin.ntpPort  (127.0.0.1, 8080, 443, 123)
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {

    private final Path seed;
    private final long cooldownSeconds;
    private final Long versionCode;
    private volatile State state;

    private Main(Path seed, long cooldownSeconds, Long versionCode) throws IOException {
        this.seed = seed;
        this.cooldownSeconds = cooldownSeconds;
        this.versionCode = versionCode;
        this.state = new State(seed, cooldownSeconds, versionCode);
    }

    State state() {
        return state;
    }

    /** Test control: back to the seed, with the start-up settings. */
    void reset() throws IOException {
        state = new State(seed, cooldownSeconds, versionCode);
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("standin.host", "127.0.0.1");
        int httpPort = Integer.getInteger("standin.httpPort", 8080);
        int httpsPort = Integer.getInteger("standin.httpsPort", 443);
        int ntpPort = Integer.getInteger("standin.ntpPort", 123);
        Path seed = Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
        long cooldown = Long.getLong("standin.cooldownSeconds", 3L);
        String vc = System.getProperty("standin.versionCode", "");
        Main main = new Main(seed, cooldown, vc.isEmpty() ? null : Long.valueOf(vc));
        InetAddress addr = InetAddress.getByName(host);

        new NtpServer(host, ntpPort).start();

        String keystore = System.getProperty("standin.keystore", "target/stub-server/server.p12");
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new FixedHostsHandler(main));
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(addr, httpPort), 50);
        http.createContext("/", new ApiHandler(main));
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();

        System.out.println("stand-in server: http://" + host + ":" + httpPort + ", https://" + host + ":" + httpsPort
                + ", ntp udp " + host + ":" + ntpPort + ", seed " + seed + ", cooldown " + cooldown + "s");
    }
}
