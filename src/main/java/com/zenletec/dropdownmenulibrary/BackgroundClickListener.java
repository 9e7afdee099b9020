/*
 * Closes the popup when the popup's shadow area is tapped, which in turn runs MenuDismissListener.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final DropDownMenu dropDownMenu;

    BackgroundClickListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onClick(View view) {
        dropDownMenu.popupWindow.dismiss();
    }
}
