/*
 * Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (viewpager2 AAR): each page is a
 * container view that gets the fragment createFragment gives for its position, added through the
 * activity's fragment manager.
 */
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder> {
    private final FragmentManager mFragmentManager;

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    /** The container is already in the pager's view tree, so the fragment manager finds it by id. */
    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        mFragmentManager.beginTransaction()
                .add(holder.itemView.getId(), createFragment(position))
                .commitNowAllowingStateLoss();
    }

    public static final class FragmentViewHolder extends RecyclerView.ViewHolder {
        FragmentViewHolder(FrameLayout container) {
            super(container);
        }
    }
}
