/*
 * Callback for a menu row pick: the clicked row view, the option index and the menu header index.
 */
package com.zenletec.dropdownmenulibrary;

import android.view.View;

/**
 * 菜单列表选择事件：view 为被点的行，selectedItemIndex 为选项索引，currentMenuIndex 为菜单头索引
 */
public interface MenuSelectedListener {

    void onSelected(View view, int selectedItemIndex, int currentMenuIndex);
}
