/*
 * Fragment that inflates the same viewf_main layout HomeFragment uses and binds nothing to it,
 * since initView and initData are both empty.
 */
package me.velneto.doctor.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseFragment;

/**
 * Placeholder fragment that only shows the main layout.
 */
public class BlankFragment extends BaseFragment {
    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params are applied to
        // its root.
        view = View.inflate(mContext, R.layout.viewf_main, null);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
