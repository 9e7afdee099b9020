/*
 * Builds Volley string requests and queues them on one queue created on first use. Every public
 * method goes through send. For GET, each param is appended to the URL as a query parameter; for
 * POST, FormRequest returns the map as the form body. The *WithDialog forms show the dialog before
 * sending, and the listeners given the dialog close it when the answer or error arrives.
 */
package me.velneto.doctor.util;

import android.app.Dialog;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import me.velneto.doctor.base.MyApplication;
import me.velneto.doctor.callback.TextCallback;

/**
 * 网络请求 (Volley). POST sends params as a form body, GET puts them in the query string; params
 * and dialog may be null. The answer goes to DialogResponseListener, errors to DialogErrorListener;
 * both dismiss the dialog. Only the *WithDialog forms show it first.
 */
public class HttpHelper {

    /**
     * Created by getRequestQueue on first use and then kept, so every request shares one queue and
     * its worker threads.
     */
    private static RequestQueue requestQueue;

    public static void sendPost(String url, Map<String, String> params, TextCallback callback) {
        sendPost(url, params, callback, null);
    }

    public static void sendPost(String url, Map<String, String> params, TextCallback callback, Dialog dialog) {
        send(Request.Method.POST, url, params, callback, dialog);
    }

    public static void sendPostWithDialog(String url, Map<String, String> params, TextCallback callback, Dialog dialog) {
        // showDialog skips show when the dialog is already up, so back-to-back calls with one
        // dialog just leave it showing.
        showDialog(dialog);
        sendPost(url, params, callback, dialog);
    }

    public static void sendGet(String url, Map<String, String> params, TextCallback callback) {
        send(Request.Method.GET, url, params, callback, null);
    }

    public static void sendGetWithDialog(String url, Map<String, String> params, TextCallback callback, Dialog dialog) {
        showDialog(dialog);
        send(Request.Method.GET, url, params, callback, dialog);
    }

    private static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void send(int method, String url, final Map<String, String> params, TextCallback callback,
                             Dialog dialog) {
        // For example, a url ending /list with params {id=3} becomes /list?id=3, and Uri.Builder
        // encodes the values. The map still goes to FormRequest, but Volley sends no body for GET.
        if (method == Request.Method.GET && params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        Logger.logInfo("request:" + url + " " + params);
        // Both listeners get the same dialog, so whichever one fires first ends the progress
        // display.
        StringRequest request = new FormRequest(method, url, params,
                new DialogResponseListener(dialog, callback), new DialogErrorListener(dialog, callback));
        getRequestQueue().add(request);
    }

    /**
     * Synchronized, so two threads calling at once still create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getContext());
        }
        return requestQueue;
    }
}
