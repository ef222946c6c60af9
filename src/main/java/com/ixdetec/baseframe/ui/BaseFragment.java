package com.ixdetec.baseframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the keyboard pages: the view comes from inflaterView, then initData runs. getCacheKey
 * names the page so the pager adapter can reuse it.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflaterView gets neither the inflater nor the container, so it builds its view on its
        // own. initData runs after it, once the views exist.
        View view = inflaterView();
        initData();
        return view;
    }

    protected abstract View inflaterView();

    protected void initData() {
    }

    public abstract String getCacheKey();
}
