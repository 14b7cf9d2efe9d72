/*
 * Stand-in for the video-editor SDK's template home page (the vendor's online template market is
 * not part of this build): a page saying the video templates need the vendor's service.
 */
package com.huawei.hms.videoeditor.ui.template.module;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.hms.videoeditor.HmsVeModule;

public class TemplateHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(HmsVeModule.isInit() ? "视频模板需要联网加载" : "视频编辑服务未初始化");
        return text;
    }
}
