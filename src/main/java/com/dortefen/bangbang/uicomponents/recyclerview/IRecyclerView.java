/*
 * Wraps any adapter it is given in an inner adapter that puts a one-pixel header at position 0 and
 * shifts each row and each change notice up by one. Touch handling starts a refresh on a downward
 * pull released at the top, and the idle scroll state starts a load more at the last item.
 * mRefreshing, mLoadingMore and mNoMore block repeat calls until the caller reports completion
 * through refreshComplete, loadMoreComplete or setNoMore.
 */
package com.dortefen.bangbang.uicomponents.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that asks its listener to refresh when pulled down at its top, and to load more
 * when scrolled to its last item, until the caller says there is no more. Its refresh header is
 * layout position 0, so the adapter's rows start at layout position 1.
 */
public class IRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnLoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mDownY;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // A null adapter is passed straight through. Otherwise, the caller's adapter is wrapped
        // and never set directly, so callers must keep their own adapter to update data.
        super.setAdapter(adapter == null ? null : new Adapter<ViewHolder>() {
            {
                // Each change notice from the caller's adapter is forwarded to the wrapper with
                // every position raised by one for the header: a change at inner position 0
                // becomes outer position 1.
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyItemMoved(fromPosition + 1, toPosition + 1);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                // Integer.MIN_VALUE marks the header, so the wrapped adapter must not use that
                // value as one of its own view types.
                return position == 0 ? Integer.MIN_VALUE : adapter.getItemViewType(position - 1);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View header = new View(parent.getContext());
                header.setMinimumHeight(1); // shown while the list is at its top, so that a pull there refreshes
                // ViewHolder is abstract, so the header is held by an empty anonymous subclass.
                return viewType == Integer.MIN_VALUE ? new ViewHolder(header) { }
                        : adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The header has nothing to bind. Rows are bound at their inner position, so outer
                // position 3 binds inner row 2.
                if (position > 0) {
                    adapter.onBindViewHolder(holder, position - 1);
                }
            }

            @Override
            public int getItemCount() {
                // The count is never below 1, because the header is there even when the wrapped
                // adapter is empty.
                return adapter.getItemCount() + 1;
            }
        });
    }

    public void setLoadingListener(OnLoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        // A refresh also clears the no-more flag, so load more works again on the fresh data.
        mRefreshing = false;
        mNoMore = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        // Reporting no more also ends the current load more, so the caller doesn't need to call
        // loadMoreComplete as well.
        mLoadingMore = false;
        mNoMore = noMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && mPullRefreshEnabled && !mRefreshing
                && mLoadingListener != null && !canScrollVertically(-1)
                && e.getY() - mDownY > 48 * getResources().getDisplayMetrics().density) {
            mRefreshing = true;
            mLoadingListener.onRefresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more is only checked when scrolling stops, and only with a LinearLayoutManager. It
        // is skipped while a refresh or load is running or after setNoMore(true).
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mLoadingMore
                || mNoMore || mRefreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // The manager's count includes the header. With 10 rows the count is 11, so load more
        // fires once position 10 is visible. With no rows, count 1 and position 0 already qualify.
        if (manager.getItemCount() > 0 && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }
}
