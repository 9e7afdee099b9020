/*
 * Base for pages that build their view once, in the constructor through createView, and load data
 * later through loadData. A subclass's createView runs before that subclass's own constructor body
 * and field initializers.
 */
package me.velneto.doctor.activity.fragment3;

import android.content.Context;
import android.view.View;

public abstract class BaseFragmentView {
    protected Context context;
    protected View view;

    public BaseFragmentView(Context context) {
        this.context = context;
        this.view=createView();
    }

    public abstract View createView();

    public View getView(){
        return view;
    }

    public abstract void loadData();

    /**
     * Called by the host when the page's view is destroyed.
     */
    public void onDestroy() {
    }
}
