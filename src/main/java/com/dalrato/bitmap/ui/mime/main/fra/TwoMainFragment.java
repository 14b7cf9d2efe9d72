/*
 * Hosts the video template page. The first onResume after each view creation initialises the video
 * editing module and puts a TemplateHomeFragment into fragment_container. The "HMSisInit"
 * preference controls this: initView resets it to false, and the setup in onResume sets it to
 * true.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrato.bitmap.databinding.FraMainTwoBinding;
import com.huawei.hms.videoeditor.HmsVeModule;
import com.huawei.hms.videoeditor.ui.template.module.TemplateHomeFragment;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.utils.SharedPreferencesUtil;

public class TwoMainFragment extends BaseFragment<FraMainTwoBinding, BasePresenter> {

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }

    private void registerReceiver() {
        final String ACTION = "com.example.ACTION_TCP_DATA";
        IntentFilter intentFilter = new IntentFilter(ACTION);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals(ACTION)) {
                    intent.getStringExtra("data");
                }
            }
        };
        mContext.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // The preference survives across launches, so resetting it here is what makes each newly
        // created view get the template fragment once.
        SharedPreferencesUtil.putBoolean(mContext, "HMSisInit", false);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_two;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view read true and skip this block. The module is therefore
        // initialised and the fragment replaced once per view, not once per resume.
        if (!SharedPreferencesUtil.getBoolean(mContext, "HMSisInit", false)) {
            // 视频剪辑功能初始化操作。
            HmsVeModule.init(mContext);
            SharedPreferencesUtil.putBoolean(mContext, "HMSisInit", true);
            // 开始使用模板功能。
            FragmentManager supportFragmentManager = mContext.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            TemplateHomeFragment templateHomeFragment = new TemplateHomeFragment();
            // replace removes whatever fragment_container currently holds before adding the new
            // fragment, so a repeated run does not stack two copies.
            transaction.replace(R.id.fragment_container, templateHomeFragment);
            transaction.commit();
        }
    }
}
