/*
 * Opens the article screen for a tapped home banner page, handing over the item's detail path both
 * as the URL to load and as the share link, plus its picture path and title for sharing.
 */
package me.velneto.doctor.home;

import android.content.Intent;

import java.util.List;

import me.velneto.doctor.activity.ArticleActivity;
import me.velneto.doctor.bean.KnowledgeItemInfo;
import me.velneto.doctor.widget.RollViewPager;

class HomeBannerClickListener implements RollViewPager.OnPageClickListener {
    final HomeFragment home;
    final List<KnowledgeItemInfo> items;

    HomeBannerClickListener(HomeFragment home, List<KnowledgeItemInfo> infoList) {
        this.home = home;
        this.items = infoList;
    }

    @Override
    public void onPageClick(int position) {
        // The position indexes the same list that showBanner built the banner images from, so page
        // order matches item order.
        KnowledgeItemInfo item = items.get(position);
        Intent intent = new Intent(home.mContext, ArticleActivity.class);
        intent.putExtra("articleURL", item.getDetailpath());

        intent.putExtra("share_picpath", item.getPicpath());
        intent.putExtra("share_title", item.getTitle());
        intent.putExtra("share_link", item.getDetailpath());

        home.mContext.startActivity(intent);
    }
}
