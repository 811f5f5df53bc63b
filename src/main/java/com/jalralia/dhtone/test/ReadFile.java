/*
 * Measures download speed by fetching one URL with several FileDownloadThread workers.
 * getFileFromUrl blocks its caller. Every 100 ms it adds up the workers' counts and writes a
 * bits-per-second figure into the shared NetWorkSpeedInfo. It keeps going until another thread
 * calls setStop(true).
 */
package com.jalralia.dhtone.test;

import android.util.Log;

import java.net.URL;
import java.net.URLConnection;

public class ReadFile {

    /**
     * volatile, so a setStop call from another thread is seen by the polling loop.
     */
    volatile boolean stop = false;
    int threadNum = 4;// 线程数目
    int blockSize = 0;

    public ReadFile() {
    }

    public void setStop(boolean b){
        stop = b;
    }

    public void getFileFromUrl(String httpUrl, NetWorkSpeedInfo speedInfo) {
        try {

            URL url = null;

            Log.d("URL:", httpUrl);

                url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(10000);
            // getContentLength gives -1 when the size is unknown. totalBytes then becomes -1 and
            // blockSize becomes 1.
            int fileSize = conn.getContentLength();// 根据响应获取文件大小
            conn.getInputStream().close();// 打开文件流, closed at once: each download thread opens its own
            speedInfo.totalBytes = fileSize;
            Log.i("fileSize111:", fileSize+"  blockSize:");
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            try {
                // Rounds up so that the blocks cover the whole file. For example, 1001 bytes over
                // 4 threads gives 250 + 1 = 251.
                if ((fileSize % threadNum) == 0)
                    blockSize = fileSize / threadNum;
                else
                    blockSize = fileSize / threadNum + 1;
                Log.i("fileSize:", fileSize+"  blockSize:");
                for (int i = 0; i < threads.length; i++) {
                    threads[i] = new FileDownloadThread(url, blockSize, (i+1));
                    threads[i].setName("Thread:" + i);
                    threads[i].start();
                }
                // Runs only while stop is false. If setStop(true) came earlier, no speed is
                // written and the workers are told to stop at once.
                while (!stop) {
                    long startTime = System.currentTimeMillis();
                    Thread.sleep(100);
                    int downloadedAllSize = 0;
                    for (int i = 0; i < threads.length; i++) {
                        downloadedAllSize += threads[i].getDownloadLength();
                        // Each worker's count is read before setlength() is called on it, within
                        // the same pass.
                        threads[i].setlength();
                    }
                    // The sum is divided by the elapsed milliseconds and scaled by 1000 and by 8.
                    // For example, 50,000 over 100 ms gives 4,000,000.
                    long network_speed = (int) ((float) downloadedAllSize / (System.currentTimeMillis() - startTime) * 1000.0f * 8.0f);
                    //网速
                    speedInfo.speed = network_speed;
                }

                if (stop) {
                    for (int i = 0; i < threads.length; i++) {
                        // Passes the stop request on to each worker.
                        threads[i].stop = true;
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other failure, such as a bad URL or a connection error, is logged, and speedInfo
            // keeps its earlier values.
            Log.e("exception : ", "" + e.getMessage());
        }
    }
}
