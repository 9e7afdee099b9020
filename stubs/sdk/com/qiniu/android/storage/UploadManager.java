// Stand-in for Qiniu's com.qiniu.android.storage.UploadManager: a multipart POST over plain HTTP to http://upload.qiniu.example/ (routed by the JVM's http proxy settings to the backend stand-in), progress and outcome on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UploadManager {
    static final String UPLOAD_URL = "http://upload.qiniu.example/";

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread("qiniu-upload") {
            @Override public void run() {
                final JSONObject[] response = new JSONObject[1];
                final ResponseInfo info = upload(new File(filePath), key, token, options, response);
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        completionHandler.complete(key, info, response[0]);
                    }
                });
            }
        }.start();
    }

    ResponseInfo upload(File file, String key, String token, UploadOptions options, JSONObject[] response) {
        if (!file.isFile()) {
            return new ResponseInfo(ResponseInfo.FILE_ERROR, "no such file: " + file);
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("token", token);
        if (key != null) {
            fields.put("key", key);
        }
        String mimeType = "application/octet-stream";
        if (options != null) {
            if (options.params != null) {
                fields.putAll(options.params);
            }
            if (options.mimeType != null) {
                mimeType = options.mimeType;
            }
        }
        String boundary = UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(file.getName()).append("\"\r\nContent-Type: ").append(mimeType).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        return new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    reportProgress(options, key, total == 0 ? 1 : (double) sent / total);
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.close();
            int status = connection.getResponseCode();
            InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = answer == null ? "" : readAll(answer);
            if (status != 200) {
                return new ResponseInfo(status, body.isEmpty() ? "HTTP " + status : body);
            }
            try {
                response[0] = new JSONObject(body);
            } catch (JSONException e) {
                return new ResponseInfo(status, "unreadable answer: " + body);
            }
            return new ResponseInfo(status, null);
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    void reportProgress(UploadOptions options, final String key, final double percent) {
        if (options == null || options.progressHandler == null) {
            return;
        }
        final UpProgressHandler handler = options.progressHandler;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                handler.progress(key, percent);
            }
        });
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
