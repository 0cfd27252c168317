/*
 * The XMPP server for runs and tests on this machine (not part of the app): starts Debian's prosody
 * with stubs/xmpp/prosody.cfg.lua on a free loopback port, data in target/xmpp/<port>, and makes
 * accounts with prosodyctl against the same config. The process ends with the JVM. The replacement
 * server starts it (JabberCommands) and names it in its config as the oto trx Jabber server.
 */
package mkios.xmpp;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Prosody {

    /** The one virtual host. */
    public static final String DOMAIN = "localhost";

    private final File config;
    private final File data;
    private final int port;
    private final Process process;

    private Prosody(File config, File data, int port) throws IOException {
        this.config = config;
        this.data = data;
        this.port = port;
        process = builder("prosody", "--config", config.getPath(), "-F").redirectErrorStream(true)
                .redirectOutput(new File(data, "prosody.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    /** Starts prosody and waits until it takes connections; null when prosody is not installed. */
    public static Prosody start() throws IOException {
        File config = new File("stubs/xmpp/prosody.cfg.lua").getAbsoluteFile();
        if (!new File("/usr/bin/prosody").canExecute()) {
            System.err.println("Prosody: /usr/bin/prosody is missing (apt-get install prosody): no XMPP server");
            return null;
        }
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        File data = new File("target/xmpp/" + port).getAbsoluteFile();
        if (!data.mkdirs() && !data.isDirectory()) throw new IOException("Cannot make " + data);
        Prosody p = new Prosody(config, data, port);
        for (long deadline = System.currentTimeMillis() + 15000; ; ) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
                return p;
            } catch (IOException e) {
                if (!p.process.isAlive() || System.currentTimeMillis() > deadline) {
                    p.process.destroy();
                    throw new IOException("prosody did not start, see " + data + "/prosody.out", e);
                }
                sleep(100);
            }
        }
    }

    /** host:port, as the app's config names a Jabber server. */
    public String server() {
        return "127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    /** Makes (or resets) the account user@localhost; user may also be given with @localhost. */
    public void register(String user, String password) throws IOException {
        String name = user.endsWith("@" + DOMAIN) ? user.substring(0, user.length() - DOMAIN.length() - 1) : user;
        Process p = builder("prosodyctl", "--config", config.getPath(), "register", name, DOMAIN, password)
                .redirectErrorStream(true).redirectOutput(new File(data, "prosodyctl.out")).start();
        try {
            if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroy();
                throw new IOException("prosodyctl register " + name + " failed, see " + data + "/prosodyctl.out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private ProcessBuilder builder(String... command) {
        ProcessBuilder b = new ProcessBuilder(Arrays.asList(command)).directory(data);
        Map<String, String> env = b.environment();
        env.put("MKIOS_XMPP_DATA", data.getPath());
        env.put("MKIOS_XMPP_PORT", String.valueOf(port));
        return b;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
