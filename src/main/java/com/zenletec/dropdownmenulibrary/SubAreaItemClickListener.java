/*
 * Applies a pick from the second-level area list. It marks the row, shows its text in the open
 * header, closes the popup and reports both lists' selected positions to AreaSelectedListener if
 * one is set.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;
import android.widget.AdapterView;

class SubAreaItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownMenu dropDownMenu;

    SubAreaItemClickListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dropDownMenu.secondaryAdapter.setSelectedPosition(position);
        dropDownMenu.titleViews.get(dropDownMenu.currentMenuIndex).setText(dropDownMenu.subMenuTitles[position]);
        dropDownMenu.popupWindow.dismiss();
        if (dropDownMenu.areaSelectedListener != null) {
            // The first position comes from primaryAdapter, which keeps the last first-level row
            // clicked.
            dropDownMenu.areaSelectedListener.onAreaSelected(dropDownMenu.primaryAdapter.getSelectedPosition(),dropDownMenu.secondaryAdapter.getSelectedPosition());
        }
    }
}
