/*
 * Shows the doctor's QR code with the avatar, sex icon, name and hospital taken from the cached
 * UserInfo. The code encodes "WXYS_" followed by the doctor id into a square bitmap whose side is
 * 200 dp converted to pixels.
 */
package me.velneto.doctor.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

/**
 * 我的二维码
 */
public class QRCodeActivity extends BaseActivity {
    private ImageView qrCodeView;
    private ImageView avatarView;
    private ImageView sexIcon;
    private TextView nameText;
    private TextView hospitalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initViews();
    }

    private void initViews() {
        initTitle();
        // Sets the inherited image options with a placeholder avatar before displayImage uses
        // them.
        setOptions(R.drawable.icon_avatar);
        title_name.setText(R.string.QRCode_text100);
        qrCodeView = (ImageView) getView(R.id.qrCode);
        nameText = (TextView) getView(R.id.tv_name1);
        avatarView = (ImageView) getView(R.id.img_avatar1);
        sexIcon = (ImageView) getView(R.id.iv_sex);
        hospitalText = (TextView) getView(R.id.tv_hospital_name);

        UserInfo info = PersistentStore.loadUserInfo();
        // The same value is used for width and height, so the generated code is square.
        int size = Utils.dpToPx(this, 200.0F);
        // A doctor id of 42 is encoded as the text "WXYS_42".
        Bitmap qrCode = Utils.createQrCode("WXYS_" + info.getDocid(), size, size);
        qrCodeView.setImageBitmap(qrCode);
        ImageLoader.getInstance().displayImage(info.getFacePic(), avatarView, options);
        // Only the exact string "男" picks the male icon; any other value shows the female icon.
        sexIcon.setImageResource(info.getSex().equals("男") ? R.drawable.ic_male : R.drawable.ic_female);
        nameText.setText(info.getName());
        hospitalText.setText(info.getHospitalname());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
