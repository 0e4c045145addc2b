// Stand-in for the game's servers (not rebuilt): one HTTPS server on 127.0.0.1:443 that answers
// the two paths the SDK posts to from a small table. The hosts file stubs/server/hosts names
// gateway.example and miniapp.example as 127.0.0.1, and the trust store made by
// stubs/server/make-cert.sh trusts its certificate: settings, not code, point the SDK here.
// Run as its own process: java -cp target/classes lygame.StubServer <keystore>
package lygame;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    // TrackingIO thresholds by projectId
    private static final Map<String, String> IPU_ECPM = new HashMap<>();
    // mini apps by appId
    private static final Map<String, String> MINI_APPS = new HashMap<>();

    static {
        IPU_ECPM.put("12", "{\"ecpmNum\":50,\"ipuNum\":1,\"chaIpuNum\":0,\"returnTime\":24}");
        MINI_APPS.put("mini1", "{\"appId\":\"mini1\",\"appName\":\"Mini One\",\"version\":\"1.0\",\"iconUrl\":\"\","
                + "\"url\":\"https://miniapp.example/games/mini1/index.html\",\"down_url\":\"\"}");
    }

    public static void main(String[] args) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/game/app_project/ipu_ecpm", exchange -> answer(exchange, IPU_ECPM, "projectId"));
        server.createContext("/api/h5/getinfo", exchange -> answer(exchange, MINI_APPS, "appId"));
        server.start();
        System.out.println("[server] listening on 127.0.0.1:443");
    }

    /** Looks the request's key up in the table: {"code":0,"data":...}, or code 1 when unknown. */
    private static void answer(HttpExchange exchange, Map<String, String> table, String key) throws java.io.IOException {
        String request = read(exchange.getRequestBody());
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(request);
        String data = m.find() ? table.get(m.group(1)) : null;
        String body = data != null ? "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"
                : "{\"code\":1,\"msg\":\"unknown " + key + "\"}";
        System.out.println("[server] " + exchange.getRequestURI() + " " + request + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
