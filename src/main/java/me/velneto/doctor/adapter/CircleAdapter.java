/*
 * Lists circles with icon, name and brief, and sets each row's action button by the mode chosen
 * through setType: join for type 0, expand for type 1. Taps go to small listener classes that hold
 * this adapter. CircleJoinClickListener calls joinCommunity with optType "1", and the bottom area
 * gets a CircleQuitClickListener. showConfirmDialog builds a confirm dialog whose confirm button
 * carries the community id. joinCommunity posts the user id, community id and operation type,
 * showing the dialog from setDialog, and passes the reply to a PostResultCallback. Loaded icons
 * are redrawn with rounded corners before display.
 */
package me.velneto.doctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.CircleItemInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.BitmapHelper;
import me.velneto.doctor.util.DeviceInfo;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;

/**
 * 圈子列表适配器
 */
public class CircleAdapter extends CommonBaseAdapter<CircleItemInfo> {
    // 代表当前圈子列表类型（0,圈子列表，1.已加入列表）
    private int type = -1;
    int lastPosition = -1;

    /**
     * Supplied by setDialog and handed to every POST in joinCommunity. It is separate from the
     * local dialog built in showConfirmDialog.
     */
    private Dialog dialog;
    /**
     * One listener instance is shared by every row's icon load.
     */
    ImageLoadingListener imageListener = new CircleImageLoadingListener();
    private final LayoutInflater inflater;
    /**
     * Passed to BitmapHelper.roundCorners for every loaded icon.
     */
    private final int imageSize;

    public CircleAdapter(Context context, List<CircleItemInfo> list) {
        super(context, list);
        setOptions(R.drawable.onloading_bg);
        inflater = LayoutInflater.from(context);
        imageSize = Utils.dpToPx(mContext, 12);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleHolder holder;

        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view; the ListView attaches it itself.
            convertView = inflater.inflate(R.layout.item_circle, parent, false);
            holder = new CircleHolder();
            holder.headerView = (ImageView) getViewById(convertView,
                    R.id.ic_iv_header);
            holder.nameView = (TextView) getViewById(convertView,
                    R.id.ic_tv_name);
            holder.descView = (TextView) getViewById(convertView,
                    R.id.ic_tv_des);
            holder.actionButton = (ImageView) getViewById(convertView,
                    R.id.ic_iv_button);
            holder.bottomLayout = getViewById(convertView,
                    R.id.ic_ll_bottom);
            holder.bottomIcon = (ImageView) getViewById(convertView,
                    R.id.ic_bottom_iv);
            holder.bottomText = (TextView) getViewById(convertView,
                    R.id.ic_bottom_tv);
            convertView.setTag(holder);
        } else {
            holder = (CircleHolder) convertView.getTag();
        }
        CircleItemInfo data = mList.get(position);
        holder.nameView.setText(data.getName());
        holder.descView.setText(data.getBrief());
        // With the default type of -1, neither branch runs, so the action button keeps whatever
        // image and listener the layout or a recycled row already had.
        if (type == 0) {
            holder.actionButton.setImageResource(R.drawable.ic_add_gray);
            holder.bottomIcon.setImageResource(R.drawable.ic_plus);
            holder.bottomText.setText(R.string.fragment3_text5);
            holder.actionButton.setOnClickListener(new CircleJoinClickListener(this, data));
        } else if (type == 1) {
            holder.actionButton.setImageResource(R.drawable.ic_down);
            holder.bottomIcon.setImageResource(R.drawable.ic_reduce);
            holder.bottomText.setText(R.string.fragment3_text6);
            // Gets the holder itself, so the listener can act on this row's views.
            holder.actionButton.setOnClickListener(new ExpandToggleListener(this, holder));
        }

        // Set for every type, not only for joined circles.
        holder.bottomLayout.setOnClickListener(new CircleQuitClickListener(this, data));
        imageLoader.displayImage(data.getIcon(), holder.headerView, options,
                imageListener);
        return convertView;
    }

    class CircleHolder {
        ImageView headerView;
        TextView nameView;
        TextView descView;
        ImageView actionButton;
        View bottomLayout;
        ImageView bottomIcon;
        TextView bottomText;
    }

    class CircleImageLoadingListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // Only a non-null bitmap is replaced with its rounded copy.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;

                Bitmap result = BitmapHelper.roundCorners(loadedImage, imageSize);

                imageView.setImageBitmap(result);
            }

        }

    }

    /**
     * Every parameter is sent as a string; the user id is turned into text by concatenation.
     */
    final void joinCommunity(String communityId, String optType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("docid", UserPrefs.getUserId() + "");
        map.put("communityid", communityId);
        map.put("optType", optType);
        HttpHelper.sendPostWithDialog("http://api.service.example:8083/V25/Community/Community.aspx/OperateCommunity",
                map, createRequestListener(), dialog);
    }

    /**
     * A new callback is built for each request, holding this adapter.
     */
    private TextCallback createRequestListener() {
        return new PostResultCallback(this);
    }

    void showConfirmDialog(String communityId) {
        // The local dialog shadows the field, so this confirm dialog never replaces the one used
        // by joinCommunity.
        final Dialog dialog = new Dialog(mContext, R.style.common_dialog_style);

        // Touching outside does not close it, so the user has to choose cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.dialog_msg, null);
        TextView msgView = (TextView) Utils.findView(view, R.id.dm_tv_msg);
        Button cancelButton = (Button) Utils.findView(view, R.id.dm_btn_cancel);
        Button confirmButton = (Button) Utils.findView(view, R.id.dm_btn_confirm);
        msgView.setText(R.string.fragment3_text9);
        cancelButton.setOnClickListener(new DismissClickListener(this,dialog));
        confirmButton.setOnClickListener(new QuitConfirmClickListener(this, dialog, communityId));
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Integer arithmetic runs before rounding. With a screen width of 1080, 1080 * 5 / 7 =
        // 771, and then the height is 771 * 9 / 14 = 495.
        int width = Math.round(DeviceInfo.getScreenSize(mContext).x * 5 / 7);
        p.width = width;
        p.height = Math.round(p.width * 9 / 14);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

}
