/*
 * Stands in for the MapQuest geocoding web service the app calls (open.mapquestapi.com:
 * geocoding/v1/address and geocoding/v1/reverse), which no machine here reaches. Point the
 * "mapquest_api_url" setting at base() to use it. Replies have the service's JSON shape and come
 * from the small address table below: a search returns the entries whose words contain all words
 * of the query (those inside the boundingBox first), a reverse lookup the entry nearest to the
 * position.
 */
package com.mapquestapi.open;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapQuestApiServer implements AutoCloseable {
    /** street, city (adminArea5), postal code, county (adminArea4), state (adminArea3), country (adminArea1), lat, lng */
    private static final String[][] ADDRESSES = {
            {"Bahnhofstrasse 1", "Zurich", "8001", "Zurich", "ZH", "CH", "47.36667", "8.53950"},
            {"Marktgasse 10", "Bern", "3011", "Bern", "BE", "CH", "46.94818", "7.44446"},
            {"Unter den Linden 77", "Berlin", "10117", "Berlin", "BE", "DE", "52.51630", "13.38070"},
            {"Rue de Rivoli 99", "Paris", "75001", "Paris", "IDF", "FR", "48.86060", "2.33760"},
            {"Main Street 1", "Springfield", "62701", "Sangamon", "IL", "US", "39.80170", "-89.64360"},
    };

    private final HttpServer server;

    /** Starts on a free port of the loopback interface. */
    public MapQuestApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/geocoding/v1/address", exchange -> answer(exchange, address(query(exchange))));
        server.createContext("/geocoding/v1/reverse", exchange -> answer(exchange, reverse(query(exchange))));
        server.start();
    }

    /** The value for the "mapquest_api_url" setting. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String reply(int status, String provided, List<String[]> found) {
        StringBuilder locations = new StringBuilder();
        for (String[] entry : found) {
            locations.append(locations.length() == 0 ? "" : ",").append(location(entry));
        }
        return "{\"info\":{\"statuscode\":" + status + ",\"messages\":[]},\"results\":[{\"providedLocation\":"
                + "{\"location\":\"" + provided.replace("\\", "\\\\").replace("\"", "\\\"") + "\"},\"locations\":["
                + locations + "]}]}";
    }

    private static String location(String[] e) {
        // geocodeQuality is always ADDRESS and there is no geocodeQualityCode, whereas the real
        // service grades each match.
        return "{\"street\":\"" + e[0] + "\",\"adminArea5\":\"" + e[1] + "\",\"adminArea5Type\":\"City\""
                + ",\"postalCode\":\"" + e[2] + "\",\"adminArea4\":\"" + e[3] + "\",\"adminArea4Type\":\"County\""
                + ",\"adminArea3\":\"" + e[4] + "\",\"adminArea3Type\":\"State\",\"adminArea1\":\"" + e[5] + "\""
                + ",\"adminArea1Type\":\"Country\",\"geocodeQuality\":\"ADDRESS\""
                + ",\"latLng\":{\"lat\":" + e[6] + ",\"lng\":" + e[7] + "}"
                + ",\"displayLatLng\":{\"lat\":" + e[6] + ",\"lng\":" + e[7] + "}}";
    }

    private String address(Map<String, String> query) {
        // Only location, maxResults and boundingBox are read. The key parameter is ignored here,
        // while the real service rejects requests that lack a valid key.
        String text = query.getOrDefault("location", "");
        if (text.trim().isEmpty()) {
            return reply(400, text, List.of());
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "-1"));
        double[] box = box(query.get("boundingBox"));
        List<String[]> found = new ArrayList<>();
        for (String[] entry : ADDRESSES) {
            String words = String.join(" ", entry).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
                all &= word.isEmpty() || words.contains(word);
            }
            if (all) {
                found.add(entry);
            }
        }
        // The bounding box (upper left lat, lng, lower right lat, lng) favours the entries inside.
        found.sort(Comparator.comparing((String[] e) -> box != null && !inside(box, e)));
        return reply(0, text, max > 0 && found.size() > max ? found.subList(0, max) : found);
    }

    private String reverse(Map<String, String> query) {
        String[] position = query.getOrDefault("location", "").split(",");
        double lat = Double.parseDouble(position[0]);
        double lng = Double.parseDouble(position[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] entry : ADDRESSES) {
            double dLat = Double.parseDouble(entry[6]) - lat;
            double dLng = (Double.parseDouble(entry[7]) - lng) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = entry;
            }
        }
        return reply(0, query.get("location"), List.<String[]>of(nearest));
    }

    private static double[] box(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        double[] box = new double[4];
        for (int i = 0; i < 4; i++) {
            box[i] = Double.parseDouble(parts[i]);
        }
        return box;
    }

    private static boolean inside(double[] box, String[] e) {
        double lat = Double.parseDouble(e[6]);
        double lng = Double.parseDouble(e[7]);
        return lat <= box[0] && lat >= box[2] && lng >= box[1] && lng <= box[3];
    }
}
