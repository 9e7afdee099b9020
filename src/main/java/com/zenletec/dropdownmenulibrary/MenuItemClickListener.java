/*
 * Applies a pick from an item list. It closes the popup, writes the chosen text into the open
 * header's title, moves the check mark and reports the row and header index to
 * MenuSelectedListener.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownMenu dropDownMenu;

    MenuItemClickListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first runs MenuDismissListener, which restores the header colours before the
        // title text changes.
        dropDownMenu.popupWindow.dismiss();
        dropDownMenu.selectedItemIndex = position; //设置当前菜单列表选择的索引
        dropDownMenu.titleViews.get(dropDownMenu.currentMenuIndex).setText(dropDownMenu.menuItems.get(dropDownMenu.currentMenuIndex)[dropDownMenu.selectedItemIndex]);
        dropDownMenu.arrowViews.get(dropDownMenu.currentMenuIndex).setImageResource(dropDownMenu.downArrowRes);
        dropDownMenu.menuItemAdapters.get(dropDownMenu.currentMenuIndex).setCheckItem(dropDownMenu.selectedItemIndex);
        // With no listener set, debug mode shows a Toast; otherwise nothing is reported.
        if (dropDownMenu.menuSelectedListener == null && dropDownMenu.debugEnabled) {
            Toast.makeText(dropDownMenu.context, "MenuSelectedListener is  null", Toast.LENGTH_LONG).show();
        } else if (dropDownMenu.menuSelectedListener != null) {
            dropDownMenu.menuSelectedListener.onSelected(view, dropDownMenu.selectedItemIndex, dropDownMenu.currentMenuIndex);
        }
    }
}
