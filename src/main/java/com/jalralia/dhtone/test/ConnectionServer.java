package com.jalralia.dhtone.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Sends one line of text to HOST:PORT over a new socket on a background thread. When
 * isdt is true, all toasts are suppressed.
 */
public class ConnectionServer {
    private static final int PORT = 60827;
    // The collection server's address; the system property dhtone.server points it elsewhere.
    static final String HOST = System.getProperty("dhtone.server", "203.0.113.10");
    private Socket socket = null;
    private BufferedReader in = null;
    private PrintWriter out = null;
    private Context mcon;
    boolean isdt;
    public ConnectionServer(Context thecon,boolean isdt){
        mcon = thecon;
        this.isdt=isdt;
    }
    public void connectserverandsenddata(String sendstring){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Toast.makeText needs a Looper on the calling thread. This worker thread has none
                // until prepare() is called.
                Looper.prepare();
                try {
                        //HOST为服务器IP地址，PORT为服务器端口号
                        socket = new Socket();
                    SocketAddress address = new InetSocketAddress(HOST, PORT);
                    // The connect times out after 3000 ms, and a timeout lands in the IOException
                    // catch.
                    socket.connect(address, 3000);
                    //获得IO对象
                    in = new BufferedReader(new InputStreamReader(
                            socket.getInputStream()));
                    // Autoflush is on, so println in senddata pushes the line out at once.
                    out = new PrintWriter(new BufferedWriter(
                            new OutputStreamWriter(socket
                                    .getOutputStream())), true);
                    senddata(sendstring);

                } catch (IOException e) {
                    // After a failed connect the socket object exists but is not connected, so
                    // this call only logs.
                    senddata(sendstring);
                    if (!isdt){
                    Toast.makeText(mcon, "系统正在维护，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
                // Quits the looper once a toast has had its time (a short one shows for about 2 s),
                // so the thread ends; with no toast it quits at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                }, isdt ? 0 : 4000);
                // Runs this thread's message queue so the queued toasts are shown, until the quit
                // above.
                Looper.loop();
            }
        }).start();
    }
    /**
     * Writes one line, then closes the socket, so each connection carries exactly one message.
     * PrintWriter does not throw IOException, so the catch below covers close().
     */
    void senddata(String datas){
        if (socket != null) {
            //判断连接是否打开，如果已经打开则进行相应操作。
            if (this.socket.isConnected()) {
                try {
                    //向服务器发送消息
                    out.println(datas);
                    if (!isdt){
                    Toast.makeText(mcon, "信息发送成功", Toast.LENGTH_SHORT).show();
                    }
                    socket.close();
                } catch (IOException e) {
                    if (!isdt){
                    Toast.makeText(mcon, "信息发送失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ignored) {

                }
            } else {
                Log.i("Socket连接", "已关闭");
            }
        } else {
            Log.i("Socket", "未建立" + socket);
        }
    }
}
