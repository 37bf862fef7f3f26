/*
 * Runs an HTTP server on a free loopback port and, while open, points the JVM-wide http.proxyHost
 * and http.proxyPort properties at it, so plain-HTTP connections made through the platform URL
 * stack arrive here whatever host they name. Every request gets the same status and body, and
 * close() clears both properties before stopping the server.
 */
package com.EvmeNex.Pay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A local HTTP server that also serves as the JVM's HTTP proxy, so the app's requests to its fixed
 * hosts come here. Each request is kept as "METHOD uri body".
 */
public class LocalProxy implements AutoCloseable {
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public LocalProxy(int status, String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The request is recorded before the reply is sent, so once a client has its response
            // the entry is already in the list.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
