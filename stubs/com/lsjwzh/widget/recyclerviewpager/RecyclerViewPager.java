// STAND-IN: a small working replacement for RecyclerViewPager, the page-by-page RecyclerView that
// NativeAdsPager extends. The only version a registry serves here (com.lsjwzh:recyclerviewpager
// 1.0.8) lacks getActualCurrentPosition and is built on support library 22. Each page is as wide
// (or, laid out vertically, as tall) as the pager.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {

    float triggerOffset = 0.25f;
    float flingFactor = 0.15f;
    boolean singlePageFling;
    int dragStartPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    private boolean isHorizontal() {
        return getLayoutManager() == null || getLayoutManager().canScrollHorizontally();
    }

    private int pageSize() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    /** The adapter position of the page whose centre lies nearest the pager's centre. */
    public int getActualCurrentPosition() {
        int position = NO_POSITION;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            float distance = isHorizontal() ? Math.abs(page.getLeft() + page.getRight() - getWidth())
                    : Math.abs(page.getTop() + page.getBottom() - getHeight());
            if (distance < nearest) {
                nearest = distance;
                position = getChildAdapterPosition(page);
            }
        }
        return position;
    }

    /** A fling moves by its velocity times the fling factor in pages, one at most with single-page fling. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int pages = pageSize() > 0 ? Math.round((isHorizontal() ? velocityX : velocityY) * flingFactor / pageSize()) : 0;
        if (singlePageFling)
            pages = Math.max(-1, Math.min(1, pages));
        if (pages == 0)
            return false; // the drag rule below settles the page once the scroll is idle
        int start = dragStartPosition != NO_POSITION ? dragStartPosition : getActualCurrentPosition();
        settleAt(start + pages);
        return true;
    }

    /** A drag released past the trigger offset of a page moves one page that way, else the page settles back. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && dragStartPosition == NO_POSITION) {
            dragStartPosition = getActualCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE && dragStartPosition != NO_POSITION) {
            ViewHolder start = findViewHolderForAdapterPosition(dragStartPosition);
            int target = getActualCurrentPosition();
            if (start != null) {
                int moved = -(isHorizontal() ? start.itemView.getLeft() : start.itemView.getTop());
                target = dragStartPosition;
                if (Math.abs(moved) > triggerOffset * pageSize())
                    target += Integer.signum(moved);
            }
            settleAt(target);
        }
    }

    private void settleAt(int position) {
        dragStartPosition = NO_POSITION;
        if (getAdapter() != null && getAdapter().getItemCount() > 0)
            smoothScrollToPosition(Math.max(0, Math.min(getAdapter().getItemCount() - 1, position)));
    }
}
