/*
 * Stand-in for the outside servers the app talks to, which can't be had here: the vendor's JSON
 * server (hosts app.vendor.example and app.example) and the lottery web API
 * (api2.sinaapp.com/search/lottery). The app reaches it through the JVM's HTTP proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port), so no URL in the app changes; requests are
 * told apart by path. Every answer is computed from a JSON data file (stubs/data.json by default).
 *
 * Standalone: java -cp fastjson.jar stubs/vendor/VendorServer.java [data file] [port]
 */
package vendor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class VendorServer {
    private final JSONObject data;

    public VendorServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Serves on 127.0.0.1 at port (0: any free port); the bound port is server.getAddress().getPort(). */
    public static HttpServer start(File dataFile, int port) throws IOException {
        final VendorServer stub = new VendorServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/data.json");
        HttpServer server = start(dataFile, args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("vendor stub on 127.0.0.1:" + server.getAddress().getPort() + " serving " + dataFile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] png = image(path.substring("/upload/".length()));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Object answer = answer(path, params);
            byte[] body = (answer == null ? "Not Found" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer for path, or null for 404. */
    Object answer(String path, Map<String, String> params) {
        if (path.equals("/normForJsonquerySomeType")) {
            return Map.of("types", types(params.get("lev"), params.get("parentId"), params.get("type")));
        }
        if (path.equals("/jsonUserDetailed")) {
            JSONObject user = data.getJSONObject("users").getJSONObject(String.valueOf(params.get("user.username")));
            return user == null ? null : Map.of("user", user);
        }
        if (path.equals("/jsonNewsList")) {
            return news(params.get("tid"), number(params.get("dqy"), 1), number(params.get("myts"), 20));
        }
        if (path.startsWith("/search/lottery")) {
            return Map.of("text", Map.of("content", lottery(String.valueOf(params.get("keyword")))));
        }
        String page = data.getJSONObject("homepages").getString(path);
        return page == null ? null : Map.of("content", page);
    }

    private List<Object> types(String lev, String parentId, String type) {
        List<Object> found = new ArrayList<>();
        for (Object o : data.getJSONArray("types")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("lev").equals(lev) && t.getString("parentId").equals(parentId)
                    && t.getString("type").equals(type)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("typeid", t.getString("typeid"));
                row.put("typeName", t.getString("typeName"));
                row.put("minImage", t.getString("minImage"));
                found.add(row);
            }
        }
        return found;
    }

    /** Page dqy (from 1) of myts news of type tid, and the count of all news of that type. */
    private Map<String, Object> news(String tid, int dqy, int myts) {
        List<Object> ofType = new ArrayList<>();
        for (Object o : data.getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (n.getString("tid").equals(tid)) {
                ofType.add(n);
            }
        }
        int from = Math.min(Math.max(dqy - 1, 0) * myts, ofType.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("news", ofType.subList(from, Math.min(from + myts, ofType.size())));
        page.put("count", ofType.size());
        return page;
    }

    /** The lottery's name, issue and date lines, then its numbers after a four-character label. */
    private String lottery(String keyword) {
        JSONObject draw = data.getJSONObject("lottery").getJSONObject(keyword);
        if (draw == null) {
            return "没有找到" + keyword + "的开奖信息";
        }
        return keyword + "\n第" + draw.getString("issue") + "期\n开奖日期" + draw.getString("date")
                + "\n开奖号码" + draw.getString("numbers");
    }

    /** A small solid PNG in the image's colour from the data file, or null if it has none. */
    private byte[] image(String name) throws IOException {
        String colour = data.getJSONObject("images").getString(name);
        if (colour == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
