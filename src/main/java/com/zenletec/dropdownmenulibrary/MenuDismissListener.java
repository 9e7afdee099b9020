package com.zenletec.dropdownmenulibrary;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class MenuDismissListener implements PopupWindow.OnDismissListener{
    final DropDownMenu dropDownMenu;

    MenuDismissListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onDismiss() {
        // Relies on headers already built; arrowViews, headLayouts and titleViews must each hold
        // menuCount entries.
        for (int i = 0; i < dropDownMenu.menuCount; i++) { //重置菜单头样式
            ((ImageView) dropDownMenu.arrowViews.get(i)).setImageResource(dropDownMenu.downArrowRes);
            ((LinearLayout) dropDownMenu.headLayouts.get(i)).setBackgroundColor(dropDownMenu.menuBackColor);
            ((TextView) dropDownMenu.titleViews.get(i)).setTextColor(dropDownMenu.menuTitleTextColor);
        }
    }
}
