package com.jalralia.dhtone.test;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NewVersionCheck {
    URLConnection tconnection;
    InputStream inputStream;
    URL urlx = null;
    int len = 0;
    int versioncode = 0;

    /**
     * If the string is not a valid URL, urlx stays null.
     */
    public NewVersionCheck(String versioncodeserver) {
        try {
            urlx = new URL(versioncodeserver);
        } catch (MalformedURLException e) {
        }



    }
        /**
         * Reads len ASCII digits, most significant first. For example "123" with len 3 gives 1*100
         * + 2*10 + 3 = 123.
         */
        public static int byteArrayToInt(byte[] bytes,int len) {
            int value=0;
            //由高位到低位
            for (int i = 0; i < len; i++) {
                int shift= (len-i-1);
                int cshift = (int) Math.pow(10,shift);
                value +=  Character.getNumericValue(bytes[i])*cshift;
            }
            return value;
        }
    void checkthecode(){
        // Without a valid URL there is nothing to read, and versioncode keeps its value.
        if (urlx == null) return;
        try {
            tconnection = urlx.openConnection();
            // On timeout or any IOException, versioncode keeps its previous value, which starts at
            // 0.
            tconnection.setReadTimeout(20000);
            inputStream = tconnection.getInputStream();
            byte[] thevcode = new byte[10];
            // The reads of up to 10 bytes are joined; the digits are read once the text ends,
            // without the line break or spaces around them.
            StringBuilder thetext = new StringBuilder();
            while((len=inputStream.read(thevcode))!=-1){
                thetext.append(new String(thevcode, 0, len));
            }
            inputStream.close();
            String thedigits = thetext.toString().trim();
            versioncode = byteArrayToInt(thedigits.getBytes(), thedigits.length());
            } catch (IOException e) {
            }

    }
}
