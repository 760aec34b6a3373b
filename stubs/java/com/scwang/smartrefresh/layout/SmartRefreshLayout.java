// Replaces SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (library not served by a
// registry): a container of one content view (the list) placed in layouts. Pulling the content down past the top by
// HEADER_DP calls the refresh listener and holds a spinner above it until finishRefresh; scrolling an AbsListView
// content to its end, or pulling up at the end, calls the load-more listener once until finishLoadMore, unless
// no-more-data is set. It reads no XML attributes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int HEADER_DP = 60;

    private final int mTouchSlop;
    private final int mHeaderHeight;
    private final ProgressBar mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;
    /** Direction of the drag this layout has taken over: 1 down (refresh), -1 up (load more), 0 none. */
    private int mDrag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (HEADER_DP * getResources().getDisplayMetrics().density);
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        int padding = mHeaderHeight / 6;
        mHeader.setPadding(0, padding, 0, padding);
        addView(mHeader, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeaderHeight,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mState = SCROLL_STATE_IDLE;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mState = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Only a scroll by the user counts, not a layout pass of a short list.
                    if (mState != SCROLL_STATE_IDLE && totalItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows a gesture; returns whether this layout is dragging the content. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDrag == 0 && mContent != null) {
                    if (dy > mTouchSlop && !mRefreshing && mRefreshListener != null
                            && !mContent.canScrollVertically(-1)) {
                        mDrag = 1;
                    } else if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
                        mDrag = -1;
                    }
                }
                if (mDrag != 0) {
                    mContent.setTranslationY(mDrag > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int drag = mDrag;
                mDrag = 0;
                if (drag == 1 && mContent.getTranslationY() >= mHeaderHeight) {
                    mRefreshing = true;
                    mContent.setTranslationY(mHeaderHeight);
                    mHeader.setVisibility(VISIBLE);
                    mRefreshListener.onRefresh(this);
                } else if (drag != 0) {
                    mContent.setTranslationY(0);
                    if (drag == -1) {
                        loadMore();
                    }
                }
                return drag != 0;
        }
        return mDrag != 0;
    }

    private void loadMore() {
        if (mLoadMoreListener != null && !mLoading && !mNoMoreData && !mRefreshing) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored, and the reset is immediate: the spinner hides and the
        // content snaps back at once. The library instead passes the flag to its header and
        // animates the content back.
        mRefreshing = false;
        mHeader.setVisibility(INVISIBLE);
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        // Only the flag is set here. The library also passes the no-more-data state to its footer.
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }
}
