/*
 * Stands in for the server that bug reports are uploaded to (Bugreports.sendPendingReports and
 * sendReports POST each saved report as text/plain), which no machine here reaches. Point the
 * "bugreport_url" setting at url() to use it. It keeps every report it receives, in the order
 * received, and answers 200; an empty body or another method is refused.
 */
package com.dranoria.bugreports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BugreportServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> reports = new ArrayList<>();

    /** Starts on the given port of the loopback interface; 0 takes a free one. */
    public BugreportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bugreports", this::upload);
        server.start();
    }

    /** The value for the "bugreport_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/bugreports";
    }

    /** The reports received so far. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        int code = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            String report;
            try (InputStream in = exchange.getRequestBody()) {
                report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            code = report.isEmpty() ? 400 : 200;
            if (code == 200) {
                synchronized (this) {
                    reports.add(report);
                }
                System.out.println("Received bug report " + reports().size() + " (" + report.length() + " chars)");
            }
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    /** Runs the server on a port (default 8095) until the process ends. */
    public static void main(String[] args) throws IOException {
        BugreportServer server = new BugreportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("Bug report server at " + server.url());
    }
}
