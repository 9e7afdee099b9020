// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONObject;

/**
 * The answer shapes the app reads: {Result, Message, Data} for the .aspx APIs (Result 1..10 is
 * success, 0 failure with Message shown, 404 forces a new login) and {status, message, data} for
 * the Java APIs. Data is real JSON (an array or object), never an encoded string.
 */
public final class Envelope {

    public static JSONObject ok(Object data) {
        return result(1, "", data);
    }

    public static JSONObject fail(String message) {
        return result(0, message, "");
    }

    public static JSONObject result(int result, String message, Object data) {
        try {
            return new JSONObject().put("Result", result).put("Message", message).put("Data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject javaOk(Object data) {
        return javaResult(1, "", data);
    }

    public static JSONObject javaFail(String message) {
        return javaResult(0, message, "");
    }

    public static JSONObject javaResult(int status, String message, Object data) {
        try {
            return new JSONObject().put("status", status).put("message", message).put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
