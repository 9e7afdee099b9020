package me.velneto.doctor.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A StringRequest whose params go into the form body of a POST.
 */
final class FormRequest extends StringRequest {
    private final Map<String, String> params;

    FormRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    /**
     * Volley encodes this map as the form body. For GET, HttpHelper has already moved these params
     * into the URL.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
