/*
 * Binds article items into recycled item_article rows: author name, title, body, like and comment
 * counts, relative publish time, sex and like icons, and avatar. Each bind rebuilds a FlowLayout
 * strip with one square thumbnail per attached picture. Every row gets two click listeners.
 * PictureClickListener opens the plain picture URLs in ImagPagerUtil, and ArticleLikeClickListener
 * passes the row view and position to the ViewClickListener given through setListener. That
 * listener is read when the like icon is tapped, so setListener has to be called before any tap.
 */
package me.velneto.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.CommonBaseAdapter;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.PictureEntity;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.widget.FlowLayout;

/**
 * 文章适配器
 */
public class ArticleAdapter extends CommonBaseAdapter<ArticleItemInfo>
{
    /**
     * Read once when the adapter is built; buildPictureUrls derives the thumbnail side length from
     * it.
     */
    int screenWidth = Utils.getScreenDimension(0);
    /**
     * Field initializers run after the superclass constructor, so this sees whatever mContext that
     * constructor set. The value is the gap placed right of and below each thumbnail.
     */
    int pictureMargin = Utils.dpToPx(mContext, 10);

    /**
     * Package-private so ArticleLikeClickListener can read it when the like icon is tapped.
     */
    ViewClickListener listener;

    public ArticleAdapter(Context context, List<ArticleItemInfo> list)
    {
        super(context, list);
        // Passes the avatar drawable to the base class; getView hands the resulting options to the
        // header image load.
        setOptions(R.drawable.icon_avatar);
    }


    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ArticleHolder holder;
        // A null convertView means there is no row to reuse: inflate one and cache its child views
        // in a holder tag. Otherwise the tag from the earlier inflate is reused, so the lookups
        // happen once per row view.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_article, null);
            holder = new ArticleHolder();
            holder.headerView = (ImageView) getViewById(convertView, R.id.ia_iv_header);
            holder.sexView = (ImageView) getViewById(convertView, R.id.ia_iv_sex);
            holder.zanIconView = (ImageView) getViewById(convertView, R.id.ia_iv_zan);
            holder.nameView = (TextView) getViewById(convertView, R.id.ia_tv_name);
            holder.titleView = (TextView) getViewById(convertView, R.id.ia_tv_title);
            holder.contentView = (TextView) getViewById(convertView, R.id.ia_tv_content);
            holder.picturesLayout = (FlowLayout) getViewById(convertView, R.id.ia_fl_pic);
            holder.zanCountView = (TextView) getViewById(convertView, R.id.ia_tv_zan);
            holder.commentCountView = (TextView) getViewById(convertView, R.id.ia_tv_comments);
            holder.timeView = (TextView) getViewById(convertView, R.id.ia_tv_time);
            convertView.setTag(holder);
        } else
        {
            holder = (ArticleHolder) convertView.getTag();
        }

        ArticleItemInfo articleItemInfo = mList.get(position);
        holder.nameView.setText(articleItemInfo.getDocname());
        holder.titleView.setText(articleItemInfo.getName());
        holder.contentView.setText(articleItemInfo.getContent());
        // Concatenating with an empty string turns the count into text, so setText takes it as
        // characters rather than as a resource id.
        holder.zanCountView.setText(articleItemInfo.getHotnum() + "");
        holder.commentCountView.setText(articleItemInfo.getCommentnum() + "");
        holder.timeView.setText(TimeUtils.getRelativeTimeSpan(articleItemInfo.getPublishDate()));
        // Calls equals on getDocsex(), so that value must be non-null. "男" picks the boy icon and
        // every other value picks the girl icon.
        holder.sexView.setImageResource(articleItemInfo.getDocsex().equals("男") ? R.drawable.ic_boy : R.drawable.ic_girl);
        // Only a value of exactly 1 shows the selected like icon.
        holder.zanIconView.setImageResource(articleItemInfo.getDianzan() == 1 ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);
        imageLoader.displayImage(articleItemInfo.getFacePic(), holder.headerView, options, animateFirstListener);
        final List<PictureEntity> pictures = articleItemInfo.getPictures();
        // A recycled row still holds the previous item's thumbnails, so the strip is cleared
        // before it is refilled or hidden.
        holder.picturesLayout.removeAllViews();
        if (Utils.isListNotEmpty(pictures))
        {
            holder.picturesLayout.setVisibility(View.VISIBLE);
            List<String> picUrls = buildPictureUrls(pictures, holder);
            // One listener on the whole strip rather than on each thumbnail; it gets the plain
            // URLs returned by buildPictureUrls.
            holder.picturesLayout.setOnClickListener(new PictureClickListener(this, picUrls));
        } else
        {
            holder.picturesLayout.setVisibility(View.GONE);
        }

        // A new listener is made on every bind, so the captured position always matches the item
        // currently shown in this row.
        holder.zanIconView.setOnClickListener(new ArticleLikeClickListener(this, convertView, position));
        return convertView;
    }


    private List<String> buildPictureUrls(List<PictureEntity> picEntities, ArticleHolder holder)
    {
        List<String> picUrls = new ArrayList<String>();
        int pictureCount = picEntities.size();

        // With screenWidth 1080: (1080 - 138) / 4 = 942 / 4, which truncates to 235 px per side.
        int width = (screenWidth - 138) / 4;
        for (int i = 0; i < pictureCount; i++)
        {
            ImageView picView = new ImageView(mContext);
            picView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(width, width);
            // Margins go only on the right and bottom, so neighbouring thumbnails and rows are
            // separated by pictureMargin.
            p.setMargins(0, 0, pictureMargin, pictureMargin);

            picView.setLayoutParams(p);
            String url = picEntities.get(i).getQnPicPath();
            picUrls.add(url);
            // The image is requested with a width query, for example url?imageView2/1/w/235. The
            // unmodified url is what goes into picUrls for the full-size viewer.
            imageLoader.displayImage(url + "?imageView2/1" + "/w/" + width, picView, createPictureOptions());
            holder.picturesLayout.addView(picView);
        }
        return picUrls;
    }

    /**
     * Builds fresh options for each call. default_img shows while loading, for an empty URI and on
     * failure; results are cached in memory and on disk, and EXIF data is honoured.
     */
    private DisplayImageOptions createPictureOptions()
    {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    class ArticleHolder
    {
        ImageView headerView;
        ImageView sexView;
        ImageView zanIconView;
        TextView nameView;
        TextView titleView;
        TextView contentView;
        FlowLayout picturesLayout;
        TextView zanCountView;
        TextView commentCountView;
        TextView timeView;
    }

}
