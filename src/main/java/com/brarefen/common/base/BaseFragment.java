/*
 * Base of the pages that live inside a screen. The page's layout, named by onSetLayoutId, is
 * inflated and bound when its view is created; initView and bindEvent follow. The loading dialog
 * is the hosting screen's.
 */
package com.brarefen.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment<V extends ViewDataBinding, P extends BasePresenter> extends Fragment {
    protected FragmentActivity mContext;
    protected V binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be a FragmentActivity. Any other Context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point binding has been set in onCreateView, so initView and bindEvent can use
        // its views.
        initView();
        bindEvent();
    }

    public abstract int onSetLayoutId();

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    /**
     * mContext is set only in onAttach, so this works only while the page is attached.
     */
    public void skipAct(Class<?> clz) {
        startActivity(new Intent(mContext, clz));
    }

    public void showLoadingDialog() {
        // If the host is not a BaseActivity, showLoadingDialog and hideLoadingDialog do nothing.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity<?, ?>) mContext).showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity<?, ?>) mContext).hideLoadingDialog();
        }
    }
}
