/*
 * Receives taps on the share board. A tap on a real platform sets that platform on the activity's
 * shareAction and shares at once. A tap with no platform only shows a toast when its keyword is
 * "11".
 */
package me.velneto.doctor.activity;

import com.umeng.socialize.utils.ShareBoardlistener;

import me.velneto.doctor.util.Utils;

class ShareBoardCallback implements ShareBoardlistener {
    final ArticleActivity activity;

    ShareBoardCallback(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        if (share_media == null) {
            if (snsPlatform.mKeyword.equals("11")) {
                Utils.showToast(share_media + " add button success");
            }
        } else {
            activity.shareAction.setPlatform(share_media).share();
        }
    }
}
