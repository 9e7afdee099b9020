/*
 * Binds KnowledgeItemInfo items to the item_main_bottom rows: title, label, source, creation date
 * and a picture. Rows are inflated against the list with attachToRoot false. They are then
 * recycled through the holder in the tag. Picture loads use the inherited options plus one shared
 * listener. That listener replaces each loaded bitmap with a copy rounded by BitmapHelper at 5.0F.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.util.BitmapHelper;

public class KnowledgeMainAdapter extends CommonBaseAdapter<KnowledgeItemInfo> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;
    /**
     * Shared by all rows; the callback receives the target view, so it needs no per-row state.
     */
    protected final ImageLoadingListener loadingListener = new RoundedBitmapLoadingListener();

    public KnowledgeMainAdapter(Context context, List<KnowledgeItemInfo> data) {
        super(context, data);
        // Hands the default information drawable to the inherited setOptions.
        setOptions(R.drawable.default_information);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MainBottomViewHolder holder;
        if (convertView == null) {
            // attachToRoot false lets the row take the list's layout params while leaving the
            // adding to the list.
            convertView = inflater.inflate(R.layout.item_main_bottom, container, false);
            holder = new MainBottomViewHolder();
            holder.title = getViewById(convertView, R.id.imb_tv_title);
            holder.content = getViewById(convertView, R.id.imb_tv_content);
            holder.image = getViewById(convertView, R.id.imb_iv_img);
            holder.source = getViewById(convertView, R.id.imb_tv_souce);
            holder.time = getViewById(convertView, R.id.imb_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (MainBottomViewHolder) convertView.getTag();
        }

        // Every view below is rewritten, so a recycled row keeps nothing from its last item.
        KnowledgeItemInfo item = mList.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getLabel());
        holder.source.setText(item.getSource());
        holder.time.setText(item.getCreatedate());
        imageLoader.displayImage(item.getPicpath(), holder.image, options, loadingListener);

        return convertView;
    }

    class MainBottomViewHolder {
        TextView title;
        TextView content;
        TextView source;
        TextView time;
        ImageView image;
    }

    /**
     * Static nested, so it keeps no link to the adapter.
     */
    private static class RoundedBitmapLoadingListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null result leaves the loader's image in place; only a decoded bitmap is rounded
            // and set.
            if (loadedImage != null) {
                ((ImageView) view).setImageBitmap(BitmapHelper.roundCorners(loadedImage, 5.0F));
            }
        }
    }

}
