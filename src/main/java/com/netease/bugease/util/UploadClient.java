package com.netease.bugease.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Sends files of a bug report to the tool's server as one multipart POST: fields recordId, isLast
 * and type, then each file as "file". The answer is the server's JSON ({"ResponseCode": ...});
 * when the request fails, ResponseCode is the HTTP status, or -1 without one.
 * When the JVM property iplay.standin is set, the request goes there, its host in X-Original-Host.
 */
public class UploadClient {
    public static final String UPLOAD_URL = "https://bugease.example/api/record/upload";
    private static final String BOUNDARY = "----bugease" + Long.toHexString(System.nanoTime());

    public static JSONObject upload(String recordId, ArrayList<String> files, boolean isLast, String type) {
        int status = -1;
        try {
            URL url = new URL(UPLOAD_URL);
            String standIn = System.getProperty("iplay.standin");
            HttpURLConnection conn = (HttpURLConnection) (standIn == null ? url
                    : new URL(standIn + url.getPath())).openConnection();
            if (standIn != null) {
                conn.setRequestProperty("X-Original-Host", url.getHost());
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            field(out, "recordId", recordId);
            field(out, "isLast", String.valueOf(isLast));
            field(out, "type", type);
            for (String path : files) {
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.close();
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                if (in != null) {
                    copy(in, body);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                conn.disconnect();
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject failed = new JSONObject();
        try {
            failed.put("ResponseCode", status);
        } catch (JSONException e) {
        }
        return failed;
    }

    private static void field(DataOutputStream out, String name, String value) throws Exception {
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(String.valueOf(value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
