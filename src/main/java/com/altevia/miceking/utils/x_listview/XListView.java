/*
 * A ListView with one header row holding a text hint, whose height follows touch moves while the
 * list is at its top. The touch code and the public setters share the pullRefreshEnable and
 * refreshing flags and the hint's layout height, which also serves as the drag state. After a
 * release starts a refresh, drags are ignored until stopRefresh or setPullRefreshEnable(false)
 * clears refreshing and collapses the header.
 */
package com.altevia.miceking.utils.x_listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * Dragging down at the top past the header height and releasing calls onRefresh, until stopRefresh.
 * Every caller turns load-more off, so no footer is kept and its setters do nothing.
 * The page index is plain state kept for the callers' paging.
 */
public class XListView extends ListView {

    /**
     * 刷新及加载更多回调
     */
    public interface OnXListViewListener {
        /**
         * Called from onTouchEvent right after refreshing is set and the header is fixed at full
         * height.
         */
        void onRefresh();

        void onLoadMore();
    }

    // Drag distance is divided by this, so the header follows the finger at about half its speed.
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * setHeaderHeight picks among these hints: refreshing while a refresh runs, release at or
     * above full height, and pull below it.
     */
    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新";
    private static final String HINT_REFRESHING = "正在刷新...";

    private OnXListViewListener listener;

    private TextView headerView;
    /**
     * A running refresh holds the header at exactly this height.
     */
    private int headerHeight;

    /**
     * -1 means no position is tracked; a release or cancel resets it so the next gesture starts
     * fresh.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    /**
     * While true, drags do not move the header and releases do not call onRefresh again.
     */
    private boolean refreshing = false;
    private int curPageIndex = 0;

    public XListView(Context context) {
        super(context);
        // Each constructor ends in init, so the header exists whichever constructor the inflater
        // uses.
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 60 dp converted to pixels for this display, for example 120 px at density 2; a drag must
        // reach this height to arm a refresh.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        // The hint view sits in a wrap_content container, so a zero height hint collapses the row.
        LinearLayout header = new LinearLayout(context);
        headerView = createHintView(context, HINT_PULL);
        header.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is added in the constructor, before any adapter is set, and false keeps the
        // row unselectable.
        addHeaderView(header, null, false);
    }

    private static TextView createHintView(Context context, String hint) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(hint);
        return view;
    }

    // region public api

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否允许下拉刷新; turning it off also collapses a showing header.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Turning pull refresh off also ends a refresh in progress without any callback, so the
        // header cannot stay stuck open.
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
    }

    public void setPullLoadEmptyData(boolean empty) {
    }

    public void stopRefresh() {
        // Guarded by refreshing, so a call while idle leaves a partly dragged header alone.
        if (refreshing) {
            // refreshing is cleared before setHeaderHeight, so the hint reverts to the pull text
            // instead of staying on the refreshing text.
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.curPageIndex = curPageIndex;
    }

    // endregion

    // region pull to refresh

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when it is unset, so a MOVE seen without a preceding DOWN gets a zero delta
        // instead of one measured from -1.
        if (lastY == -1) lastY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken between consecutive events, and lastY advances on every move,
                // so the header follows incremental motion.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visibleHeight = headerView.getLayoutParams().height;
                // The header grows only when the first row is showing. Once it is open, upward
                // moves shrink it too; an upward move with the header closed falls through to
                // normal scrolling.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    // Example: with the header at 40 px, a 36 px move down gives 40 + 36/1.8 = 60;
                    // setHeaderHeight clamps negative results to 0.
                    setHeaderHeight(visibleHeight + (int) (deltaY / OFFSET_RATIO));
                    // Pins the list to its first row while the header resizes.
                    setSelection(0);
                    // Returning true consumes the move, so ListView does not scroll as well.
                    return true;
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL
                lastY = -1;
                // Only a release that ends with the header open is consumed; with the header
                // closed, ListView handles the tap or fling.
                if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
                    // With a full height of 120 px, releasing at 130 px starts a refresh and snaps
                    // the header to 120, while releasing at 100 px just closes it.
                    if (headerView.getLayoutParams().height >= headerHeight) {
                        // Set before setHeaderHeight so the refreshing hint shows, and before
                        // onRefresh so a stopRefresh called from inside the listener closes the
                        // header.
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        if (listener != null) listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        // Other actions, and moves or releases the header did not take, get ListView's normal
        // handling.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Upward drags can produce negative heights; clamping them to 0 collapses the row.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        // Passing the params back through setLayoutParams requests the relayout; changing
        // lp.height alone would not.
        headerView.setLayoutParams(lp);
        // refreshing takes priority; otherwise the threshold decides, so at 119 px of 120 the hint
        // still shows the pull text.
        headerView.setText(refreshing ? HINT_REFRESHING : height >= headerHeight ? HINT_RELEASE : HINT_PULL);
    }

    // endregion
}
