/*
 * Returns every header to its idle arrow, background and title colour whenever the popup closes,
 * whatever closed it.
 */
package com.zenletec.dropdownmenulibrary;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener{
    final DropDownMenu dropDownMenu;

    MenuDismissListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onDismiss() {
        // Loops up to menuCount, so the three view lists built by onDraw must hold at least that
        // many entries.
        for (int i = 0; i < dropDownMenu.menuCount; i++) { //重置菜单头样式
            dropDownMenu.arrowViews.get(i).setImageResource(dropDownMenu.downArrowRes);
            dropDownMenu.headLayouts.get(i).setBackgroundColor(dropDownMenu.menuBackColor);
            dropDownMenu.titleViews.get(i).setTextColor(dropDownMenu.menuTitleTextColor);
        }
    }
}
