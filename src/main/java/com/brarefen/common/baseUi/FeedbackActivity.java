/*
 * The feedback page: the user writes a message and sends it by e-mail or any app that takes text.
 * An empty message is not sent.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The variable is final because the click listener reads it.
        final EditText input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(5);
        root.addView(input);
        Button send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a message made only of spaces counts as empty and gets
                // the toast instead.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The type text/plain lets any app that accepts plain text offer itself, not only
                // mail apps.
                intent.setType("text/plain");
                // The subject is the app's label followed by "意见反馈" (feedback).
                intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().loadLabel(getPackageManager()) + " 意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser asks the user which app to use each time, instead of going to a
                // default app.
                startActivity(Intent.createChooser(intent, "发送反馈"));
                // The page closes as soon as the chooser opens. The message is not kept here.
                finish();
            }
        });
        root.addView(send);
        setContentView(root);
    }
}
