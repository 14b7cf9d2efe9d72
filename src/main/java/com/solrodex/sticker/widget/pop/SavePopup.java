/*
 * The popup shown after a save: "share" shares the saved file, "cancle" closes the save screen.
 * The listener hears the chosen word, then the popup closes.
 */
package com.solrodex.sticker.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarefen.common.widget.pop.PopupWindowBase;
import com.solrodex.sticker.R;

/**
 * Builds a white row of two equal-width text items, share and cancel, and makes it the popup's
 * view. A click on either item first dismisses the popup and then passes that item's choice word
 * to the listener given to showAt, if there is one.
 */
public class SavePopup extends PopupWindowBase {
    /**
     * Replaced on each showAt; while it is null a click only dismisses.
     */
    private OnClickListener listener;

    public SavePopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, context.getString(R.string.s_pop_share), "share"),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(item(context, context.getString(R.string.s_pop_cancle), "cancle"),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setView(root);
    }

    private TextView item(Context context, String text, final String choice) {
        TextView view = new TextView(context);
        // 16 dp in pixels: at density 2.0 the padding is 32 px; the cast drops any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(choice);
                }
            }
        });
        return view;
    }

    public void showAt(View anchor, OnClickListener listener) {
        this.listener = listener;
        // Gravity.BOTTOM with zero offsets puts the popup at the bottom of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
