/*
 * Turns a department-list response into WriteUserInfoActivity's deptNames, the array that the
 * department picker later shows.
 */
package me.velneto.doctor.activity.launcher;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;

/**
 * 科室列表加载回调
 *
 */
class DeptListCallback implements TextCallback {

	final WriteUserInfoActivity activity;

	DeptListCallback(WriteUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			String data = JsonHelper.getJsonStringField(response, "Data");
			// A missing or empty Data field leaves the previous deptNames untouched, and a JSON
			// error is only printed.
			if (!TextUtils.isEmpty(data)) {
				JSONArray jsonArray = new JSONArray(data);
				int size = jsonArray.length();
				// The array is replaced with one slot per JSON element, each holding that
				// element's sname, so three objects give a three-entry picker.
				activity.deptNames = new String[size];
				for (int i = 0; i < size; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					obj.optString("scode");
					String sname = obj.optString("sname");
					activity.deptNames[i] = sname;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String response) {
	}

}
