/*
 * The templates screen: a tab for each template group of PresetLibrary (the number of photos a
 * template holds, one to eight) above the templates of the chosen group.
 */
package com.selmenix.edit.ui.mime.puzzle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.selmenix.edit.R;
import com.selmenix.edit.databinding.VbpActivityTemplateShowBinding;

/**
 * Creates the group tabs in code and swaps a TemplateFragment for the chosen group into
 * fl_container.
 */
public class TemplateShowActivity extends WrapperBaseActivity<VbpActivityTemplateShowBinding, BasePresenter> {
    /**
     * One tab per group, numbered 1 to 8, the same numbers that TemplateFragment.templates tells
     * apart.
     */
    private static final int GROUPS = 8;

    /**
     * The group now shown; it is 0 at first, so the opening showGroup(1) is not skipped.
     */
    private int group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.vbp_activity_template_show);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.vbp_title_template));
        getImageViewLeft().setImageResource(R.mipmap.ic_back_02);
        getTopicTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int g = 1; g <= GROUPS; g++) {
            TextView tab = new TextView(mContext);
            tab.setText(g + "张");
            // The tag holds the group number; onClickCallback treats any view with an Integer tag
            // as a tab.
            tab.setTag(g);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            binding.llGroup.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Opens group 1 on entry and colours its tab.
        showGroup(1);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        for (int i = 0; i < binding.llGroup.getChildCount(); i++) {
            // Every tab gets the same callback, so a tap reaches showGroup through the tab's tag.
            binding.llGroup.getChildAt(i).setOnClickListener(this::onClickCallback);
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Views without an Integer tag are ignored.
        if (view.getTag() instanceof Integer) {
            showGroup((Integer) view.getTag());
        }
    }

    private void showGroup(int group) {
        // A tap on the tab already shown does nothing, so its fragment is not rebuilt.
        if (this.group == group) {
            return;
        }
        this.group = group;
        for (int i = 0; i < binding.llGroup.getChildCount(); i++) {
            TextView tab = (TextView) binding.llGroup.getChildAt(i);
            // Tab i stands for group i + 1 because the tabs were added for groups 1 to 8 in order;
            // the chosen tab takes the accent colour and the rest turn grey.
            tab.setTextColor(i + 1 == group ? ContextCompat.getColor(mContext, R.color.color_sticker_08) : Color.GRAY);
        }
        // replace removes the previous group's fragment; commit only schedules the change, so the
        // new grid appears once the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, TemplateFragment.newInstance(group)).commit();
    }
}
