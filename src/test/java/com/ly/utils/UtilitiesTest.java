/*
 * Checks the utility classes one group per test: HttpClient against a local echo server,
 * BitmapUtil, LocalStorageUtil with the resource-id lookups, StringUtil file text, BaseMapParam
 * type conversions, and PayRequest price parsing alongside AdError messages. The echo server
 * answers with what the client sent, so each HTTP assertion reads the method, query, content type,
 * body and an optional header straight from the response body.
 */
package com.ly.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ly.AppHarness;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.AdError;
import com.ly.child.pay.PayRequest;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseMapParam;
import com.ly.core.bridge.POFactory;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.ResUtil;
import com.ly.core.utils.StringUtil;
import com.sun.net.httpserver.HttpServer;
import com.torsavo.R;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UtilitiesTest extends AppHarness {

    /** A local server that echoes the method, query, content type and body. */
    private static HttpServer echoServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress();
        // backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            // Reads the request body in 1 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The parts are joined with single spaces, and an absent query or content type prints
            // as "null"; a GET with no body therefore ends "null " with a trailing space.
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8");
            String game = exchange.getRequestHeaders().getFirst("X-Game");
            // The header is appended only when sent, so clients without it get the bare four-part
            // answer.
            answer += game == null ? "" : " X-Game=" + game;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent up front so the client receives a fixed-length body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void httpClientSyncAndAsync() throws Exception {
        HttpServer server = echoServer();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            HttpClient client = new HttpClient();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            params.put("b", "x y");
            // GET encodes the params into the query with a space as '+' ("a=1&b=x+y") and sends no
            // content type; postForm instead puts them in the body with a space as "%20".
            HttpResponse get = client.get(url, params);
            assertEquals(200, get.getCode());
            assertEquals("GET a=1&b=x+y null ", get.getBody());
            assertEquals("POST null application/x-www-form-urlencoded a=1&b=x%20y", client.postForm(url, params).getBody());
            assertEquals("POST null application/json; charset=utf-8 {\"k\":\"v\"}", client.postJson(url, "{\"k\":\"v\"}").getBody());

            final HttpResponse[] async = new HttpResponse[1];
            // The callback arrives off the test thread, so waitFor polls until the array slot is
            // set; only the prefix is checked because the JSON key order is not asserted.
            client.postJsonAsync(url, params, response -> async[0] = response);
            waitFor(() -> async[0] != null);
            assertTrue(async[0].getBody().startsWith("POST null application/json; charset=utf-8 {"));

            // the options' headers go with every request
            HttpOptions options = new HttpOptions();
            options.setHeader("X-Game", "puzzle");
            HttpClient withHeader = new HttpClient(options);
            // Two spaces appear before X-Game because the empty body sits between them.
            assertEquals("GET null null  X-Game=puzzle", withHeader.get(url).getBody());
            assertEquals("POST null application/json; charset=utf-8 {} X-Game=puzzle", withHeader.postJson(url, "{}").getBody());
        } finally {
            server.stop(0);
        }
        // nothing listens any more: code stays 0
        assertEquals(0, new HttpClient().get("http://127.0.0.1:" + server.getAddress().getPort() + "/echo").getCode());
    }

    @Test
    public void bitmapsFromFileAppIconAndCompressed() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(SdkManager.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap read = BitmapUtil.getBitmap("file://" + file.getAbsolutePath());
        assertEquals(200, read.getWidth());
        assertEquals(100, read.getHeight());
        assertEquals(200, BitmapUtil.getBitmap(file.getAbsolutePath()).getWidth());
        assertNotNull(BitmapUtil.getBitmap("app://appicon"));
        assertNull(BitmapUtil.getBitmap("other://x"));

        // The byte size of the uncompressed image sets the limit: one byte below it forces a
        // smaller image, while exactly that size returns the same Bitmap instance.
        int size = BitmapUtil.bmpToByteArray(image, false).length;
        Bitmap compressed = BitmapUtil.bmpCompress(image, size - 1);
        assertTrue(compressed.getWidth() < 200);
        assertEquals(image, BitmapUtil.bmpCompress(image, size));
    }

    @Test
    public void localStorageAndResourceLookups() {
        LocalStorageUtil.setString("s", "v");
        LocalStorageUtil.setInt("i", 3);
        assertEquals("v", LocalStorageUtil.getString("s", null));
        assertEquals(3, LocalStorageUtil.getInt("i", 0));
        assertTrue(LocalStorageUtil.contains("s"));
        LocalStorageUtil.remove("s");
        assertFalse(LocalStorageUtil.contains("s"));

        // Binds the resources and package "com.torsavo" so the name lookups below resolve against
        // the app's R.
        POFactory.getInstance().setResource(activity.getResources(), "com.torsavo");
        assertEquals(R.layout.ly_webview, ResUtil.getLayoutId("ly_webview"));
        assertEquals(R.string.ly_exit_yes, ResourcesUtil.getStringId("ly_exit_yes"));
        assertEquals(R.id.ly_webview_title, ResourcesUtil.getId("ly_webview_title"));
        // A name that is all digits comes back as that number, while an unknown name gives 0.
        assertEquals(1234, ResUtil.getDrawableId("1234"));
        assertEquals(0, ResUtil.getDrawableId("no_such_drawable"));
    }

    @Test
    public void textIsReadBackWithItsLines() throws Exception {
        File file = new File(SdkManager.getApplication().getCacheDir(), "lines.txt");
        StringUtil.writeTo("first\nsecond\n", file);
        // Both readAll overloads keep every newline, including the trailing one.
        assertEquals("first\nsecond\n", StringUtil.readAll(file));
        assertEquals("first\nsecond\n", StringUtil.readAll(new FileInputStream(file)));
    }

    @Test
    public void mapParamConversions() {
        Map<String, Object> map = new HashMap<>();
        map.put("num", "12");
        map.put("int", 5);
        map.put("yes", true);
        map.put("word", "abc");
        map.put("float", "1.5");
        BaseMapParam param = new BaseMapParam(map);
        // getInt parses the string "12", turns true into 1 and falls back to the default for "abc"
        // as well as for a missing key.
        assertEquals(12, param.getInt("num", 0));
        assertEquals(1, param.getInt("yes", 0));
        assertEquals(7, param.getInt("word", 7));
        assertEquals(7, param.getInt("missing", 7));
        // getBoolean treats the Integer 5 as true and the word "abc" as false even when the
        // default is true.
        assertTrue(param.getBoolean("int", false));
        assertFalse(param.getBoolean("word", true));
        assertEquals(1.5f, param.getFloat("float", 0), 0);
        // getString turns the Integer 5 into "5".
        assertEquals("5", param.getString("int"));
        assertEquals("d", param.getString("missing", "d"));
    }

    @Test
    public void payPriceAndAdErrors() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "4");
        PayRequest request = new PayRequest(map);
        // The id arrives as the string "4" and is read as the int 4.
        assertEquals(4, request.getId());
        // Each pair is a price string and the cents expected: "12.34" gives 1234 and "0.05" gives
        // 5, while "12", ".5" and "1.5" all give 0.
        for (String[] price : new String[][]{{"12.34", "1234"}, {"0.05", "5"}, {"12", "0"}, {".5", "0"}, {"1.5", "0"}}) {
            request.setPrice(price[0]);
            assertEquals(price[0], Integer.parseInt(price[1]), request.getPriceInt());
        }
        assertEquals("没有加载成功的广告", new AdError(AdError.CODE_AD_NOT_READY).getMsg());
        assertEquals("无广告填充", new AdError(AdError.CODE_NO_AD).getMsg());
        // A code with no known message gives a null message.
        assertNull(new AdError(42).getMsg());
        AdError error = new AdError(3001);
        assertEquals("code: 3001, msg: 加载广告失败", error.toString());
        error.setSdkCode(-7);
        // toString appends the SDK code only once it has been set.
        assertEquals("code: 3001, msg: 加载广告失败, sdkCode: -7", error.toString());
    }
}
