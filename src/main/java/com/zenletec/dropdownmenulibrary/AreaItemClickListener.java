/*
 * Handles clicks on the first-level area list. It marks the clicked row, looks up that title's
 * entries in subMenuMap and shows them in the second list with the first entry selected.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地址选择的一级列表项被点击事件
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownMenu dropDownMenu;
    AreaItemClickListener(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dropDownMenu.primaryAdapter.setSelectedPosition(position);
        dropDownMenu.subMenuTitles = dropDownMenu.subMenuMap.get(dropDownMenu.menuTitles[position]);
        dropDownMenu.secondaryAdapter.setItems(dropDownMenu.subMenuTitles);
        // setItems does not notify the list, but this call does, so it has to come after setItems.
        dropDownMenu.secondaryAdapter.setSelectedPosition(0);
    }
}
