/*
 * Applies one page of messages to MessageCenterActivity. The loading indicator stops before the
 * reply is examined. A non-empty "Data" field is parsed into JpushMessage items, and hasMore
 * decides whether they are appended to messages or replace them; the adapter is updated
 * afterwards. On failure pageIndex drops by one, for example from 2 to 1, and the error empty view
 * (mode 0) is shown.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class MessageCenterCallback implements TextCallback {
    final MessageCenterActivity activity;

    MessageCenterCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        activity.stopLoading();
        // An empty "Data" leaves the list untouched.
        if(!TextUtils.isEmpty(data)){
            List<JpushMessage> jpushMessages = JsonHelper.parseJsonList(data, JpushMessage.class);
            // When appending, an empty page leaves the list as it is and shows a no-more toast.
            // Otherwise the list is cleared first, so an empty reply leaves it empty and shows the
            // empty view (mode 1).
            if(activity.hasMore){
                if (jpushMessages != null && jpushMessages.size()>0) {
                    activity.messages.addAll(jpushMessages);
                }else{
                    Utils.showToast(R.string.common_nomore);
                }
            }else{
                activity.messages.clear();
                if (jpushMessages != null && jpushMessages.size() > 0) {
                    activity.messages.addAll(jpushMessages);
                } else {
                    Utils.setEmptyView(activity, activity.listView, 1);
                }
            }
            activity.updateAdapter();
        }
    }

    @Override
    public void onFailure(String message) {
        activity.stopLoading();
        activity.pageIndex--;
        Utils.setEmptyView(activity, activity.listView, 0);
    }
}
