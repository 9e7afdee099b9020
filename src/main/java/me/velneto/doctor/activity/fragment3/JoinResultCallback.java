/*
 * After a join request succeeds, this shows the reply's Message, posts an empty CircleItemInfo on
 * EventBus and flips the activity's flag between 0 and 1. The new value 0 resets the bottom bar to
 * the plus icon and closes the activity; 1 switches the bar to the reduce icon. Failure changes
 * nothing.
 */
package me.velneto.doctor.activity.fragment3;

import io.rong.eventbus.EventBus;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class JoinResultCallback implements TextCallback {
    final CircleDetailActivity activity;

    JoinResultCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String respText) {
        String message = JsonHelper.getJsonStringField(respText, "Message");
        Utils.showToast(message);
        EventBus.getDefault().post(new CircleItemInfo());
        // Example: flag 1 becomes 0, so the activity finishes; flag 0 becomes 1 and the activity
        // stays open.
        activity.flag = activity.flag == 0 ? 1 : 0;
        if (activity.flag == 0) {
            activity.bottomIcon.setImageResource(R.drawable.ic_plus);
            activity.bottomText.setText(R.string.fragment3_text5);
            activity.finish();
        } else if (activity.flag == 1) {
            activity.bottomIcon.setImageResource(R.drawable.ic_reduce);
            activity.bottomText.setText(R.string.fragment3_text6);
        }
    }

    @Override
    public void onFailure(String respText) {

    }
}
