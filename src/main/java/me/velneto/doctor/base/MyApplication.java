/*
 * At start-up, stores the application context for static access, gives the shared ImageLoader its
 * default configuration, and starts RongIM.
 */
package me.velneto.doctor.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

/**
 * 应用入口：保存全局 Context，初始化图片加载
 */
public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code that reads getContext finds it. FileHelper's static paths are one
        // such reader. Before onCreate runs, getContext returns null.
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIM.init(this);
    }
}
