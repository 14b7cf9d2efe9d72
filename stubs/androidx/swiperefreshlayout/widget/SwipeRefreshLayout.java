/*
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (an AAR): a container around
 * one scrolling child. A downward drag that starts while the child is at its top and goes past the
 * trigger distance turns refreshing on and calls the listener; setRefreshing(false) ends it.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private static final int TRIGGER_DISTANCE_DP = 64;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * This stub only stores the flag; unlike the real layout, it shows and hides no progress
     * indicator.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    private boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unlike the real layout, this stub does not check isEnabled(), so a disabled layout still
        // starts a refresh.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canChildScrollUp() || mRefreshing ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY >= 0 && ev.getY() - mDownY > 0 && !canChildScrollUp()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float trigger = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (mDownY >= 0 && ev.getY() - mDownY > trigger && !mRefreshing) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mDownY = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                return true;
            default:
                return true;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
