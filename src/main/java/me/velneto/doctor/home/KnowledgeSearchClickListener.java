/*
 * Click handler set on KnowledgeFragment's search area; it starts SearchKnowledgeActivity through
 * the fragment, using the fragment's mContext for the intent.
 */
package me.velneto.doctor.home;

import android.content.Intent;
import android.view.View;

import me.velneto.doctor.activity.fragment1.SearchKnowledgeActivity;

class KnowledgeSearchClickListener implements View.OnClickListener {
    final KnowledgeFragment fragment;

    KnowledgeSearchClickListener(KnowledgeFragment knowledgeFragment) {
        this.fragment = knowledgeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.mContext, SearchKnowledgeActivity.class));
    }
}
