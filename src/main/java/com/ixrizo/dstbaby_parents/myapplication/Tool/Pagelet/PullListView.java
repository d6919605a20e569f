/*
 * ListView with a hidden pull-down header and a load-more footer. Touch moves drive the header
 * through DONE, PULL, RELEASE and REFRESHING by changing its top padding, and letting go past the
 * header height calls onRefresh. When scrolling stops with the footer in view, onGetMore is
 * called. The caller ends each load with refreshComplete, getMoreComplete or setNoMore; until then
 * the header stays open or further loads stay blocked.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部占第 0 行，所以点击事件里要用 id（适配器位置）而不是 position
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }

    // 头部状态
    private final static int DONE = 0;          //隐藏
    private final static int PULL = 1;          //下拉中，未到刷新高度
    private final static int RELEASE = 2;       //松开即可刷新
    private final static int REFRESHING = 3;    //刷新中

    // 下拉距离的阻尼
    private final static int RATIO = 2;

    private View headerView;
    private TextView tvHeader;
    private ProgressBar pbHeader;
    /**
     * Measured once in init. It is both the pull distance needed to reach RELEASE and the negative
     * padding that hides the header.
     */
    private int headerHeight;
    private int state = DONE;

    private View footerView;
    private TextView tvFooter;
    private ProgressBar pbFooter;
    /**
     * isLoading blocks repeat onGetMore calls until getMoreComplete, setNoMore or a refresh clears
     * it; isNoMore blocks them until the next refresh.
     */
    private boolean isLoading = false;
    private boolean isNoMore = false;

    private float startY;
    /**
     * startY is the finger's Y where the current pull began, and isRecord says it has been set for
     * this gesture.
     */
    private boolean isRecord = false;

    private OnRefreshListener onRefreshListener;
    private OnGetMoreListener onGetMoreListener;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = inflater.inflate(R.layout.pull_list_header, this, false);
        tvHeader = headerView.findViewById(R.id.pull_list_header_tv);
        pbHeader = headerView.findViewById(R.id.pull_list_header_pb);
        // 先测量出头部高度，再用负的上内边距把它藏起来
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED specs let the header be measured before the list has any size, which gives
        // its natural height.
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        // Passing false for isSelectable means the header, and the footer below, never fire item
        // clicks.
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.pull_list_footer, this, false);
        tvFooter = footerView.findViewById(R.id.pull_list_footer_tv);
        pbFooter = footerView.findViewById(R.id.pull_list_footer_pb);
        addFooterView(footerView, null, false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnGetMoreListener(OnGetMoreListener onGetMoreListener) {
        this.onGetMoreListener = onGetMoreListener;
    }

    /**
     * 代码触发刷新：显示头部并回调 onRefresh
     */
    public void performRefresh() {
        setSelection(0);
        startRefresh();
    }

    /**
     * 刷新结束，收起头部
     */
    public void refreshComplete() {
        // DONE restores the negative padding; the footer is left as it is.
        changeHeaderState(DONE);
    }

    /**
     * 加载更多结束
     */
    public void getMoreComplete() {
        isLoading = false;
        pbFooter.setVisibility(View.GONE);
        if (isNoMore) {
            tvFooter.setText(R.string.widget_pull_no_more);
        } else {
            tvFooter.setText(R.string.widget_pull_get_more);
        }
    }

    /**
     * 没有更多数据了，不再回调 onGetMore（下次刷新后恢复）
     */
    public void setNoMore() {
        isNoMore = true;
        isLoading = false;
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.widget_pull_no_more);
    }

    private void startRefresh() {
        changeHeaderState(REFRESHING);
        // 重新加载，第一页之后又可以加载更多
        isNoMore = false;
        isLoading = false;
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.widget_pull_get_more);
        // The footer flags are cleared before this call, so a listener that calls setNoMore
        // synchronously keeps its effect.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void changeHeaderState(int newState) {
        state = newState;
        switch (state) {
            case DONE:
                headerView.setPadding(0, -headerHeight, 0, 0);
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.widget_pull_to_refresh);
                break;
            // PULL and RELEASE leave the padding alone, because onTouchEvent sets it from the drag
            // just before calling here.
            case PULL:
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.widget_pull_to_refresh);
                break;
            case RELEASE:
                pbHeader.setVisibility(View.GONE);
                tvHeader.setText(R.string.widget_pull_release);
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                pbHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(R.string.widget_pull_refreshing);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有列表在最顶部时才开始记录下拉
                if (getFirstVisiblePosition() == 0) {
                    isRecord = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a drag that began mid-list and then scrolled to the top: the pull is
                // measured from the point where the top was reached.
                if (!isRecord && getFirstVisiblePosition() == 0) {
                    isRecord = true;
                    startY = ev.getY();
                }
                // Drags during REFRESHING are ignored, so the open header can't be pushed around
                // or reset.
                if (isRecord && state != REFRESHING) {
                    // The cast applies to the difference before the division: a move of 201.7 px
                    // gives 201 / 2 = 100.
                    int offset = (int) (ev.getY() - startY) / RATIO;
                    if (offset > 0 && getFirstVisiblePosition() == 0) {
                        headerView.setPadding(0, offset - headerHeight, 0, 0);
                        // With headerHeight 80 and offset 100, the padding becomes 20 and the
                        // state RELEASE; an offset of 50 gives padding -30 and PULL.
                        changeHeaderState(offset >= headerHeight ? RELEASE : PULL);
                        // Returning true consumes the move, so the list does not scroll while the
                        // header is being pulled.
                        return true;
                    } else if (state != DONE) {
                        changeHeaderState(DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go below the threshold just hides the header; REFRESHING and DONE stay
                // as they are.
                if (state == RELEASE) {
                    startRefresh();
                } else if (state == PULL) {
                    changeHeaderState(DONE);
                }
                isRecord = false;
                break;
        }
        // Down and up events still reach ListView, so clicks and flings keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且最后一行（尾部）可见时加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1
                && !isLoading && !isNoMore && state != REFRESHING
                && onGetMoreListener != null) {
            // getCount includes the header and the footer: with 10 items it is 12, so the last
            // index, 11, is the footer itself. The flags are set before the listener runs, so a
            // synchronous getMoreComplete or setNoMore takes effect.
            isLoading = true;
            pbFooter.setVisibility(View.VISIBLE);
            tvFooter.setText(R.string.widget_pull_loading);
            onGetMoreListener.onGetMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
