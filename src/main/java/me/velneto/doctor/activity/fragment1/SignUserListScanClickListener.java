/*
 * Popup choice that closes the menu and starts ScanActivity for a result with request code 98. The
 * list screen's onActivityResult treats the returned value as a scanned user code.
 */
package me.velneto.doctor.activity.fragment1;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.zxing.ScanActivity;

class SignUserListScanClickListener implements View.OnClickListener{
    final SignUserListActivity activity;
    SignUserListScanClickListener(SignUserListActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, 98);
    }
}
