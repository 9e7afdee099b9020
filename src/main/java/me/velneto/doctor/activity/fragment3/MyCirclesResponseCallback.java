/*
 * Parses the reply for the fragment's two lists. Inside "Data", the "myCommunities" field fills
 * myCircles and the "Communities" field fills otherCircles, and then both lists are redrawn. A
 * reply without "Data", or a failed request, leaves everything unchanged.
 */
package me.velneto.doctor.activity.fragment3;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class MyCirclesResponseCallback implements TextCallback{
	final MyCirclesFragment owner;
	
	MyCirclesResponseCallback(MyCirclesFragment owner){
		this.owner = owner;
	}

	@Override
	public void onSuccess(String data) {
		String jsonString = JsonHelper.getJsonStringField(data,"Data");
		if(!TextUtils.isEmpty(jsonString)){
			String mycircles = JsonHelper.getJsonStringField(jsonString, "myCommunities");
			if(!TextUtils.isEmpty(mycircles)){
				List<CircleItemInfo> mycs = JsonHelper.parseJsonList(
						mycircles, CircleItemInfo.class);
				// A present section replaces the old items, also when it is empty; a missing one
				// keeps them.
				owner.myCircles.clear();
				if (Utils.isListNotEmpty(mycs)) {
					owner.myCircles.addAll(mycs);
				}
			}
			// Each section is handled on its own. For example, a reply with only "Communities"
			// updates the other circles while the user's own list keeps its earlier items.
			String otherCircles = JsonHelper.getJsonStringField(jsonString,"Communities");
			if(!TextUtils.isEmpty(otherCircles)){
				List<CircleItemInfo> others = JsonHelper.parseJsonList(
						otherCircles, CircleItemInfo.class);
				owner.otherCircles.clear();
				if (Utils.isListNotEmpty(others)) {
					owner.otherCircles.addAll(others);
				}
			}
			owner.showCircleLists();
		}
	}

	@Override
	public void onFailure(String data) {
		
	}
}
