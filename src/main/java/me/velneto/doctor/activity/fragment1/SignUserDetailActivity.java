/*
 * Shows one signed parent's profile together with a list of their babies. When the SignUserPhone
 * extra is set, the parent is fetched by phone; otherwise the userId extra is sent as a barcode.
 * SignUserDetailResponseCallback then fills the header through showUser and the baby list through
 * refreshBabyList. The bottom button either dials the parent or sends a sign request, and a
 * successful sign request hides the button.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.BabyInfoAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.BabyInfo;
import me.velneto.doctor.bean.SignUser;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;

public class SignUserDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headerImage, sexImage;
    private TextView ageText, addrText;
    /**
     * Package-visible so that SignUserDetailApplyCallback can hide it after a successful request.
     */
    TextView bottomButton;
    private ListView babyList;

    private SignUser signUser;
    /**
     * Created in loadFromIntent before any request goes out, so the response callback always has a
     * list to append to. The adapter is built over this same list.
     */
    ArrayList<BabyInfo> babies;
    private Dialog loadingDialog;
    private BabyInfoAdapter babyAdapter;
    /**
     * Copied from the shown user in showUser; onClick uses it to choose between dialing and
     * applying.
     */
    private int doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signuser_detail);
        setOptions(R.drawable.icon_avatar);
        // The views and the loading dialog must exist before loadFromIntent, because its requests
        // and their callbacks use them.
        initViews();
        loadFromIntent();
    }

    private void initViews() {
        initTitle();
        headerImage = (ImageView) getView(R.id.asd_iv_header);
        sexImage = (ImageView) getView(R.id.asd_iv_sex);
        ageText = (TextView) getView(R.id.asd_tv_age);
        addrText = (TextView) getView(R.id.asd_tv_addr);
        babyList = (ListView) getView(R.id.asd_lv_baby);
        bottomButton = (TextView) getView(R.id.asd_btn_bottom);
        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    private void loadFromIntent() {
        String userPhone = getIntent().getStringExtra("SignUserPhone");
        String userId = getIntent().getStringExtra("userId");
        babies = new ArrayList<>();
        // The phone extra takes priority. Otherwise the userId extra is sent as the barcode,
        // whatever it holds.
        if (!TextUtils.isEmpty(userPhone)) {
            requestParentByPhone(userPhone);
        } else {
            requestParentByBarcode(userId);
        }
    }

    /**
     * Looks up the parent by the scanned code under the UserBarCode key. The phone lookup uses the
     * same kind of response callback.
     */
    private void requestParentByBarcode(String barCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserBarCode", barCode);
        HttpHelper.sendPostWithDialog("http://api.example:8082/V25/Home/HomeApi.aspx"
                        + "/Scan2GetParentInfoWithBabyAndVac",
                params, createParentCallback(), loadingDialog);
    }

    private void requestParentByPhone(String userPhone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uphonenum", userPhone);
        HttpHelper.sendPostWithDialog("http://api.example:8082/V25/Home/HomeApi.aspx"
                        + "/GetParentInfoWithBabyAndVac",
                params, createParentCallback(), loadingDialog);
    }

    /**
     * Each call builds a new callback bound to this screen.
     */
    public TextCallback createParentCallback() {
        return new SignUserDetailResponseCallback(this);
    }

    /**
     * Creates the adapter over babies on first use. Later calls only notify it that the data
     * changed.
     */
    final void refreshBabyList() {
        if (babyAdapter == null) {
            babyAdapter = new BabyInfoAdapter(this, babies);
            babyList.setAdapter(babyAdapter);
        } else {
            babyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null user leaves the screen unchanged. The button's click listener is attached only here,
     * so the button does nothing until a parent has loaded.
     */
    void showUser(SignUser item) {
        if (item != null) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnClickListener(this);
            this.signUser = item;
            ImageLoader.getInstance().displayImage(item.getPicpath(), headerImage, options);
            title_name.setText(item.getName());
            // The sex value is compared with a fixed literal. A match picks the boy icon, and any
            // other value picks the girl icon.
            sexImage.setImageResource(item.getSex().equals("男") ? R.drawable.ic_boy_small : R.drawable.ic_girl_small);
            // For example, city A and district B are shown as "A - B".
            addrText.setText(String.format("%s - %s",item.getCityname(), item.getDistrictname()));

            doctorId = signUser.getDoctorid();
            // A positive doctorid gives the button its call styling and text. Zero or below gives
            // it the sign styling and text.
            if (doctorId > 0) {
                bottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.signuser_btn_call_selector));
                bottomButton.setText(R.string.fragment1_text8);
            } else {
                bottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.signuser_btn_selector));
                bottomButton.setText(R.string.fragment1_text9);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asd_btn_bottom:
                if (doctorId > 0) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Uri phoneNum = Uri.parse("tel:" + signUser.getPhonenum());
                    Intent intent = new Intent(Intent.ACTION_DIAL, phoneNum);
                    startActivity(intent);
                } else {
                    applySignUser();
                }
                break;
        }
    }

    /**
     * Sends the current doctor's ID from UserPrefs and the shown parent's user ID. signUser is set
     * by this point, because the button only gets its listener in showUser.
     */
    private void applySignUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("userid", "" + signUser.getUserid());
        HttpHelper.sendPostWithDialog("http://api.example:8082/V25/Vaccine/Index.aspx" + "/ApplySignUser",
                params,createApplyCallback(), loadingDialog);
    }
    private TextCallback createApplyCallback(){
        return new SignUserDetailApplyCallback(this);
    }
}
