/*
 * Uploads one image file as a Base64 string in the body of an HTTP POST on an AsyncTask, then
 * hands the server's reply text to an UploadCallback on the main thread. upload builds the target
 * URL by appending extra query pairs, stores the callback in the singleton and starts an
 * UploadTask that copies that callback. The task's background step reads the whole file, encodes
 * it and calls post, and onPostExecute then delivers the stored result. post writes the body,
 * reads the response line by line and returns the lines joined with CRLF.
 */
package me.velneto.doctor.util;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PicUploader {
    private String filePath;
    private static String TAG = "PicUploader";

    class UploadTask extends AsyncTask<String, Integer, String> {
        private final String url;
        private final String filePath;
        // 每个任务记住开始时的回调，后一次上传不会改走它的结果
        private final UploadCallback callback = PicUploader.this.callback;

        public UploadTask(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        protected String encodeAndPost(String... params) {
            try {
                File file = new File(filePath);
                InputStream inputStream = new FileInputStream(file);
                // The file length is narrowed to int, and the buffer is sized to it so that one
                // read can fill it.
                int len = (int) file.length();
                byte[] data = new byte[len];    //读取长度
                int actually = inputStream.read(data);
                // Posting happens only when a single read returns exactly the file length. A
                // shorter read is only logged, nothing is sent, and result stays null.
                if (actually == len) {
                    Logger.logDebugTagged(TAG, "actually==len");
                    String base64Str = Base64.encodeToString(data, Base64.DEFAULT);
                    result = PicUploader.post(url, base64Str);
                } else {
                    Logger.logDebugTagged(TAG, "actually!=len");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is ignored; the reply reaches the callback through the result field
            // instead.
            return "";
        }

        @Override
        protected String doInBackground(String... params) {
            encodeAndPost(params);
            return "";
        }

        /**
         * Written on the background thread and read in deliverResult on the main thread after
         * doInBackground returns. It is null if the read fell short or the post threw.
         */
        private String result;

        protected void deliverResult(String s) {
            // Passes result rather than s, because s is always "" from doInBackground.
            callback.onResult(result);
            super.onPostExecute(s);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        protected void onProgress(Integer... values) {
            System.out.println("sssssssssssssssssss;" + values[0]);
            super.onProgressUpdate(values);
        }
    }

    private UploadCallback callback;
    /**
     * Created on the first getInstance call and kept afterwards, so each upload overwrites the
     * shared filePath and callback fields.
     */
    private static PicUploader instance;

    private PicUploader() {
    }

    public static PicUploader getInstance() {
        if (instance == null)
            instance = new PicUploader();
        return instance;
    }

    public void upload(String filePath, UploadCallback callback, HashMap<String, String> extraParams) {
        this.filePath = filePath;
        this.callback = callback;


        String url = "http://upload.example:8082/V25/Login/Login.aspx/UpdateDoctorKeyPicture?";
        // Each pair is appended as key=value& without encoding, e.g. {id=7} yields "...?id=7&",
        // leaving a trailing '&'. A null or empty map leaves the URL ending in '?'.
        if (extraParams != null && extraParams.size() > 0) {
            StringBuilder sb = new StringBuilder(url);
            String key;
            String value;
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                sb.append(key).append("=").append(value).append("&");
            }
            url = sb.toString();
        }
        // The task is built after the callback field is set, so it copies this call's callback.
        new UploadTask(url, filePath).execute();
    }

    /**
     * Blocks on network I/O, so it is called from the task's background thread. Any IOException
     * propagates to the caller.
     */
    public static String post(String path, String params) throws IOException {
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 可以发送数据
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        // Sends the stored phone number as a "phonenum" header; appending "" turns a null value
        // into the text "null".
        connection.setRequestProperty("phonenum", UserPrefs.getPhoneNum() + "");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        connection.connect();
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        // writeBytes writes only the low byte of each char, which suits the ASCII Base64 text
        // built by the task.
        out.writeBytes(params);
        out.flush();
        out.close();

        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
        String line;
        StringBuffer sb = new StringBuffer();
        System.out.println("=============================");
        System.out.println("HttpMethod.post Contents of response begin");
        System.out.println("=============================");
        // Server line breaks become CRLF in the returned text. Reading stops at end of stream or
        // once the buffer reaches 2000 * 1024 * 1000 = 2,048,000,000 chars.
        while ((line = reader.readLine()) != null) {
            System.out.println(line);
            sb.append(line).append("\r\n");
            if (sb.length() >= 2000 * 1024 * 1000) {
                break;
            }
        }
        System.out.println("=============================");
        System.out.println("HttpMethod.post Contents of response ends");
        System.out.println("=============================");
        reader.close();
        connection.disconnect();
        return sb.toString();
    }

    /**
     * onResult receives the reply text, or null when nothing was posted.
     */
    public interface UploadCallback {
        void onResult(String result);

        void onCode(int code);
    }
}
