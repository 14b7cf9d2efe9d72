/*
 * Hosts the app's four main pages in a ViewPager2 that only a row of four radio buttons can drive,
 * and shows a full-screen ad and a banner from the ad config the launcher saved. Pages and buttons
 * sit in two lists whose indexes must match: checking a button selects its page, and a page change
 * re-checks its button. The TAG string links the ads shown in initView to the ones destroyed in
 * onDestroy.
 */
package com.dalrato.bitmap.ui.mime.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrato.bitmap.databinding.ActivityMainBinding;
import com.dalrato.bitmap.ui.mime.main.fra.MyMainFragment;
import com.dalrato.bitmap.ui.mime.main.fra.OneMainFragment;
import com.dalrato.bitmap.ui.mime.main.fra.ThreeMainFragment;
import com.dalrato.bitmap.ui.mime.main.fra.TwoMainFragment;
import com.szjchl.jggptxj.R;
import com.brarefen.common.ad.AdConfig;
import com.brarefen.common.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BaseView;
import com.brarefen.common.baseUi.baseAdapter.MainPager2Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 * MainActivity
 */
public class MainActivity extends BaseActivity implements BaseView {

    /**
     * Used as the key both when ads are shown and when they are destroyed, so both calls must see
     * the same value.
     */
    private String TAG = MainActivity.class.getSimpleName();

    /**
     * Index i holds the button for page i, because onPageSelected looks buttons up by page
     * position.
     */
    List<RadioButton> radiobuttons = new ArrayList<>();

    /**
     * The order of additions sets the adapter's page order: 0 One, 1 Two, 2 Three, 3 My.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    private OneMainFragment oneFra;
    private TwoMainFragment twoFra;
    private ThreeMainFragment threeFra;
    private MyMainFragment myFra;



    @Override
    public void initView() {
        oneFra = OneMainFragment.newInstance();
        twoFra = new TwoMainFragment();
        threeFra = ThreeMainFragment.newInstance();
        myFra = MyMainFragment.newInstance();

        mFragmentList.add(oneFra);
        mFragmentList.add(twoFra);
        mFragmentList.add(threeFra);
        mFragmentList.add(myFra);

        // binding is cast on every use because this class extends the raw BaseActivity type, which
        // leaves the field without the ActivityMainBinding type.
        radiobuttons.add(((ActivityMainBinding) binding).rbOne);
        radiobuttons.add(((ActivityMainBinding) binding).rbTwo);
        radiobuttons.add(((ActivityMainBinding) binding).rbThree);
        radiobuttons.add(((ActivityMainBinding) binding).rbMy);
        // An offscreen limit of 3 keeps all four pages created alongside the visible one, and
        // swiping is turned off, so pages change only through the radio buttons.
        MainPager2Adapter adapter = new MainPager2Adapter(this, mFragmentList);

        ((ActivityMainBinding) binding).mainPage.setOffscreenPageLimit(3);
        ((ActivityMainBinding) binding).mainPage.setAdapter(adapter);
        ((ActivityMainBinding) binding).mainPage.setUserInputEnabled(false);
        ((ActivityMainBinding) binding).mainPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position comes straight from the pager, so this lookup holds only while
                // radiobuttons has one entry for every page.
                RadioButton rb = radiobuttons.get(position);
                //先移除监听再选中，避免选中时再次切换页面
                rb.setOnCheckedChangeListener(null);
                rb.setChecked(true);
                rb.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });

        ((ActivityMainBinding) binding).rbOne.setOnCheckedChangeListener(onCheckedChangeListener);
        ((ActivityMainBinding) binding).rbTwo.setOnCheckedChangeListener(onCheckedChangeListener);
        ((ActivityMainBinding) binding).rbThree.setOnCheckedChangeListener(onCheckedChangeListener);
        ((ActivityMainBinding) binding).rbMy.setOnCheckedChangeListener(onCheckedChangeListener);

        //广告管理类
        AdConfig adConfig = AdShowUtils.getInstance().loadAdConfig(mContext);
        // Both ads use the config saved by LauncherActivity, and they are registered under TAG so
        // onDestroy can release them.
        AdShowUtils.getInstance().showFullScreenVideo(this, adConfig, TAG);
        AdShowUtils.getInstance().showBannerAd(this, ((ActivityMainBinding) binding).expressContainer, adConfig, TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);

    }

    /**
     * Built as a field initialiser, so it already exists when initView attaches it to the buttons.
     * Unchecking a button also fires this callback with false, which is ignored. Example: tapping
     * rbThree calls setCurrentItem(2); onPageSelected(2) then re-checks rbThree with the listener
     * detached, so no second page change follows.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_one:
                        ((ActivityMainBinding) binding).mainPage.setCurrentItem(0);
                        break;
                    case R.id.rb_two:
                        ((ActivityMainBinding) binding).mainPage.setCurrentItem(1);
                        break;
                    case R.id.rb_three:
                        ((ActivityMainBinding) binding).mainPage.setCurrentItem(2);
                        break;
                    case R.id.rb_my:
                        ((ActivityMainBinding) binding).mainPage.setCurrentItem(3);
                        break;
                }
            }
        }
    };

    @Override
    public void bindEvent() {

    }

    @Override
    public void networkstateChange(boolean isConnected) {

    }

    @Override
    public void onClickCallback(View v) {

    }

    @Override
    public void hideLoading() {
            hideLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ads registered under this screen's TAG after the base teardown.
        AdShowUtils.getInstance().destroyFullScreenAds(TAG);
        AdShowUtils.getInstance().destroyBannerAds(TAG);
    }
}
