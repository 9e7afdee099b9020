/*
 * Share board handler for ArticleDetailActivity. Choosing an entry with a SHARE_MEDIA sets that
 * platform on the activity's shareAction and shares; an entry without media only shows a toast
 * when its keyword is "11".
 */
package me.velneto.doctor.activity.fragment3;

import com.umeng.socialize.utils.ShareBoardlistener;

import me.velneto.doctor.util.Utils;

class ShareBoardCallback implements ShareBoardlistener {
    final ArticleDetailActivity activity;

    ShareBoardCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform,
                  com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        if (share_media == null) {
            if (snsPlatform.mKeyword.equals("11")) {
                Utils.showToast(share_media + " add button success");
            }
        } else {
            // setPlatform returns the action, so share is chained onto the same object.
            activity.shareAction.setPlatform(share_media).share();
        }
    }
}
