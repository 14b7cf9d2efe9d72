/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (recyclerview AAR): a scrolling list that
 * creates and binds one view holder per item, no recycling, laid out in one line or in a grid by
 * its layout manager, with the item decorations' offsets as margins.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The list is rebuilt synchronously inside notifyDataSetChanged, whereas RecyclerView
            // only schedules a new layout pass.
            populate();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        populate();
    }

    /** Creates, binds and lays out every item again. */
    @SuppressWarnings("unchecked")
    private void populate() {
        // RecyclerView binds only the items it shows and reuses holders; this stub removes every
        // view and calls onCreateViewHolder and onBindViewHolder for each position on every call.
        removeAllViews();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        boolean vertical = mLayout.mOrientation == VERTICAL;
        ViewGroup scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(mLayout.mOrientation);
        scroller.addView(items, new ViewGroup.LayoutParams(
                vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int spanCount = Math.max(1, mLayout.getSpanCount());
        LinearLayout line = null;
        State state = new State();
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
            View itemView = holder.itemView;
            LinearLayout.LayoutParams params;
            if (spanCount == 1) {
                params = itemParams(itemView, vertical);
                items.addView(itemView, params);
            } else {
                if (position % spanCount == 0) {
                    line = new LinearLayout(getContext());
                    line.setOrientation(vertical ? HORIZONTAL : VERTICAL);
                    line.setWeightSum(spanCount);
                    items.addView(line, new LinearLayout.LayoutParams(
                            vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                            vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
                }
                params = itemParams(itemView, vertical);
                if (vertical) {
                    params.width = 0;
                } else {
                    params.height = 0;
                }
                params.weight = 1;
                line.addView(itemView, params);
            }
            Rect offsets = new Rect();
            for (ItemDecoration decor : mItemDecorations) {
                Rect outRect = new Rect();
                decor.getItemOffsets(outRect, itemView, this, state);
                offsets.left += outRect.left;
                offsets.top += outRect.top;
                offsets.right += outRect.right;
                offsets.bottom += outRect.bottom;
            }
            // Decoration offsets become extra margins on the item's LayoutParams in this stub;
            // RecyclerView keeps them as separate insets and leaves the margins as given.
            params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                    params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
            itemView.setLayoutParams(params);
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    private static LinearLayout.LayoutParams itemParams(View itemView, boolean vertical) {
        ViewGroup.LayoutParams given = itemView.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (given instanceof MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((MarginLayoutParams) given);
        } else if (given != null) {
            params = new LinearLayout.LayoutParams(given);
        } else {
            params = new LinearLayout.LayoutParams(
                    vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    /** Lays the items out in one line, or in spanCount lines for a grid. */
    public abstract static class LayoutManager {
        int mOrientation = VERTICAL;

        int getSpanCount() {
            return 1;
        }
    }
}
