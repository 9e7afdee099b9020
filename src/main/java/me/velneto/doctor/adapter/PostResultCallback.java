/*
 * Handles the text response of a CircleAdapter request. On success it toasts the JSON's Message
 * field and posts a new empty CircleItemInfo on the default EventBus for subscribers.
 */
package me.velneto.doctor.adapter;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class PostResultCallback implements TextCallback {
    final CircleAdapter owner;

    PostResultCallback(CircleAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onSuccess(String json) {
        Utils.showToast(JsonHelper.getJsonStringField(json, "Message"));
        EventBus.getDefault().post(new CircleItemInfo());
    }

    @Override
    public void onFailure(String json) {

    }
}
