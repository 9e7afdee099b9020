/*
 * UI helpers: building progress dialogs, finishing or starting activities with custom transition
 * animations, sizing a GridView to its content and hiding the soft keyboard. adjustGridViewHeight
 * reads the column count and spacings from GridView's private fields by reflection, then measures
 * item views and sets an explicit height.
 */
package me.velneto.doctor.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

import me.velneto.doctor.R;

public class ViewUtils {

    public static ProgressDialog createProgressDialog(Context ctx, String msg) {
        // A null context gives a null dialog, so callers must check before showing it.
        if (ctx == null) {
            return null;
        }
        ProgressDialog pd = new ProgressDialog(ctx);
        if (!TextUtils.isEmpty(msg)) {
            pd.setMessage(msg);
        } else {
            // Default message used when msg is null or empty.
            pd.setMessage("正在加载");
        }
        return pd;
    }
    
    public static Dialog createLoadingDialog(Context ctx) {
        if (ctx != null) {
            // Inflates R.layout.progress_dialog and forces its progress bar visible before using
            // it as the dialog content.
            View view = View.inflate(ctx, R.layout.progress_dialog, null);
            Dialog dialog = new Dialog(ctx, R.style.fullDialogWithTitle);
            Utils.findView(view, R.id.progressBar).setVisibility(View.VISIBLE);
            dialog.setContentView(view);
            return dialog;
        }

        return null;
    }
    
    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        // Called right after finish, so this exit animation applies to the closing transition.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
    
    public static void startActivityWithAnimation(Activity context, Class<?> cls, boolean finish) {
        if (finish) {
            context.finish();
        }
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        // Likewise follows startActivity. With finish true, the old activity is finished before
        // the new one is started.
        context.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }
    
    /**
     * 动态设置GridView的高度
     * @param gridView
     */
    public static void adjustGridViewHeight(GridView gridView) {  
        // 获取GridView对应的Adapter  
        ListAdapter listAdapter = gridView.getAdapter();  
        if (listAdapter != null) {  
            Field requestedNumColumnsField = null;  
            int requestedNumColumns = 0;  
            int horizontalSpacing = 0;  
            int verticalSpacing = 0;  
            try {  
                // Reads private fields by name. If any lookup fails, the exception is printed,
                // values already read are kept and the remaining ones stay 0.
                requestedNumColumnsField = GridView.class.getDeclaredField("mRequestedNumColumns" );  
                requestedNumColumnsField.setAccessible(true );  
                requestedNumColumns = (Integer) requestedNumColumnsField.get(gridView);  
                Field requestedHorizontalSpacingField = GridView.class.getDeclaredField("mRequestedHorizontalSpacing" );  
                requestedHorizontalSpacingField.setAccessible(true);  
                horizontalSpacing = (Integer) requestedHorizontalSpacingField.get(gridView);  
                Field verticalSpacingField = GridView.class.getDeclaredField("mVerticalSpacing" );  
                verticalSpacingField.setAccessible(true);  
                verticalSpacing = (Integer) verticalSpacingField.get(gridView);  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
            int totalCount = listAdapter.getCount();  
            int chileHeight = 0;  
            int verticalCount = 0;  
            // Rounds rows up: 7 items in 3 columns gives 7 % 3 = 1 > 0, so 7 / 3 + 1 = 3 rows. A
            // column count of 0, as left by a failed reflection, throws ArithmeticException here.
            if (totalCount % requestedNumColumns > 0 ) {  
                verticalCount = totalCount / requestedNumColumns + 1 ;  
            } else {  
                verticalCount = totalCount / requestedNumColumns;  
            }  
            for (int i = 0; i < verticalCount; i++) {  
                // Each row's height comes from the adapter view at position i, measured with specs
                // of 0 (UNSPECIFIED), so it is that view's natural height.
                View temp = listAdapter.getView(i, null, gridView);  
                temp.measure(0 , 0);  
                chileHeight += temp.getMeasuredHeight();  
            }  

            ViewGroup.LayoutParams params = gridView.getLayoutParams();  
            // Adds spacing between rows only: 3 rows of 100 px with 10 px spacing give 300 + 2 *
            // 10 = 320.
            params.height = chileHeight + (verticalCount - 1) *  verticalSpacing;  
            gridView.setLayoutParams(params);

         }  
    }
    
    /**
     * 隐藏输入法
     * @param context
     * @param view 输入框控件
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard shown for the window that holds the given view, with no extra
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
