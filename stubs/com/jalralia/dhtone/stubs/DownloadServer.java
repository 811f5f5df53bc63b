// Stand-in for the app's download server (the maker's server can't be had here). It serves, on
// loopback port 6655, /down/abcd.rar as a file of a set size with Content-Length and Range
// support, sent at a set pace per connection, and /down/versioncode.txt holding the number it is
// given as one line of text.
package com.jalralia.dhtone.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * start creates the server and its daemon thread pool, which stop later shuts down, so start must
 * come first. sendFile writes the body in chunks of up to 8192 bytes and, after each one, sleeps
 * until the bytes sent match the pace: at 8192 bytes per second, the first chunk is due one second
 * after the start. A Range whose first byte lies past its last gets 416 and no body.
 */
public class DownloadServer {
    public static final int PORT = 6655;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final int CHUNK = 8192;

    private final long fileSize;
    private final long bytesPerSecond;
    private final int versionCode;
    private HttpServer server;
    private ExecutorService executor;

    /** bytesPerSecond is the pace of each connection. */
    public DownloadServer(long fileSize, long bytesPerSecond, int versionCode) {
        this.fileSize = fileSize;
        this.bytesPerSecond = bytesPerSecond;
        this.versionCode = versionCode;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 16);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "download-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/down/abcd.rar", this::sendFile);
        server.createContext("/down/versioncode.txt", this::sendVersion);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void sendVersion(HttpExchange exchange) throws IOException {
        byte[] body = (versionCode + "\n").getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        long first = 0;
        long last = fileSize - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            first = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                last = Math.min(last, Long.parseLong(matcher.group(2)));
            }
            if (first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + fileSize);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + fileSize);
            exchange.sendResponseHeaders(206, last - first + 1);
        } else {
            exchange.sendResponseHeaders(200, fileSize);
        }
        long length = last - first + 1;
        long begin = System.nanoTime();
        byte[] chunk = new byte[CHUNK];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < length; ) {
                int n = (int) Math.min(CHUNK, length - sent);
                out.write(chunk, 0, n);
                sent += n;
                long dueNanos = sent * 1_000_000_000L / bytesPerSecond - (System.nanoTime() - begin);
                if (dueNanos > 0) {
                    Thread.sleep(dueNanos / 1_000_000L, (int) (dueNanos % 1_000_000L));
                }
            }
        } catch (IOException | InterruptedException e) {
            // The client went away or the server stopped: this transfer ends here.
        } finally {
            exchange.close();
        }
    }
}
