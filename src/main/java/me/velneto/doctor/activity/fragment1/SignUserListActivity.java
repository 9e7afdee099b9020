/*
 * Lists the parents linked to the signed-in doctor and lets the doctor add one. On start it
 * requests the list, which SignUserListResponseCallback appends into signUsers before
 * refreshAdapter draws it. Tapping a row opens SignUserDetailActivity with that parent's phone
 * number. The add icon in the title opens a popup with a scan choice and a search choice, each
 * started for a result, and onActivityResult turns the returned string into a detail screen.
 */
package me.velneto.doctor.activity.fragment1;

import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.SignUserAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.SignUser;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

public class SignUserListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
     /**
      * Package-visible, like rootView, popupWindow and signUsers, so the listener and callback
      * classes in this package can reach them.
      */
     ListView signUserList;
     /**
      * Its background color is animated when the popup opens and reset to transparent when the
      * popup is dismissed.
      */
     View rootView;
     /**
      * Built once in initPopup and reused every time the add menu is shown.
      */
     PopupWindow popupWindow;
    private RelativeLayout popupLayout;
     ArrayList<SignUser> signUsers;
    private SignUserAdapter signUserAdapter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before the layout and the request, so the callback and the adapter
        // share this one instance.
        signUsers = new ArrayList<>();
        setContentView(R.layout.activity_signuser);
        initViews();
        initData();
    }


    private void initViews() {
        initTitle();
        initPopup();
        title_name.setText(R.string.fragment1_text3);
        title_right_iv.setImageResource(R.drawable.ic_add);
        title_right_iv.setVisibility(View.VISIBLE);
        signUserList = (ListView) getView(R.id.listview);
        rootView = getView(R.id.rootview);
        // Empty view type 1 is attached before any data arrives; the callback uses the same type.
        Utils.setEmptyView(this, signUserList, 1);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        signUserList.setOnItemClickListener(this);
        title_right_iv.setOnClickListener(new SignUserListAddClickListener(this));
    }

    private void initData() {
        requestSignUserList();
    }

    /**
     * Asks for the parent list of the current doctor ID, with the loading dialog shown while the
     * request runs.
     */
    private void requestSignUserList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", "" + UserPrefs.getUserId());
        HttpHelper.sendPostWithDialog("http://api.example:8082/V25/Home/HomeApi.aspx" + "/GetContactParentList",
                params, createListCallback(), loadingDialog);
    }

    private TextCallback createListCallback() {
        return new SignUserListResponseCallback(this);
    }

    /**
     * Creates the adapter over signUsers on first use. Later calls only notify it that the data
     * changed.
     */
    final void refreshAdapter() {
        if (signUserAdapter == null) {
            signUserAdapter = new SignUserAdapter(this, signUsers);
            signUserList.setAdapter(signUserAdapter);
        } else {
            signUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, SignUserDetailActivity.class);
        intent.putExtra("SignUserPhone", signUsers.get(i).getPhonenum());
        startActivity(intent);
    }


    /**
     * Shows the popup under the given view. It scales in from the view's right edge at mid-height
     * over 200 ms with an overshoot, fades from 0.2 to full opacity, and starts the bganim
     * animator on rootView.
     */
    final void showPopupMenu(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        AlphaAnimation alpha = new AlphaAnimation(0.2f, 1.0f);
        alpha.setDuration(200);
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        scale.setInterpolator(new OvershootInterpolator());
        // Passing false lets each child animation keep its own interpolator, so the overshoot
        // applies only to the scale.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        popupWindow.showAsDropDown(view);
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.bganim);
        // ArgbEvaluator makes the animator blend the values as ARGB colors rather than as plain
        // integers.
        anim.setEvaluator(new ArgbEvaluator());
        anim.setTarget(rootView);
        // The dismiss listener sets rootView back to transparent, undoing the color the animator
        // applied.
        popupWindow.setOnDismissListener(new SignUserListDismissListener(this));
        popupLayout.startAnimation(set);
        anim.start();
    }

    /**
     * Acts only on a popup that is showing, and then drops the reference to it.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initPopup() {
        // On first setup popupWindow is still null, so this call does nothing.
        dismissPopup();
        popupLayout = (RelativeLayout) View.inflate(this, R.layout.view_popvaccine, null);
        popupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Together with the touch interceptor set below, a touch outside the popup closes it.
        popupWindow.setOutsideTouchable(true);
        View scanPhone = Utils.findView(popupLayout, R.id.vp_tv_0);
        View search = Utils.findView(popupLayout, R.id.vp_tv_1);
        scanPhone.setOnClickListener(new SignUserListScanClickListener(this));
        search.setOnClickListener(new SignUserListSearchClickListener(this));
        popupWindow.setTouchInterceptor(new SignUserListTouchListener(this));
    }

    /**
     * Request code 98 comes from the scan choice and 96 from the search choice. Both read the
     * returned string under resultString, and resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String userPhone = data.getStringExtra("resultString");
            // A scanned value must contain WXYH_ to open a detail screen, and it is passed as
            // userId. Anything else, including an empty value, shows a toast.
            if(98==requestCode){
                if(!TextUtils.isEmpty(userPhone)&&userPhone.contains("WXYH_")){
                    Intent intent = new Intent(this, SignUserDetailActivity.class);
                    intent.putExtra("userId", userPhone);
                    startActivity(intent);
                }else{
                    Utils.showToast(R.string.not_wxuser);
                }
            }else if(96==requestCode){
                // A search result is passed on as the parent's phone number; an empty one is
                // ignored.
                if(!TextUtils.isEmpty(userPhone)){
                    Intent intent = new Intent(this, SignUserDetailActivity.class);
                    intent.putExtra("SignUserPhone",userPhone);
                    startActivity(intent);
                }
            }
        }
    }
}
