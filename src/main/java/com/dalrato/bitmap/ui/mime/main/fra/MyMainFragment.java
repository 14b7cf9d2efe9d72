/*
 * Shows the "mine" page and routes each tapped row to another screen: the about page, the feedback
 * page, the privacy or agreement page, or the system permission page. bindEvent hands the binding
 * one click handler, and onClickCallback picks the target by view id. The fragment keeps no state
 * of its own beyond the binding supplied by BaseFragment.
 */
package com.dalrato.bitmap.ui.mime.main.fra;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.dalrato.bitmap.common.App;
import com.dalrato.bitmap.databinding.FraMainMyBinding;
import com.szjchl.jggptxj.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.JumpPermissionManagement;

public class MyMainFragment extends BaseFragment<FraMainMyBinding, BasePresenter> {

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void bindEvent() {
        // One handler serves every clickable view in the layout, so a new row also needs a new
        // case in onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        // The permission-settings row starts hidden, so the ll_yinsi_setting case below runs only
        // once that row is shown again.
        binding.llYinsiSetting.setVisibility(View.GONE);
    }

    @Override
    public void onClickCallback(View view) {

        switch (view.getId()) {
            case R.id.ll_mine_about_us:

                skipAct(AboutActivity.class);

                break;

            case R.id.ll_mine_message:

                skipAct(FeedbackActivity.class);

                break;

            case R.id.ll_mine_yinsi://隐私政策



                // The privacy and agreement pages are the same activity. The "type" extra, taken
                // from the PRIVACY enum name, selects which text it shows. The privacy variant
                // also receives the channel and the privacy URL from App.
                Intent intent3 = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);

                intent3.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());

                intent3.putExtra("replayCompanyName", "示例网络工作室");

                intent3.putExtra("replayAppName", "九宫格拼图相机");

                intent3.putExtra("channelType", App.channel);

                intent3.putExtra("app_privacy",App.privacyUrl);

                intent3.putExtra("haHwVideoEdit",true);
                startActivity(intent3);


                break;

            case R.id.ll_mine_tiaokuan://用户协议


                Intent intent1 = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);

                intent1.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());

                intent1.putExtra("replayCompanyName", "示例网络工作室");

                intent1.putExtra("replayAppName", "九宫格拼图相机");

                // Instead of the channel and privacy extras, the agreement variant passes
                // App.extraInfo under "app_terms".
                intent1.putExtra("app_terms", App.extraInfo);
                startActivity(intent1);



                break;

            case R.id.ll_yinsi_setting://权限管理

                // Opens the system permission page for the activity that hosts this fragment.
                new JumpPermissionManagement(getActivity()).jumpPermissionPage();

                break;
        }
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_my;
    }
}
