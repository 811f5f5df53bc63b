/*
 * Fetches one fixed-size slice of a URL on its own thread and keeps a running byte count that
 * other threads can read and reset while the download goes on. Setting stop ends the read loop
 * before the next read.
 */
package com.jalralia.dhtone.test;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads block blockIndex (counted from 1) of blockSize bytes of the file with an HTTP Range
 * request, counting the bytes it reads until the block ends or stop is set.
 */
public class FileDownloadThread extends Thread {
    private static final int BUFFER_SIZE = 8192;
    private final URL url;
    private final long startPos;
    private final long endPos;
    private int downloadLength = 0;
    volatile boolean stop = false;

    public FileDownloadThread(URL url, int blockSize, int blockIndex) {
        this.url = url;
        // Range bounds are inclusive: blockSize 1000 and blockIndex 3 give bytes 2000-2999. The
        // long cast keeps the product from overflowing int.
        startPos = (long) blockSize * (blockIndex - 1);
        endPos = (long) blockSize * blockIndex - 1;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // stop is checked only between reads, so a read that is blocked still waits for data
            // or for the 10 s read timeout.
            while (!stop && (len = in.read(buffer)) != -1) {
                addLength(len);
            }
            in.close();
        } catch (Exception e) {
            Log.e("FileDownloadThread", getName() + " " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Synchronized with the getter and the reset, which run on other threads.
     */
    private synchronized void addLength(int len) {
        downloadLength += len;
    }

    /** Bytes read since the last setlength(). */
    public synchronized int getDownloadLength() {
        return downloadLength;
    }

    /** Starts a new count. */
    public synchronized void setlength() {
        downloadLength = 0;
    }
}
