/* Stand-in for the ad server (api.adserver.example, /Advertisement/1.1/...), not the real service:
 * a small HTTP server that the phone reaches through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Each answer is computed from the request. Start: java adserver.AdServer PORT */
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {

    private static final String PATH = "/Advertisement/1.1/";
    private static final String BASE = "http://api.adserver.example" + PATH;
    // The user agent that each phone model's browser sent to SetUserAgent
    private final Map<String, String> userAgents = new HashMap<String, String>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new AdServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("ad server stand-in on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
        form.putAll(form(new String(read(exchange.getRequestBody()), "UTF-8")));
        String aid = form.containsKey("aid") ? form.get("aid") : "";
        String type = "text/plain";
        byte[] answer;
        if (call.equals("GetUserAgent")) {
            String userAgent = userAgents.get(form.get("model"));
            answer = (userAgent == null ? "false" : userAgent).getBytes("UTF-8");
        } else if (call.equals("SetUserAgent")) {
            userAgents.put(form.get("model"), exchange.getRequestHeaders().getFirst("User-Agent"));
            answer = ("user agent stored for " + form.get("model")).getBytes("UTF-8");
        } else if (call.equals("GetAds")) {
            type = "application/json";
            answer = ads(aid, form.get("width")).getBytes("UTF-8");
        } else if (call.equals("Banner")) {
            type = "image/png";
            answer = banner(aid, Integer.parseInt(form.get("width")));
        } else if (call.equals("Beacon")) {
            answer = ("beacon counted for " + aid).getBytes("UTF-8");
        } else if (call.equals("Click")) {
            answer = ("clicked the ad for " + aid).getBytes("UTF-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** An ad for every app that names itself; none for a request without an app id. */
    private static String ads(String aid, String width) throws IOException {
        Map<String, String> ad = new HashMap<String, String>();
        ad.put("isAdFound", aid.length() > 0 ? "true" : "false");
        if (aid.length() > 0) {
            String query = "?aid=" + URLEncoder.encode(aid, "UTF-8");
            ad.put("url", BASE + "Click" + query);
            ad.put("image", BASE + "Banner" + query + "&width=" + width);
            ad.put("type", "png");
            ad.put("text", "Ad for " + aid);
            ad.put("ShowAt", "banner");
            ad.put("BeaconURL", BASE + "Beacon" + query);
        }
        return new JSONObject(ad).toString();
    }

    /** A PNG banner of the asked width, 50 pixels high. */
    private static byte[] banner(String aid, int width) throws IOException {
        BufferedImage image = new BufferedImage(width, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1f5fa8));
        g.fillRect(0, 0, width, 50);
        g.setColor(Color.WHITE);
        g.drawString("Ad for " + aid, 8, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (text != null && text.length() > 0) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
