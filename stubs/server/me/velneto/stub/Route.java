// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

/**
 * One endpoint of the backend stand-in. The answer is sent as UTF-8 text (a JSONObject, a String),
 * or as is when it is a byte[] (set call.contentType for those).
 */
public interface Route {
    Object answer(Call call) throws Exception;
}
