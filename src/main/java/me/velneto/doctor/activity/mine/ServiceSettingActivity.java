/*
 * Edits the doctor's picture-and-text consultation setting. A switch turns the service on or off,
 * and when it is on the doctor picks all day or a custom begin and end time. On start the current
 * state is fetched, and ServiceStatusCallback fills the views and fields from it. The switch, the
 * two choice rows and the wheel picker then change isServiceOn, isWholeDay, lastSwitchState and
 * the time texts. Leaving through the title back button sends these values before the screen
 * finishes.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.widget.wheel.adapter.ArrayWheelAdapter;
import me.velneto.doctor.widget.wheel.widget.WheelView;
import me.velneto.doctor.callback.TextCallback;

public class ServiceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * The package-visible views and fields are read and written directly by ServiceStatusCallback
     * and by the picker and wheel listeners in this package.
     */
    CheckBox serviceSwitch;
    LinearLayout serverTimeLayout;
    RelativeLayout allDayLayout;
    RelativeLayout customTimeLayout;
    LinearLayout workTimeLayout;
    TextView beginTimeView;
    TextView endTimeView;
    ImageView allDayIcon;
    ImageView customTimeIcon;
    /**
     * Time labels from the work_time array resource, used as the rows of both the begin and end
     * pickers.
     */
    private String[] workTimeOptions;
    Dialog pickerDialog;
    /**
     * Written by WheelChangeListener and read by PickerConfirmListener to choose the confirmed
     * label.
     */
    int selectedWheelIndex;
    int isServiceOn;//是否开启图文咨询业务
    int isWholeDay = 1;//是否选择全天图文咨询服务
    Integer serviceStatus = 0;//从服务器中取出的服务状态, 1未开通 , 2开通
    private Integer lastSwitchState = 0;//记录开关状态, 1关闭, 2开启
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_setting);
        setSwipeEnabled(false);
        initViews();
        initData();
        initListeners();
    }

    /**
     * 绑定并初始化控件
     */
    private void initViews() {
        initTitle();
        title_name.setText(R.string.service_setting_text100);
        serviceSwitch = (CheckBox) getView(R.id.cb_image_text_switch);
        serverTimeLayout = (LinearLayout) getView(R.id.ll_server_time);
        allDayLayout = (RelativeLayout) getView(R.id.rl_all_day);
        customTimeLayout = (RelativeLayout) getView(R.id.rl_custom_time);
        workTimeLayout = (LinearLayout) getView(R.id.ll_work_time);
        beginTimeView =  (TextView) getView(R.id.tv_time_begin);
        endTimeView = (TextView) getView(R.id.tv_time_end);
        allDayIcon = (ImageView) getView(R.id.iv_select_day);
        customTimeIcon = (ImageView) getView(R.id.iv_select_time);
    }

    /**
     * 初始化控件监听器
     */
    private void initListeners() {
        title_back.setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        allDayLayout.setOnClickListener(this);
        customTimeLayout.setOnClickListener(this);
        serviceSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Loaded before the status request so the pickers have their rows whatever the reply says.
        workTimeOptions = getResources().getStringArray(R.array.work_time);
        loadServiceStatus();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.title_back:
                // The save is skipped only when the server reported the service off (1) and the
                // switch was last turned off (1). For example, status 2 with the switch never
                // toggled (0) still sends a save. finish() runs right after the request is sent,
                // without waiting for a reply.
                if (!(serviceStatus.equals(lastSwitchState) && serviceStatus.equals(1))){
                    saveServiceSetting();
                }
                finish();
                break;
            // All day hides the custom time row. The begin and end texts stay as they are and are
            // still sent on save.
            case R.id.rl_all_day:
                allDayIcon.setVisibility(View.VISIBLE);
                customTimeIcon.setVisibility(View.INVISIBLE);
                workTimeLayout.setVisibility(View.GONE);
                isWholeDay = 1;
                break;
            // Custom time shows the begin and end row, and isWholeDay 0 is sent with those texts
            // on save.
            case R.id.rl_custom_time:
                customTimeIcon.setVisibility(View.VISIBLE);
                allDayIcon.setVisibility(View.INVISIBLE);
                workTimeLayout.setVisibility(View.VISIBLE);
                isWholeDay = 0;
                break;
            // Both time views share one option list; the picker is told which view to fill.
            case R.id.tv_time_begin:
                showTimePicker(workTimeOptions, beginTimeView);
                break;
            case R.id.tv_time_end:
                showTimePicker(workTimeOptions, endTimeView);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // The state is read from the switch itself rather than from the b argument. Turning it off
        // hides every time row. Turning it on shows the time and choice rows but leaves the custom
        // time row as the last choice set it. Because CompoundButton notifies only on a real
        // change, this also runs when ServiceStatusCallback flips the switch once this listener is
        // attached.
        if (serviceSwitch.isChecked()){
            serverTimeLayout.setVisibility(View.VISIBLE);
            allDayLayout.setVisibility(View.VISIBLE);
            customTimeLayout.setVisibility(View.VISIBLE);
            isServiceOn = 1;
            lastSwitchState = 2;
        }else {
            serverTimeLayout.setVisibility(View.GONE);
            allDayLayout.setVisibility(View.GONE);
            customTimeLayout.setVisibility(View.GONE);
            workTimeLayout.setVisibility(View.GONE);
            isServiceOn = 0;
            lastSwitchState = 1;
        }
    }

    /**
     * 请求网路保存服务设置的信息
     */
    private void saveServiceSetting() {
        // Sends the current form: switch and iswholeday as 0 or 1, and the begin and end texts as
        // they appear on screen. The time texts are sent even when all day is chosen or the
        // service is off.
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("switch", String.valueOf(isServiceOn));
        params.put("iswholeday", String.valueOf(isWholeDay));
        params.put("beginTime", beginTimeView.getText() + "");
        params.put("endTime", endTimeView.getText() + "");
        HttpHelper.sendGetWithDialog("http://api.example:8082/V25/My/UserApi.aspx/turnOnOffConsultService", params,
                createSaveCallback(),
                loadingDialog);
    }

    /**
     * A new save callback is made for each request; it only shows a toast on success.
     */
    private TextCallback createSaveCallback() {
        return new ServiceSettingSaveCallback(this);
    }

    /**
     * 请求网路获取服务的设置信息
     */
    private void loadServiceStatus() {
        // Only the doctor id is sent. ServiceStatusCallback then sets the switch, the rows,
        // serviceStatus and the whole-day choice from the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", UserPrefs.getUserId() + "");
        HttpHelper.sendGetWithDialog("http://api.example:8082/V25/My/UserApi.aspx/ShowServiceStatus", params,
                createStatusCallback(),
                loadingDialog);
    }

    private TextCallback createStatusCallback() {
        return new ServiceStatusCallback(this);
    }

    /**
     * 显示服务时间选择器
     */
    private void showTimePicker(String[] items, final TextView target ){
        // A new dialog is built only when none exists or the last one is no longer showing, so a
        // second tap while the picker is open is ignored.
        if(pickerDialog == null || !pickerDialog.isShowing()){
            pickerDialog = new Dialog(this, R.style.common_dialog_style);
            View v = getLayoutInflater().inflate(R.layout.dialog_common_picker1,
                    null);

            WheelView wheelView = (WheelView) v.findViewById(R.id.id_province);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.findViewById(R.id.picker).getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            // Eight rows of 24 density-independent pixels each. For example, at density 2.0 the
            // picker is 24*8*2 = 384 px tall, matching the eight visible wheel items set below.
            params.height = (int) (24 * 8 * density);//显示8个item

            pickerDialog.setContentView(v);
            Window window = pickerDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = Utils.getScreenSize(this).x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anin_verticle_style);
            wheelView.setVisibleItems(8);
            // The wheel rows come from the same items array that the confirm listener indexes, so
            // a wheel index maps directly to an entry of items.
            wheelView.setViewAdapter(new ArrayWheelAdapter<>(
                    this, items));
            // The index starts at the new wheel's first row and follows the wheel as it moves.
            selectedWheelIndex = 0;
            wheelView.addChangingListener(new WheelChangeListener(this));

            // 设置监听
            v.findViewById(R.id.close).setOnClickListener(new PickerCloseListener(this));
            // Confirm writes items[selectedWheelIndex] into target, so the begin or end view gets
            // whichever row the wheel last reported.
            v.findViewById(R.id.confirm).setOnClickListener(new PickerConfirmListener(this, target, items));
            pickerDialog.show();
        }
    }
}
