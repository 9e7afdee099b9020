/*
 * Contract for returning either a text result or an error message.
 */
package me.velneto.doctor.callback;

public interface TextCallback {
    void onSuccess(String text);

    void onFailure(String error);
}
