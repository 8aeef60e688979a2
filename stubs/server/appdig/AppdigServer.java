// Stand-in for the game publisher's appdig server, which can't be had here: a static file
// server over TLS on 127.0.0.1 that answers a GET with the file under its root named by the
// request's path, and 404 where there is none. Its certificate for HOST, made by the JDK's
// keytool, is the one the JVM's HTTPS connections trust, and start() points the JVM's https
// proxy at a tunnel to it, so the app keeps its own URLs.
package appdig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AppdigServer implements HttpHandler {
    private static final String HOST = "www.gamepublisher.example";
    private static final String PASSWORD = "appdig";
    private static SSLContext tls;
    private static volatile int port;
    private final File root;

    private AppdigServer(File root) {
        this.root = root;
    }

    public static HttpServer start(File root) throws Exception {
        if (tls == null) {
            tls = makeTls();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            startTunnel();
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new AppdigServer(root));
        server.start();
        port = server.getAddress().getPort();
        return server;
    }

    private static SSLContext makeTls() throws Exception {
        File store = File.createTempFile("appdig", ".p12");
        store.delete();
        store.deleteOnExit();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), PASSWORD.toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** An https proxy: answers each CONNECT request and joins the client to the running server. */
    private static void startTunnel() throws IOException {
        final ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
        daemon(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Socket client = tunnel.accept();
                        InputStream in = client.getInputStream();
                        // the request ends with an empty line
                        for (int ends = 0, b = 0; ends < 4 && b != -1; ) {
                            b = in.read();
                            ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                        Socket server = new Socket("127.0.0.1", port);
                        pipe(client, server);
                        pipe(server, client);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static void pipe(final Socket from, final Socket to) {
        daemon(new Runnable() {
            public void run() {
                try {
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (IOException e) {
                    // the other side closed first
                }
                try {
                    from.close();
                    to.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "appdig-tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
