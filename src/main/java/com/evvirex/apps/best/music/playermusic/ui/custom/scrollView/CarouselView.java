package com.evvirex.apps.best.music.playermusic.ui.custom.scrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that keeps one item in its centre: a fling or drag settles with the nearest
 * item centred, and smoothScrollToPosition centres the given item. The items are taken to be of
 * one width. A ViewTransformer restyles each item by its distance from the centre.
 */
public class CarouselView extends RecyclerView {

    /**
     * position is the item's distance from the centre in item widths: 0 centred, -1 one item to
     * the left, 1 one to the right.
     */
    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public abstract static class OnScrollListener {
        /**
         * newState is one of RecyclerView's SCROLL_STATE_ values; 0 (idle) once the carousel
         * has settled.
         */
        public void onScrollStateChanged(CarouselView carouselView, int newState) {
        }
    }

    private ViewTransformer transformer;
    private OnScrollListener onScrollListener;
    private int pendingPosition = NO_POSITION;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public ViewTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    /**
     * The layout position of the item nearest the centre, 0 while nothing is laid out.
     */
    public int getCurrentPosition() {
        View child = centreChild();
        return child == null ? 0 : getChildLayoutPosition(child);
    }

    /**
     * The adapter position of the item nearest the centre, 0 while nothing is laid out.
     */
    public int getCurrentAdapterPosition() {
        View child = centreChild();
        return child == null ? 0 : getChildAdapterPosition(child);
    }

    /**
     * Scrolls until the item is centred. Asked before the items are laid out, the scroll starts
     * right after the next layout. Positions outside the adapter, and the item already centred,
     * are ignored: no scroll starts, so no scroll state changes.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getChildCount() == 0 || isLayoutRequested()) {
            pendingPosition = position;
            return;
        }
        centre(position);
    }

    private void centre(int position) {
        Adapter<?> adapter = getAdapter();
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        View centred = centreChild();
        if (centred != null && getChildAdapterPosition(centred) == position && Math.abs(offsetFromCentre(centred)) < 1) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Side padding of half the free width lets the first and last items reach the centre. It
        // is set after this layout, which would drop its request for another. The items keep their
        // place on a padding change, so the one against the old padding, the centred one, is put
        // back against the new padding.
        if (getChildCount() > 0) {
            final int edge = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (edge != getPaddingLeft() || edge != getPaddingRight()) {
                View anchor = getChildAt(0);
                for (int i = 1; i < getChildCount(); i++) {
                    if (Math.abs(getChildAt(i).getLeft() - getPaddingLeft()) < Math.abs(anchor.getLeft() - getPaddingLeft())) {
                        anchor = getChildAt(i);
                    }
                }
                final int first = getChildAdapterPosition(anchor);
                post(() -> {
                    setPadding(edge, getPaddingTop(), edge, getPaddingBottom());
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(first, 0);
                });
                return;
            }
        }
        applyTransformer();
        if (pendingPosition != NO_POSITION && getChildCount() > 0) {
            int position = pendingPosition;
            pendingPosition = NO_POSITION;
            centre(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, state);
        }
    }

    private View centreChild() {
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(offsetFromCentre(child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private float offsetFromCentre(View child) {
        return (child.getLeft() + child.getRight()) / 2f - getWidth() / 2f;
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                transformer.transform(child, offsetFromCentre(child) / child.getWidth());
            }
        }
    }
}
