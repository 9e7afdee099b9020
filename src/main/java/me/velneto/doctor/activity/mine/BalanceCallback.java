/*
 * Fills BalanceActivity's income view from a balance reply. The "Data" field is parsed as a list
 * of Balance objects. If the field is null or empty, or the list has no entries, a toast is shown
 * and the screen stays as it was. Only the first entry is used, and it is also stored on the
 * activity.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.Balance;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class BalanceCallback implements TextCallback {
    final BalanceActivity activity;

    BalanceCallback(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        if(TextUtils.isEmpty(data)){
            Utils.showToast(R.string.balance_text9);
            return;
        }
        List<Balance> balances = JsonHelper.parseJsonList(data, Balance.class);
        if(!Utils.isListNotEmpty(balances)){
            Utils.showToast(R.string.balance_text9);
            return;
        }

        activity.balance = balances.get(0);
        activity.incomeText.setText(Utils.formatWithoutDecimals(activity.balance.getBalamt()));
    }

    @Override
    public void onFailure(String message) {

    }
}
