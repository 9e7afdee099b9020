/*
 * Opens the popup under one header after choosing what it shows: the area picker for header 0 in
 * customMode, otherwise that header's item list. It swaps DropDownMenu's contentFrame child and
 * sets the list's adapter, height and look. It then marks the header as pressed, which
 * MenuDismissListener later undoes.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

class MenuHeadClickListener implements View.OnClickListener {
    final DropDownMenu dropDownMenu;
    final int position;
    final LinearLayout headLayout;

    MenuHeadClickListener(DropDownMenu dropDownMenu, int position, LinearLayout headLayout) {
        this.dropDownMenu = dropDownMenu;
        this.position = position;
        this.headLayout = headLayout;
    }

    @Override
    public void onClick(View view) {
        // The frame holds one child, either menuListView or the area picker, so child 0 tells
        // which one is showing.
        View contentView = dropDownMenu.contentFrame.getChildAt(0);
        if (dropDownMenu.customMode && position == 0){//因为默认省市区选择是在第一个筛选项
            //如果是ListView需要替换为行政区划视图
             if (contentView instanceof ListView){
                 dropDownMenu.contentFrame.removeAllViews();
                 dropDownMenu.contentFrame.addView(dropDownMenu.addressView);
             }
        }else {
            //如果是行政区划视图需要替换为菜单ListView
            if (contentView instanceof LinearLayout) {
                dropDownMenu.contentFrame.removeAllViews();
                dropDownMenu.contentFrame.addView(dropDownMenu.menuListView);
            }
            //设置适配器和高度
            dropDownMenu.menuListView.setAdapter(dropDownMenu.menuItemAdapters.get(position));
            // Long lists are cut to showCount rows measured from the first row. For example, a 120
            // px row with showCount 5 gives a 600 px list.
            if (dropDownMenu.menuItemAdapters.get(position).getCount() > dropDownMenu.showCount) {
                View itemView = dropDownMenu.menuItemAdapters.get(position).getView(0, null, dropDownMenu.menuListView);
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemView.getMeasuredHeight() * dropDownMenu.showCount);
                dropDownMenu.menuListView.setLayoutParams(listParams);
            } else {
                View itemView = dropDownMenu.menuItemAdapters.get(position).getView(0, null, dropDownMenu.menuListView);
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dropDownMenu.menuListView.setLayoutParams(listParams);
            }
            if (!dropDownMenu.showDivider)
                dropDownMenu.menuListView.setDivider(null);
            dropDownMenu.menuListView.setBackgroundColor(dropDownMenu.menuListBackColor);
            dropDownMenu.menuListView.setSelector(dropDownMenu.menuListSelectorRes);
        }
        dropDownMenu.currentMenuIndex = position;
        dropDownMenu.titleViews.get(position).setTextColor(dropDownMenu.pressedTitleTextColor);
        dropDownMenu.headLayouts.get(position).setBackgroundColor(dropDownMenu.pressedBackColor);
        dropDownMenu.arrowViews.get(position).setImageResource(dropDownMenu.upArrowRes);
        dropDownMenu.popupWindow.showAsDropDown(headLayout);
    }
}
