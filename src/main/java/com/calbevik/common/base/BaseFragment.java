/*
 * Gives subclasses a fixed setup order and sends navigation and the wait dialog to the host
 * activity. The host must be a BaseActivity, or the cast throws ClassCastException. The inflated
 * root is kept so that fvbi searches only inside this fragment's views.
 */
package com.calbevik.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for tabs: the view is inflated from setLayout, then initView, initData and initClick run
 * in that order; navigation and the progress dialog go through the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView; calling fvbi before that throws NullPointerException.
     */
    private View rootView;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initClick();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By now the view exists, so initView, initData and initClick may all call fvbi.
        initView();
        initData();
        initClick();
    }

    protected <T extends View> T fvbi(int id) {
        return rootView.findViewById(id);
    }

    public void toClass(Class<? extends BaseActivity> tClass) {
        toClass(tClass, null);
    }

    /**
     * requireActivity throws IllegalStateException once the fragment is detached. Call these only
     * while it is attached, not from a network callback that may arrive after the tab is gone.
     */
    public void toClass(Class<? extends BaseActivity> tClass, Bundle bundle) {
        ((BaseActivity) requireActivity()).toClass(tClass, bundle);
    }

    public void showDialog(String btnText, String desText) {
        ((BaseActivity) requireActivity()).showDialog(btnText, desText);
    }

    public void dissmiss() {
        ((BaseActivity) requireActivity()).dissmiss();
    }
}
