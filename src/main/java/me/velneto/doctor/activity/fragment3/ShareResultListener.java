/*
 * Shows a fixed toast for each share outcome: result, error and cancel. The toast text does not
 * depend on the media or on the error.
 */
package me.velneto.doctor.activity.fragment3;

import com.umeng.socialize.UMShareListener;

import me.velneto.doctor.util.Utils;

class ShareResultListener implements UMShareListener {
    final ArticleDetailActivity activity;

    ShareResultListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        Utils.showToast(" \u5206\u4eab\u6210\u529f\u5566");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
        Utils.showToast(" \u5206\u4eab\u5931\u8d25\u5566");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        Utils.showToast(" \u5206\u4eab\u53d6\u6d88\u5566");
    }
}
