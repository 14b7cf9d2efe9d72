/*
 * Base of the library's popups: a PopupWindow that fills the screen's width, can be dismissed by
 * touching outside, and reports the user's choice to an OnClickListener.
 */
package com.brarefen.common.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowBase extends PopupWindow {
    protected Context mContext;

    public PopupWindowBase(Context context) {
        super(context);
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setView(View view) {
        setContentView(view);
    }

    public interface OnClickListener {
        void onClick(Object o);
    }
}
