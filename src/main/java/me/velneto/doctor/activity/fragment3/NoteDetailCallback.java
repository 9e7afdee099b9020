/*
 * TextCallback for an article-detail request. On success it reads the "Data" field, then the first
 * "UmengH5SocialShare" object in it, copies its icon, title and detailpath into the activity's
 * share fields, and calls prepareShare(). Failures are ignored.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class NoteDetailCallback implements TextCallback {
    final ArticleDetailActivity activity;

    NoteDetailCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String respText) {
        // An empty or missing Data field ends handling quietly, with no share setup.
        String dataString = JsonHelper.getJsonStringField(respText, "Data");
        if (!TextUtils.isEmpty(dataString)) {
            List<JSONObject> shareInfoList = JsonHelper.getJsonObjectList(
                    dataString, "UmengH5SocialShare");
            if (Utils.isListNotEmpty(shareInfoList)) {
                // Only the first entry is used when the list has several.
                JSONObject shareInfo = shareInfoList.get(0);
                activity.shareImageUrl = shareInfo.optString("icon");
                activity.shareText = shareInfo.optString("title");
                activity.shareUrl = shareInfo.optString("detailpath");

                activity.prepareShare();
            }
        }
    }

    @Override
    public void onFailure(String respText) {

    }
}
