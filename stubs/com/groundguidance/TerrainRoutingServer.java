/*
 * Stands in for the terrain routing web service the app calls (groundguidance.com
 * Service.asmx/PlanRoute), which no machine here reaches. Point the "terrain_routing_url" setting
 * at url() to use it. The reply has the service's XML shape: "(lng, lat, alt)" tuples along the
 * straight line between the requested points, altitudes computed from the coordinates, then a
 * summary text.
 */
package com.groundguidance;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class TerrainRoutingServer implements AutoCloseable {
    /** Segments of a planned route. */
    private static final int SEGMENTS = 8;

    private final HttpServer server;

    /** Starts on a free port of the loopback interface. */
    public TerrainRoutingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Service.asmx/PlanRoute", this::planRoute);
        server.start();
    }

    /** The value for the "terrain_routing_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx/PlanRoute";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** A terrain that rises 1 m per 100 m to the north and falls 0.5 m per 100 m to the east. */
    public static double altitudeAt(double lat, double lng) {
        return Math.round((500 + lat * 1112.0 - lng * 556.0) * 10) / 10.0;
    }

    private void planRoute(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int code = 200;
        String body;
        try {
            double lat1 = Double.parseDouble(query.get("StartLatitude"));
            double lng1 = Double.parseDouble(query.get("StartLongitude"));
            double lat2 = Double.parseDouble(query.get("EndLatitude"));
            double lng2 = Double.parseDouble(query.get("EndLongitude"));
            StringBuilder xml = new StringBuilder(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://primordial.com\">");
            for (int i = 0; i <= SEGMENTS; i++) {
                double lat = lat1 + (lat2 - lat1) * i / SEGMENTS;
                double lng = lng1 + (lng2 - lng1) * i / SEGMENTS;
                xml.append(String.format(Locale.ENGLISH, "(%.6f, %.6f, %.1f)", lng, lat, altitudeAt(lat, lng)));
            }
            xml.append(String.format(Locale.ENGLISH, " Route of %d points, mode %s</string>",
                    SEGMENTS + 1, query.getOrDefault("RoutingMode", "")));
            body = xml.toString();
        } catch (RuntimeException e) {
            code = 500;
            body = "Missing or invalid coordinates";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
