/*
 * Confirms a saved price with a toast on success. Unlike the other form callbacks, it leaves
 * EditPriceActivity open, and a failure does nothing.
 */
package me.velneto.doctor.activity.mine;

import me.velneto.doctor.R;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.Utils;

class EditPriceSaveCallback implements TextCallback {
    final EditPriceActivity activity;

    EditPriceSaveCallback(EditPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Utils.showToast(R.string.edit_price_text5);
    }

    @Override
    public void onFailure(String message) {

    }
}
