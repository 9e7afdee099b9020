// Stand-in for Qiniu's com.qiniu.android.http.ResponseInfo: the HTTP status of an upload and its error, if any.
package com.qiniu.android.http;

public class ResponseInfo {
    /** Status codes of uploads that got no answer from the server. */
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int FILE_ERROR = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{status=" + statusCode + ", error=" + error + "}";
    }
}
