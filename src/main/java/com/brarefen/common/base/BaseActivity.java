/*
 * Base of the app's screens. A screen sets its layout with setDataBindingLayout, which binds it and
 * then calls initView and bindEvent; it may create a presenter, which is unsubscribed when the
 * screen is destroyed. It offers a loading dialog, a short way to open another screen, and
 * networkstateChange, called whenever the connection comes or goes.
 */
package com.brarefen.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseActivity<V extends ViewDataBinding, P extends BasePresenter> extends AppCompatActivity {
    protected Activity mContext;
    protected V binding;
    protected P presenter;
    private Dialog loadingDialog;

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so each created screen
     * registers it exactly once.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Having no ConnectivityManager and having no active network are both reported as
            // disconnected.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            networkstateChange(info != null && info.isConnected());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Call this from the subclass's onCreate, after super.onCreate. initView and bindEvent run
     * only after binding is set, so they may use it.
     */
    protected void setDataBindingLayout(int layoutId) {
        binding = DataBindingUtil.setContentView(this, layoutId);
        initView();
        bindEvent();
    }

    /**
     * Only a presenter passed here is unsubscribed in onDestroy.
     */
    protected void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    public void networkstateChange(boolean isConnected) {
    }

    public void showLoadingDialog() {
        // The dialog is built on first use and reused after that. It cannot be cancelled, so the
        // user cannot dismiss it while work is running.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // Nothing is shown for a screen that is closing, and an open dialog is not shown twice.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void skipAct(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void skipAct(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen goes, so its window does not outlive the
        // screen.
        hideLoadingDialog();
        unregisterReceiver(networkReceiver);
        // presenter stays null when createPresenter was never called.
        if (presenter != null) {
            presenter.unsubscribe();
        }
        super.onDestroy();
    }
}
