/*
 * Downloads a URL with a plain GET and returns the whole body as UTF-8 text, or null after
 * printing the stack trace when connecting or reading fails.
 */
package com.ixbevia.zumba;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * HTTP GET.
     * 
     * @param url
     * @return the body as text, or null when it can't be had
     */
    public static String getURLContent(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // For an error status such as 404 this throws an IOException, so such responses also
            // give null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            // Decoding once, after all chunks are buffered, keeps a UTF-8 character split across
            // two reads intact.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
