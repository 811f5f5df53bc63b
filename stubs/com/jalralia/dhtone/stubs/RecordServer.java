// Stand-in for the app's record collection server (the maker's server can't be had here). It
// listens on loopback port 60827, takes one line per connection, prints it and keeps it for
// whoever started it to read.
package com.jalralia.dhtone.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RecordServer {
    public static final int PORT = 60827;

    private final BlockingQueue<String> records = new LinkedBlockingQueue<>();
    private ServerSocket serverSocket;

    public void start() throws IOException {
        serverSocket = new ServerSocket(PORT, 16, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "record-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** The next record received, or null when none comes within timeoutMs. */
    public String takeRecord(long timeoutMs) throws InterruptedException {
        return records.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept();
                 BufferedReader in = new BufferedReader(
                         new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                socket.setSoTimeout(5000);
                String line = in.readLine();
                if (line != null) {
                    System.out.println("record server received: " + line);
                    records.add(line);
                }
            } catch (IOException e) {
                // A closed server socket ends the loop; a broken connection is skipped.
            }
        }
    }
}
