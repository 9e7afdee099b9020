/*
 * Profile form where a doctor enters name, sex, hospital, department and title, prefilled from the
 * stored user record. Sex is chosen in a reusable bottom dialog, hospital in
 * SearchHospitalActivity, and department and title in a wheel picker. The listener classes share
 * sexDialog, pickerDialog, selectedIndex, sexView and deptNames with this activity through
 * package-private fields. Picking a hospital triggers the department download, so the department
 * picker works only after that. Submitting posts the form and hands the reply to
 * UpdateInfoCallback; cancel and the back key both clear is_login and return to login.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment1.SearchHospitalActivity;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.widget.wheel.adapter.ArrayWheelAdapter;
import me.velneto.doctor.widget.wheel.widget.WheelView;

/**
 * 编写用户信息Activity
 *
 */
public class WriteUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText nameEdit;
    TextView sexView;
    private TextView hospitalView, deptView, levelView;
    private Button submitButton;
    /**
     * Set from the stored record or from the hospital search result; submit refuses to post while
     * it is empty.
     */
    private String hospitalId;
    private String[] levelNames;
    /**
     * Filled by DeptListCallback and null until a department list arrives.
     */
    String[] deptNames;
    /**
     * Loaded in fillForm; its docid is sent on submit.
     */
    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writeuserinfo);
        initViews();
        fillForm();
    }

    private void initViews() {
        initTitle();
        // The back arrow is hidden, so this screen is left through cancel or the back key, and
        // both log out.
        title_back.setVisibility(View.INVISIBLE);
        title_right_tv.setText(R.string.common_cancel);
        title_right_tv.setVisibility(View.VISIBLE);
        title_name.setText(R.string.launche_text33);

        nameEdit = getView(R.id.aw_et_name);
        sexView = getView(R.id.aw_et_sex);
        hospitalView = getView(R.id.aw_et_hospital);
        deptView = getView(R.id.aw_et_keshi);
        levelView = getView(R.id.aw_et_level);
        submitButton = getView(R.id.btn_submit);

        sexView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        deptView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);

        progressDialog = ViewUtils.createProgressDialog(this,
                getString(R.string.fragment1_text15));
    }

    private void fillForm() {
        // Title choices come from a fixed resource array, so that picker needs no network.
        levelNames = getResources().getStringArray(R.array.doctor_level);
        userInfo = PersistentStore.loadUserInfo();
        // Fields are filled only when a stored record has a name; a record without one leaves the
        // form blank.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            nameEdit.setText(userInfo.getName());
            sexView.setText(userInfo.getSex());
            hospitalView.setText(userInfo.getHospitalname());
            deptView.setText(userInfo.getHospitaldept());
            levelView.setText(userInfo.getTitle());
            hospitalId = userInfo.getHospitalid();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                submitInfo();
                break;
            }
            case R.id.aw_et_sex: {
                showSexDialog();
                break;
            }
            case R.id.aw_et_hospital: {
                Intent intent = new Intent(this, SearchHospitalActivity.class);
                // Request code 10 is matched in onActivityResult to read the chosen hospital.
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.aw_et_keshi: {
                // Departments are known only after a hospital is picked and its list has loaded;
                // until then a toast is shown instead of the picker.
                if (deptNames != null && deptNames.length > 0) {
                    showPicker(deptNames, deptView);
                } else {
                    Utils.showToast(R.string.fragment1_text16);
                }
                break;
            }
            case R.id.aw_et_level: {
                showPicker(levelNames, levelView);
                break;
            }
            case R.id.title_right_tv: { // 退出
                // Logging out clears is_login before the login screen opens.
                SharedPrefs.putBoolean("is_login", false);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void submitInfo() {
        // Appending an empty string turns each CharSequence into a String.
        String doctorName = nameEdit.getText() + "";
        String dept = deptView.getText() + "";
        String sex = sexView.getText() + "";
        String level = levelView.getText() + "";
        // All four fields and a hospital id are required; any empty one shows a toast and nothing
        // is sent.
        if (TextUtils.isEmpty(doctorName) || TextUtils.isEmpty(dept)
                || TextUtils.isEmpty(sex) || TextUtils.isEmpty(level)
                || TextUtils.isEmpty(hospitalId)) {
            Utils.showToast(R.string.launche_text19);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docname", doctorName);
        params.put("sex", sex);
        params.put("hospitalId", hospitalId);
        params.put("deptname", dept);
        params.put("title", level);
        params.put("docid", userInfo.getDocid() + "");
        // The progress dialog goes along with the request, and the reply goes to
        // UpdateInfoCallback.
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V25/Login/Login.aspx/docUpdateInfo",
                params, updateCallback(), progressDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of result data is tested here, not resultCode.
        if (requestCode == 10 && data != null) {
            // The keys HospitalId and HospitalName must match what the search screen puts in its
            // result.
            hospitalId = data.getStringExtra("HospitalId");
            String hospitalName = data.getStringExtra("HospitalName");
            hospitalView.setText(hospitalName);
            // Every hospital pick reloads departments, and deptNames is replaced when the reply
            // arrives.
            loadDepartments();
        }
    }

    private TextCallback updateCallback() {
        return new UpdateInfoCallback(this);
    }

    private void loadDepartments() {
        // Sent with no parameters; DeptListCallback fills deptNames from the reply.
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V2/SysInfo/HospitalDeptApi.aspx/GetHospitalDepartment",
                null, deptCallback(), progressDialog);
    }

    private TextCallback deptCallback() {
        return new DeptListCallback(this);
    }

    /**
     * Built once on first use and then reused; the three listeners it holds refer back to this
     * activity.
     */
    Dialog sexDialog;

    private void showSexDialog() {
        // Does nothing while the dialog is already visible.
        if (sexDialog == null || !sexDialog.isShowing()) {
            if (sexDialog == null) {
                sexDialog = new Dialog(this, R.style.common_dialog_style);
                sexDialog.setContentView(R.layout.dialog_view_sex);
                sexDialog.findViewById(R.id.vq_tv_no).setOnClickListener(
                        new SexCancelListener(this));
                sexDialog.findViewById(R.id.dvs_tv_boy).setOnClickListener(
                        new BoySelectListener(this));
                sexDialog.findViewById(R.id.dvs_tv_girl).setOnClickListener(
                        new GirlSelectListener(this));
                Window window = sexDialog.getWindow();
                ViewGroup.LayoutParams params = window.getAttributes();
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                // Setting the window to the display width and pinning it to the bottom makes the
                // dialog a full-width panel that slides in from below.
                params.width = size.x;
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_anin_verticle_style);
            }
            sexDialog.show();
        }
    }

    /**
     * Rebuilt on every showPicker call, so each picker gets fresh listeners bound to its own array
     * and target view.
     */
    Dialog pickerDialog;
    /**
     * Written by WheelChangeListener and read by PickerConfirmListener, which both reach it
     * through this activity.
     */
    int selectedIndex;

    private void showPicker(String[] strings, TextView textView) {
        // A second open request is ignored while a picker is visible.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            return;
        }
        pickerDialog = new Dialog(this, R.style.common_dialog_style);
        View view = this.getLayoutInflater().inflate(
                R.layout.dialog_common_picker1, null);
        View pickerView = view.findViewById(R.id.picker);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pickerView
                .getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        // Pixel height for eight rows of 24 dp: at density 2.0 this is 2.0 * 24 * 8 = 384 px.
        params.height = (int) (density * 24 * 8);
        pickerDialog.setContentView(view);
        Window window = pickerDialog.getWindow();
        ViewGroup.LayoutParams dparams = window.getAttributes();
        dparams.width = Utils.getScreenSize(this).x;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anin_verticle_style);
        WheelView wheelView = (WheelView) view.findViewById(R.id.id_province);
        // Eight visible items match the height computed above.
        wheelView.setVisibleItems(8);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, strings));
        wheelView.addChangingListener(new WheelChangeListener(this));
        view.findViewById(R.id.close).setOnClickListener(
                new PickerCloseListener(this));
        view.findViewById(R.id.confirm).setOnClickListener(
                new PickerConfirmListener(this, textView, strings));
        pickerDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs out like cancel: it clears is_login and opens the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPrefs.putBoolean("is_login", false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return false;
    }

}
