/*
 * Loads the current prices into EditPriceActivity. The "Data" field is parsed as a list of
 * ServicePrice entries, and the price whose service id is 1 is written to the price edit box. If
 * several entries have id 1, the last one wins. An empty field changes nothing, and a failed
 * request shows an error toast.
 */
package me.velneto.doctor.activity.mine;

import android.text.TextUtils;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.ServicePrice;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Utils;

class EditPriceLoadCallback implements TextCallback {
    final EditPriceActivity activity;

    EditPriceLoadCallback(EditPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        String data = JsonHelper.getJsonStringField(message, "Data");
        if(!TextUtils.isEmpty(data)){
            List<ServicePrice> prices = JsonHelper.parseJsonList(data, ServicePrice.class);
            for(ServicePrice price : prices){
                if(price.getServiceid() == 1){
                    activity.priceEdit.setText(Utils.formatWithoutDecimals(price.getPrice()));
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Utils.showToast(R.string.edit_price_text7);
    }
}
