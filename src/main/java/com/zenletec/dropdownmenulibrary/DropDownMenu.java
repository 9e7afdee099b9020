/*
 * Shows a row of menu headers and, when one is tapped, a PopupWindow holding either a list of
 * options or a two-level area picker. Most setters only store settings. setMenuItems clears the
 * adapters and flags a rebuild, and the next onDraw creates one adapter and one header cell per
 * menu, provided menuItems.size() equals menuCount. The listener classes in this package read and
 * change this class's package-private fields directly: header clicks choose the popup content,
 * list clicks update the header title and notify the registered listener, and dismissal restores
 * every header's idle style. setMenuData fills the area picker, which header 0 shows in
 * customMode.
 */
package com.zenletec.dropdownmenulibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDownMenu extends LinearLayout {
    String[] menuTitles;  //菜单标题
    /**
     * Second-level entries currently shown in the area picker. AreaItemClickListener replaces
     * them, and SubAreaItemClickListener reads them to set the header title.
     */
    String[] subMenuTitles;
    /**
     * Area picker layout holding the two lists. It is swapped into contentFrame for header 0 in
     * customMode.
     */
    View addressView;
    MenuAdapter primaryAdapter;
    MenuAdapter secondaryAdapter;
    /**
     * When non-empty, gives header i its initial title instead of the first item of menu i, so it
     * needs at least menuCount entries.
     */
    private String[] defaultMenuTitles; //菜单标题
    int pressedBackColor; //菜单被按下时的背景色
    int menuTitleTextColor; //菜单title的颜色
    int pressedTitleTextColor; //菜单被按下时的title颜色
    private int menuTitleTextSize; //菜单title的大小
    private int menuListTextSize;
    private int menuListTextColor;
    int menuBackColor; //titlebar背景色
    int menuListBackColor; //菜单列表背景色
    int menuListSelectorRes; //菜单列表选中item背景
    /**
     * Defaults to true, so setup mismatches found in onDraw and a missing MenuSelectedListener are
     * shown as Toasts.
     */
    boolean debugEnabled = true; //是否显示调试信息
    /**
     * When true, header 0 opens the area picker instead of an item list (see
     * MenuHeadClickListener).
     */
    boolean customMode = false; //是自己封装MenuAdapter
    boolean showDivider; //是否显示菜单列表分隔线
    private boolean showCheck; //是否显示选择标记
    private int checkIconRes; //选择标记资源文件
    private int arrowMarginLeft; //箭头和title之间距离
    int upArrowRes; //箭头向上对应资源
    int downArrowRes; //箭头向下对应资源
    /**
     * Index i belongs to header i. onDraw fills it from menuItems when it is empty, and
     * setmMenuItems empties it so new items get new adapters.
     */
    List<MenuItemAdapter> menuItemAdapters = new ArrayList<>(); //适配器列表
    List<String[]> menuItems = new ArrayList<>(); //菜单列表项
    FrameLayout contentFrame; //内容框架
    private ListView primaryListView;
    private ListView secondaryListView;
    /**
     * Maps each first-level title to its second-level entries, looked up by the title text.
     */
    protected Map<String,String[]> subMenuMap = new HashMap<>();
    /**
     * Index i holds header i's views. They are rebuilt on each successful onDraw pass and restyled
     * by the click and dismiss listeners.
     */
    List<TextView> titleViews = new ArrayList<>();
    List<LinearLayout> headLayouts = new ArrayList<>();
    List<ImageView> arrowViews = new ArrayList<>();

    MenuSelectedListener menuSelectedListener; //菜单选择事件接口
    AreaSelectedListener areaSelectedListener; //地址选择事件接口

    /**
     * One ListView serves every header's items; only its adapter and height change between
     * headers.
     */
    ListView menuListView;
    Context context;
    /**
     * Row last picked in an item list, set by MenuItemClickListener.
     */
    int selectedItemIndex = 0; //菜单列表当前选中索引
    /**
     * Header whose popup is open, which the listeners use to know which title and arrow to change.
     */
    int currentMenuIndex = 0; //菜单头当前索引
    /**
     * Item lists with more entries than this are given a height of exactly this many rows.
     */
    int showCount; //菜单列表最多显示item数
    PopupWindow popupWindow;
    private RelativeLayout shadowLayout;
    private View popupContentView;
    private AnimationSet animationSet;
    int menuCount; //索引头数量

    /**
     * Set by setmMenuItems and cleared only when onDraw has built every header, so a failed check
     * makes the next draw try again.
     */
    private boolean needsRedraw = false; //是否要渲染界面

    public DropDownMenu(Context context) {
        super(context);
        init(context);
    }
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** 初始化菜单的基础信息*/
    private void init(Context context) {
        this.context = context;
        popupContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu, null); //设置PopWindow Layout
        // The last argument makes the popup focusable, so it takes focus while shown.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//设置PopWindow的大小
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F,1.0F);
        alphaAnimation.setDuration(300);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F,1.0F,0F,1.0F, ScaleAnimation.RELATIVE_TO_SELF,0.0f
                , ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Must run before menuListView is added to contentFrame below, because this is where that
        // list is created.
        initMenuListView(context);//初始化MenuList
        // Creates the area picker's two lists and their click listeners. Their adapters stay unset
        // until setMenuData.
        initAddressView();//初始化地址View
        contentFrame = (FrameLayout) popupContentView.findViewById(R.id.pm_fl_content); //中间内容部分
        // The item list is the first popup content; MenuHeadClickListener swaps it with
        // addressView as needed.
        contentFrame.addView(menuListView);
        shadowLayout = (RelativeLayout) popupContentView.findViewById(R.id.rl_menu_shadow); //阴影部分
        // Defaults are two headers and at most five visible list rows. menuCount must match the
        // size of the list passed to setmMenuItems.
        menuCount = 2;
        showCount = 5;
        menuTitleTextColor = getResources().getColor(R.color.default_menu_text);
        pressedBackColor = getResources().getColor(R.color.default_menu_press_back);
        pressedTitleTextColor = getResources().getColor(R.color.default_menu_press_text);
        menuBackColor = getResources().getColor(R.color.default_menu_back);
        menuListBackColor = getResources().getColor(R.color.white);
        menuListSelectorRes = R.color.white;
        menuTitleTextSize = 18;
        menuListTextColor = getResources().getColor(R.color.default_menu_text);
        menuListTextSize = 16;
        arrowMarginLeft = 5;
        showCheck = true;
        showDivider = true;
        checkIconRes = R.drawable.ico_make;
        upArrowRes = R.drawable.arrow_up;
        downArrowRes = R.drawable.arrow_down;

    }
    /**
     * 设置省市区选择视图的数据
     */
    public void setMenuData(String[] menuTitles, Map<String, String[]> subMenuMap) {
        this.subMenuMap = subMenuMap;
        this.menuTitles = menuTitles;
        // The second list starts with the entries of the first title. An empty menuTitles throws
        // ArrayIndexOutOfBoundsException here.
        this.subMenuTitles = subMenuMap.get(menuTitles[0]);
        refreshAdapters();
    }
    private void initAddressView() {
        addressView = View.inflate(context, R.layout.view_adress, null);
        primaryListView = (ListView) addressView.findViewById(R.id.va_lv1);
        primaryListView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        secondaryListView = (ListView) addressView.findViewById(R.id.va_lv2);
        primaryListView.setOnItemClickListener(new AreaItemClickListener(this));
        secondaryListView.setOnItemClickListener(new SubAreaItemClickListener(this));
    }
    /**
     * Creates each adapter on first use and later swaps its items. setItems alone does not notify
     * the ListView, so setSelectedPosition(0) both resets the highlight and redraws.
     */
    private void refreshAdapters() {
        //刷新一级列表适配器
        if (primaryAdapter == null) {
            primaryAdapter = new MenuAdapter(context, menuTitles);
            // Any alignment other than 0 centres the text.
            primaryAdapter.setAlignment(1);
            primaryListView.setAdapter(primaryAdapter);
        } else {
            primaryAdapter.setItems(menuTitles);
            primaryAdapter.setSelectedPosition(0);
        }
        //刷新二级列表适配器
        if (secondaryAdapter == null) {
            secondaryAdapter = new MenuAdapter(context, subMenuTitles);
            // Both backgrounds are white, so the second list shows its selection by text colour
            // only.
            secondaryAdapter.setBackColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
            secondaryListView.setAdapter(secondaryAdapter);
        } else {
            secondaryAdapter.setItems(subMenuTitles);
            secondaryAdapter.setSelectedPosition(0);
        }
    }


    private void initMenuListView(Context context) {
        View view = View.inflate(context, R.layout.mylistview, null);
        menuListView = (ListView) view.findViewById(R.id.lv_menu); //初始化弹出菜单中的ListView
    }

    /** 设置菜单列表项，每个菜单的对应的列表项不同，在List<String[]>中相同位置*/
    public void setmMenuItems(List<String[]> menuItems) {
        this.menuItems = menuItems;
        menuItemAdapters.clear(); //旧适配器持有旧的列表项，重绘时按新列表项重建
        needsRedraw = true; //数据发生变更，设置定制化重新渲染
        invalidate(); //渲染菜单头
    }

    /** 菜单中菜单头的数量*/
    public void setmMenuCount(int menuCount) {
        // Must equal menuItems.size(), otherwise onDraw stops before building any header.
        this.menuCount = menuCount;
    }

    /** 设置是否显示菜单列表分隔线*/
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setmMenuListBackColor(int mMenuListBackColor) {
        this.menuListBackColor = mMenuListBackColor;
    }

    public void setmMenuListSelectorRes(int mMenuListSelectorRes) {
        this.menuListSelectorRes = mMenuListSelectorRes;
    }

    public void setmArrowMarginTitle(int arrowMarginTitle) {
        // Read only while onDraw builds headers, so it affects headers built after this call.
        this.arrowMarginLeft = arrowMarginTitle;
    }

    public void setmMenuPressedTitleTextColor(int mMenuPressedTItleTextColor) {
        this.pressedTitleTextColor = mMenuPressedTItleTextColor;
    }

    public void setDefaultMenuTitle(String[] defaultMenuTitles) {
        this.defaultMenuTitles = defaultMenuTitles;
    }
    public void setIsDebug(boolean debugEnabled){
        this.debugEnabled = debugEnabled;
    }
    public void setmShowCount(int showCount){
        this.showCount = showCount;
    }

    public void setmMenuTitleTextColor(int menuTitleTextColor) {
        this.menuTitleTextColor = menuTitleTextColor;
    }
    /**
     * Read only while onDraw builds headers, so it affects headers built after this call.
     */
    public void setmMenuTitleTextSize(int menuTitleTextSize) {
        this.menuTitleTextSize = menuTitleTextSize;
    }

    public void setmMenuBackColor(int menuBackColor) {
        this.menuBackColor= menuBackColor;
    }

    public void setmMenuPressedBackColor(int pressedBackColor) {
        this.pressedBackColor = pressedBackColor;
    }

    public void setmMenuListTextColor(int menuListTextColor){
        this.menuListTextColor = menuListTextColor;
        // Applies to adapters that already exist; adapters made later in onDraw take the stored
        // colour.
        for (int i = 0; i < menuItemAdapters.size(); i++) {
            menuItemAdapters.get(i).setTextColor(this.menuListTextColor);
        }
    }
    public void setmMenuListTextSize(int menuListTextSize){
        this.menuListTextSize = menuListTextSize;
        for (int i = 0; i < menuItemAdapters.size(); i++) {
            menuItemAdapters.get(i).setTextSize(this.menuListTextSize);
        }
    }
    public void setShowCheck(boolean showCheck) {
        // Applied only when onDraw creates adapters, so existing adapters need a following
        // setmMenuItems to pick it up.
        this.showCheck = showCheck;
    }

    public void setmCheckIcon(int checkIcon) {
        // Applied only when onDraw creates adapters, so existing adapters need a following
        // setmMenuItems to pick it up.
        this.checkIconRes = checkIcon;
    }

    public void setmUpArrow(int upArrow) {
        this.upArrowRes = upArrow;
    }

    public void setmDownArrow(int downArrow) {
        this.downArrowRes = downArrow;
    }

    public void setMenuSelectedListener(MenuSelectedListener menuSelectedListener) {
        this.menuSelectedListener = menuSelectedListener;
    }

    public void setmOnAreaSelectedListener(AreaSelectedListener onAreaSelectedListener){
        this.areaSelectedListener = onAreaSelectedListener;
    }

    /** 用户自行定制MenuAdapter（菜单列表）*/
    public void setIsCustom(boolean custom){this.customMode = custom;}
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rebuild runs only after setmMenuItems; other draws leave the headers as they are.
        if (needsRedraw) {
            //初始化popUpWindow
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //生成背景点击事件
            shadowLayout.setOnClickListener(new BackgroundClickListener(this));

            //菜单列表点击事件
            menuListView.setOnItemClickListener(new MenuItemClickListener(this));
            //菜单隐藏事件
            popupWindow.setOnDismissListener(new MenuDismissListener(this));
            if (menuItems.size() != menuCount) {
                //如果菜单未设置或设置（菜单项列表数量和菜单数量不一致）不当显示异常
                if (debugEnabled)
                    Toast.makeText(context, "Menu item is not setted or incorrect", Toast.LENGTH_LONG).show();
                // needsRedraw stays true, so the next draw repeats this check.
                return;
            } else {
                // Adapters are built from menuItems only when the list is empty, copying the
                // current check, colour and size settings.
                if (menuItemAdapters.size() == 0) { //创建菜单适配器
                    for (int i = 0; i < menuCount; i++) {
                        MenuItemAdapter adapter = new MenuItemAdapter(context, menuItems.get(i));
                        adapter.setShowCheck(showCheck);
                        adapter.setCheckIcon(checkIconRes);
                        adapter.setTextColor(menuListTextColor);
                        adapter.setTextSize(menuListTextSize);
                        menuItemAdapters.add(adapter);
                    }
                } else if (menuItemAdapters.size() != menuCount) {
                    //设置（菜单项适配器列表数量和菜单数量不一致）
                    if (debugEnabled)
                        Toast.makeText(context, "If you want set Adapter by yourself,please ensure the number of adpaters equal mMenuCount", Toast.LENGTH_LONG).show();
                    return;
                }
                // Each header gets width / menuCount pixels, followed by a 1 px divider. For
                // example, 1080 px with 3 menus gives 360 px headers and 1083 px in all.
                int width = getWidth();
                // Clearing the views and the three lists keeps index i in each list aligned with
                // header i after a rebuild.
                removeAllViews(); //移除旧的菜单头
                titleViews.clear();
                headLayouts.clear();
                arrowViews.clear();
                for (int i = 0; i < menuCount; i++) { //在titleBar中添加菜单项
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
                    LayoutParams menuHeadParams = new LayoutParams(width / menuCount, LayoutParams.MATCH_PARENT); //根据菜单数量进行视图的平均分配
                    menuHeadParams.gravity = Gravity.CENTER;
                    linearLayout.setLayoutParams(menuHeadParams); //设置菜单布局参数
                    TextView itemTitle = (TextView) linearLayout.findViewById(R.id.tv_menu_title);
                    itemTitle.setTextColor(menuTitleTextColor);
                    itemTitle.setTextSize(menuTitleTextSize);
                    // Default titles win when given; otherwise header i shows the first item of
                    // menu i.
                    if (defaultMenuTitles == null || defaultMenuTitles.length == 0) {
                        itemTitle.setText(menuItems.get(i)[0]);
                    } else {
                        itemTitle.setText(defaultMenuTitles[i]);
                    }

                    View view = new View(context);
                    ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT); //定义分割线的布局格式
                    view.setLayoutParams(dividerParams);
                    view.setBackgroundColor(Color.parseColor("#e7e7e7"));
                    addView(linearLayout); //向TitleBar中添加视图
                    addView(view);
                    titleViews.add(itemTitle);
                    LinearLayout headLayout = (LinearLayout) linearLayout.findViewById(R.id.rl_menu_head);
                    headLayout.setBackgroundColor(menuBackColor);
                    headLayouts.add(headLayout);
                    ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_menu_arrow);
                    arrowViews.add(imageView);
                    arrowViews.get(i).setImageResource(downArrowRes);
                    // The cast assumes the arrow is laid out by a LinearLayout inside menu_item.
                    LayoutParams mArrowParams = (LayoutParams) imageView.getLayoutParams();
                    mArrowParams.leftMargin = arrowMarginLeft;
                    imageView.setLayoutParams(mArrowParams);
                    // The listener remembers index i and anchors the popup below this header cell.
                    linearLayout.setOnClickListener(new MenuHeadClickListener(this,i,linearLayout)); //设置点击监听事件
                }
                needsRedraw = false;
            }
        }
    }
}
