/*
 * Reports the outcome of a share from the article page as a toast, with one fixed message each for
 * success, error and cancel, whatever platform was chosen.
 */
package me.velneto.doctor.activity;

import com.umeng.socialize.UMShareListener;

import me.velneto.doctor.util.Utils;

class ShareResultListener implements UMShareListener {
    final ArticleActivity activity;

    ShareResultListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        Utils.showToast(" 分享成功啦");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable throwable) {
        Utils.showToast(" 分享失败啦");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        Utils.showToast(" 分享取消啦");
    }
}
