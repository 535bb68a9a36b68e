package com.lidroid.xutils.bitmap.download;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2's DefaultDownloader (not served by any registry): fetches an image url
 * into a stream for BitmapUtils. With the system property iplay.standin set, the request goes to
 * that server with the original host in the header X-Original-Host.
 */
public class DefaultDownloader {

    /** Copies the body of uri into outputStream; the byte count, or -1 when it failed. */
    public long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uri);
            String standIn = System.getProperty("iplay.standin");
            if (standIn != null && !standIn.isEmpty()) {
                URL target = new URL(standIn);
                String file = url.getFile().isEmpty() ? "/" : url.getFile();
                connection = (HttpURLConnection) new URL(target.getProtocol(), target.getHost(), target.getPort(), file)
                        .openConnection();
                connection.setRequestProperty("X-Original-Host", url.getHost());
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                return -1;
            }
            long total = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (task != null && task.isCancelled()) {
                        return -1;
                    }
                    outputStream.write(buffer, 0, n);
                    total += n;
                }
            }
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
