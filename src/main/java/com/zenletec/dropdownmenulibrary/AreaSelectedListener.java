/*
 * Callback receiving the selected indices of the first-level and second-level lists.
 */
package com.zenletec.dropdownmenulibrary;

/**
 * 行政区划选择事件：一级列表与二级列表的选中索引
 */
public interface AreaSelectedListener {

    void onAreaSelected(int primarySelectedPosition, int secondarySelectedPosition);
}
