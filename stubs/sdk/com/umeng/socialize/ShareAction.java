// Stand-in for Umeng share's com.umeng.socialize.ShareAction: a plain board of the platforms, and a share the user confirms or cancels.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class ShareAction {
    final Activity activity;
    SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    ShareBoardlistener boardListener;
    UMShareListener callback;
    UMShareListener[] listenerList = new UMShareListener[0];
    String text;
    String title;
    String targetUrl;
    UMImage media;
    SHARE_MEDIA platform;
    /** A sent Weibo share waiting for the app's Weibo callback screen, which reports it (handOnDone). */
    static ShareAction handedOn;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        listenerList = listeners;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Shows the board; a pick goes to the board listener, or straight to share() when there is none. */
    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA picked = displayList[which];
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(picked.name().toLowerCase(Locale.ROOT)), picked);
                        } else {
                            setPlatform(picked).share();
                        }
                    }
                }).show();
    }

    /** Stands in for the platform's own share screen: the user sends what is shared or cancels it. */
    public void share() {
        final SHARE_MEDIA target = platform;
        if (target == null) {
            for (UMShareListener listener : listeners()) {
                listener.onError(null, new IllegalStateException("no platform set"));
            }
            return;
        }
        StringBuilder message = new StringBuilder();
        for (Object part : new Object[] {title, text, targetUrl, media}) {
            if (part != null && part.toString().length() > 0) {
                message.append(message.length() > 0 ? "\n" : "").append(part);
            }
        }
        new AlertDialog.Builder(activity).setTitle("分享到" + target).setMessage(message)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (target == SHARE_MEDIA.SINA) {
                            // Weibo answers through the app's declared callback screen, <package>.WBShareActivity
                            handedOn = ShareAction.this;
                            activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".WBShareActivity"));
                            return;
                        }
                        for (UMShareListener listener : listeners()) {
                            listener.onResult(target);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        for (UMShareListener listener : listeners()) {
                            listener.onCancel(target);
                        }
                    }
                }).show();
    }

    /** Called by the Weibo callback screen: the share handed on to it was sent. */
    public static void handOnDone() {
        ShareAction action = handedOn;
        handedOn = null;
        if (action != null) {
            for (UMShareListener listener : action.listeners()) {
                listener.onResult(action.platform);
            }
        }
    }

    /** Every listener given, each told once however often it was given. */
    Set<UMShareListener> listeners() {
        Set<UMShareListener> set = new LinkedHashSet<UMShareListener>();
        if (callback != null) {
            set.add(callback);
        }
        for (UMShareListener listener : listenerList) {
            if (listener != null) {
                set.add(listener);
            }
        }
        return set;
    }
}
