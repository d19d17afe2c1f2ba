// Replacement server for the map tile servers that the app names (described below).
package org.openstreetmap.tiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the tile servers that com.fenbeno.model.MapDefinition names (tile.openstreetmap.org,
 * a.tile.opentopomap.org, tile.stamen.com, tile.thunderforest.com, tiles.openseamap.org, ...),
 * which no machine here reaches. The setting "tile_host" (MapDefinition.TILE_HOST) points the app
 * at it: a tile URL then reads http://HOST:PORT/&lt;original host&gt;/&lt;path&gt;/z/x/y.ext.
 * Every such request gets a plain 256x256 PNG whose colour is computed from z, x and y; any other
 * path gets 404. Run it with {@code java org.openstreetmap.tiles.TileServer [port]} (default 8090).
 */
public final class TileServer {

    public static final int DEFAULT_PORT = 8090;
    public static final int TILE_SIZE = 256;

    private final HttpServer server;

    private TileServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static TileServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.createContext("/", TileServer::handle);
        server.start();
        return new TileServer(server);
    }

    public static void main(String[] args) throws IOException {
        TileServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Tile server on " + s.baseUrl());
    }

    /** The value for the tile_host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int[] zxy = parse(exchange.getRequestURI().getPath());
        if (zxy == null || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] png = tile(zxy[0], zxy[1], zxy[2]);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /** The last three segments of ".../z/x/y.ext", or null when they are not a valid tile. */
    static int[] parse(String path) {
        String[] parts = path.split("/");
        if (parts.length < 4) {
            return null;
        }
        String last = parts[parts.length - 1];
        int dot = last.indexOf('.');
        try {
            int z = Integer.parseInt(parts[parts.length - 3]);
            int x = Integer.parseInt(parts[parts.length - 2]);
            int y = Integer.parseInt(dot < 0 ? last : last.substring(0, dot));
            if (z < 0 || z > 30 || x < 0 || y < 0 || x >= (1L << z) || y >= (1L << z)) {
                return null;
            }
            return new int[]{z, x, y};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The colour of a tile: red from z, green from x, blue from y. */
    public static int color(int z, int x, int y) {
        return ((z * 8) & 0xff) << 16 | ((x * 37) & 0xff) << 8 | ((y * 53) & 0xff);
    }

    /** A plain RGB PNG of one colour. */
    public static byte[] tile(int z, int x, int y) throws IOException {
        int rgb = color(z, x, y);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + TILE_SIZE * 3];
            for (int i = 0; i < TILE_SIZE; i++) {
                row[1 + i * 3] = (byte) (rgb >> 16);
                row[2 + i * 3] = (byte) (rgb >> 8);
                row[3 + i * 3] = (byte) rgb;
            }
            for (int j = 0; j < TILE_SIZE; j++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(TILE_SIZE);
        h.writeInt(TILE_SIZE);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
