package me.velneto.doctor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fragment 基类. A subclass's onCreateView sets view; each time the view is (re)created the base
 * then calls initView() and after it initData().
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    protected View view;
    protected TextView title_name;
    protected ImageView title_right_iv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so view is already set when initView() calls
        // getView(int).
        initView();
        initData();
    }

    /**
     * An int overload beside Fragment's getView(); it is valid only after onCreateView has set
     * view.
     */
    protected View getView(int id) {
        return view.findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();
}
