/*
 * Parses the update-check reply and passes its first UpdateInfo to MainActivity.showUpdate.
 */
package me.velneto.doctor;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.UpdateInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class UpdateCallback implements TextCallback {
  final MainActivity activity;
  UpdateCallback(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Failures are ignored, so no update prompt appears.
   */
  @Override
  public void onFailure(String msg) {
  }

  @Override
  public void onSuccess(String response) {
    String data = JsonHelper.getJsonStringField(response, "Data");
    // An empty or missing Data field, or an empty parsed list, ends here with no prompt; only the
    // first entry is used.
    if (!TextUtils.isEmpty(data)) {
      List<UpdateInfo> list = JsonHelper.parseJsonList(data,
          UpdateInfo.class);
      if (Utils.isListNotEmpty(list)) {
        UpdateInfo info = list.get(0);
        activity.showUpdate( info);
      }
    }
  }
}
