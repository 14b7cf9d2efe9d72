/*
 * Shows the privacy policy or the user agreement, chosen by the "type" extra (a PRIVACY name).
 * The text names the company and the app given in the extras; the privacy policy also names the
 * channel and the policy's address, the agreement its terms.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds its whole screen in code from the launching intent's extras, with no layout file and no
 * saved state, so a recreated activity rebuilds the same text from the same intent.
 */
public class UserPrivacyOrAgreementActivity extends Activity {

    /**
     * Callers put one of these names in the "type" extra, but only privacy's name is compared, so
     * any other value shows the agreement.
     */
    public enum PRIVACY {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String company = intent.getStringExtra("replayCompanyName");
        String appName = intent.getStringExtra("replayAppName");
        // The constant's name is the receiver of equals, so a missing "type" extra (null) gives
        // false rather than throwing, and the agreement is shown.
        boolean privacy = PRIVACY.privacy.name().equals(intent.getStringExtra("type"));
        StringBuilder text = new StringBuilder();
        if (privacy) {
            setTitle("隐私政策");
            // StringBuilder appends a missing app or company extra as the text "null" rather than
            // leaving it out.
            text.append("《").append(appName).append("》隐私政策\n\n");
            text.append(company).append("(以下简称“我们”)重视您的个人信息保护。本政策说明")
                    .append(appName).append("如何收集、使用和保护您的信息。\n");
            text.append("本应用仅在您使用相应功能时申请相机、录音和存储权限,照片和视频只保存在您的设备上。\n");
            // The extra defaults to false, so the video-editing sentence appears only when the
            // launcher sets it to true.
            if (intent.getBooleanExtra("haHwVideoEdit", false)) {
                text.append("视频模板功能使用视频编辑服务处理您选择的素材。\n");
            }
            // The channel and full-policy lines are optional: appendIfSet drops each one when its
            // extra is null or empty.
            appendIfSet(text, "渠道:", intent.getStringExtra("channelType"));
            appendIfSet(text, "完整政策:", intent.getStringExtra("app_privacy"));
        } else {
            setTitle("用户协议");
            text.append("《").append(appName).append("》用户协议\n\n");
            text.append("欢迎使用").append(appName).append("。本协议是您与").append(company)
                    .append("之间关于使用本应用的约定。使用本应用即表示您同意本协议。\n");
            appendIfSet(text, "", intent.getStringExtra("app_terms"));
        }
        TextView body = new TextView(this);
        // Converts 16 dp to pixels, truncated by the cast; at a density of 2.0 that gives 32 px of
        // padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad, pad, pad);
        body.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        setContentView(scroll);
    }

    /**
     * With an empty label, as for the agreement's terms, the value stands on its own line.
     */
    private static void appendIfSet(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            text.append(label).append(value).append('\n');
        }
    }
}
