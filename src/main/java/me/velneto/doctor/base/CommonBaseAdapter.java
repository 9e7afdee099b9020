/*
 * Gives a ListView the row count, items and ids from a list of T, leaving getView to subclasses,
 * and holds image-display options shared by them. options stays null until a subclass calls
 * setOptions.
 */
package me.velneto.doctor.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import me.velneto.doctor.util.Utils;

/**
 * 列表适配器基类. It keeps the caller's list object itself (not a copy): callers change that list
 * and then call notifyDataSetChanged().
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    public Context mContext;
    public List<T> mList;
    /**
     * Shared ImageLoader singleton. It must be initialised before subclasses display images, and
     * MyApplication.onCreate does that.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public CommonBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks getItem for a row before data
        // is set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    protected void setOptions() {
        setOptions(0);
    }

    /**
     * Image options with drawableRes shown while loading, for an empty URI and on failure (0: none).
     */
    protected void setOptions(int drawableRes) {
        options = buildOptions(drawableRes);
    }

    /**
     * The same drawable stands in while loading, for an empty URI and on failure. Decoded images
     * are kept in memory and on disk.
     */
    static DisplayImageOptions buildOptions(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The result is cast to whatever view type the caller assigns it to, so a subclass needs no
     * cast.
     */
    protected <E extends View> E getViewById(View parent, int id) {
        return Utils.findView(parent, id);
    }
}
