/*
 * Stand-in for androidx.viewpager2.widget.ViewPager2 (viewpager2 AAR): shows one page of its
 * adapter at a time. The pages within the offscreen page limit of the current one are created and
 * kept; setCurrentItem shows another page and tells the registered callbacks. There is no swiping
 * here, so setUserInputEnabled only records the choice.
 */
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private RecyclerView.Adapter mAdapter;
    private final SparseArray<RecyclerView.ViewHolder> mPages = new SparseArray<>();
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean mUserInputEnabled = true;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No data observer is registered on the adapter, so its notifyDataSetChanged changes no pages
     * in this stub, unlike the real pager.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        mPages.clear();
        mAdapter = adapter;
        mCurrentItem = 0;
        showPages();
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        mOffscreenPageLimit = limit;
        showPages();
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getItemCount() - 1));
        if (item == mCurrentItem) {
            return;
        }
        mCurrentItem = item;
        showPages();
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(item);
        }
    }

    /** Creates the missing pages around the current one and shows only the current page. */
    @SuppressWarnings("unchecked")
    private void showPages() {
        if (mAdapter == null) {
            return;
        }
        int limit = Math.max(0, mOffscreenPageLimit);
        int last = Math.min(mAdapter.getItemCount() - 1, mCurrentItem + limit);
        for (int position = Math.max(0, mCurrentItem - limit); position <= last; position++) {
            if (mPages.get(position) == null) {
                RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
                addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mPages.put(position, holder);
                mAdapter.onBindViewHolder(holder, position);
            }
        }
        // Pages are never removed once created in this stub, whereas the real pager drops pages
        // that move out of range.
        for (int i = 0; i < mPages.size(); i++) {
            mPages.valueAt(i).itemView.setVisibility(mPages.keyAt(i) == mCurrentItem ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only onPageSelected exists in this stub; the real callback also reports page scrolling and
     * scroll-state changes.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
