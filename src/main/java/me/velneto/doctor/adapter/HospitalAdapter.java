/*
 * Binds HospitalSearchInfo results to rows with a picture, name, address and distance. The holder
 * finds its own views in its constructor and rides in the row tag for reuse. Picture loads use the
 * inherited imageLoader and options plus a completion listener. That listener swaps each loaded
 * bitmap for a rounded-corner copy.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.HospitalSearchInfo;
import me.velneto.doctor.util.BitmapHelper;

public class HospitalAdapter extends CommonBaseAdapter<HospitalSearchInfo> {
    /**
     * One stateless listener instance serves every row; the target view arrives as a callback
     * argument.
     */
    protected final ImageLoadingListener imageListener = new HospitalBitmapLoadingListener();

    public HospitalAdapter(Context context, List<HospitalSearchInfo> data) {
        super(context, data);
        // Hands the default hospital drawable to the inherited setOptions.
        setOptions(R.drawable.default_hospital);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        HospitalViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.item_find_hospital,null);
            // The holder constructor does the view lookups, so it must run on a freshly inflated
            // row.
            holder = new HospitalViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (HospitalViewHolder) convertView.getTag();
        }

        HospitalSearchInfo info = mList.get(position);
        holder.name.setText(info.getName());
        holder.address.setText(info.getAddress());
        holder.distance.setText(info.getDistince());
        imageLoader.displayImage(info.getPicpath(),holder.image,options,imageListener);


        return convertView;
    }

    class HospitalViewHolder {
        ImageView image;
        TextView name;
        TextView address;
        TextView distance;

        public HospitalViewHolder(View view) {
            image = getViewById(view, R.id.ifh_iv_header);
            name = getViewById(view, R.id.ifh_tv_name);
            address = getViewById(view, R.id.ifh_tv_addr);
            distance = getViewById(view, R.id.ifh_tv_distance);
        }
    }

    /**
     * Static, so it keeps no reference to the adapter.
     */
    private static class HospitalBitmapLoadingListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the loader's image in place; otherwise the view shows
            // BitmapHelper.roundCorners(bitmap, 5.0F), replacing what the loader set.
            if (loadedImage != null) {
                ((ImageView) view).setImageBitmap(BitmapHelper.roundCorners(loadedImage, 5.0F));
            }
        }
    }


}
