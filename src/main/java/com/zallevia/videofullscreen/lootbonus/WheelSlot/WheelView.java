/*
 * Keeps a float position measured in items. setPosition moves it, clamps it unless the wheel is
 * cyclic, and tells scroll listeners when the rounded item changes. A finger drag moves the
 * position by pixels divided by the item height. A release, or a call to scroll, runs a
 * ValueAnimator to a whole-number target, and state listeners hear when it starts and when it
 * settles. onDraw takes item views from the adapter, measures each one and draws it at its offset
 * from the centre row; the views never join the view tree.
 */
package com.zallevia.videofullscreen.lootbonus.WheelSlot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.zallevia.videofullscreen.lootbonus.WheelSlot.base.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows the adapter's items in a column, the current item in the centre.
 * The position is kept in items (fractional while scrolling); the item views are measured and
 * drawn into the canvas at their offsets.
 */
public class WheelView extends View {

    /**
     * Time for the snap to the nearest item after the finger lifts.
     */
    private static final int SETTLE_TIME_MS = 200;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * On a cyclic wheel this may run past count or below zero during a scroll. It is brought back
     * into range when the scroll ends.
     */
    private float position = 0;
    private boolean cyclic = false;
    private int visibleItems = 5;
    /**
     * Zero means not measured yet. It is reset whenever the adapter changes.
     */
    private int itemHeight = 0;

    /**
     * True from the first drag move or startScroll until an animation ends.
     */
    private boolean scrolling = false;
    private ValueAnimator animator;
    private float lastTouchY;

    /** Views by adapter index, handed back to getView as convertView. */
    private View[] itemViews = new View[0];
    private View emptyView;
    /** Parent passed to the adapter; the views are never added to it. */
    private final LinearLayout itemsParent;

    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private final List<WheelStateListener> stateListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the adapter that supplies the items.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The cache is sized for the new adapter, so the old adapter's views are never handed back
        // as convertView.
        itemViews = new View[getCount()];
        emptyView = null;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the centred item. An out-of-range index wraps when the wheel is cyclic and is ignored
     * otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Example with count 10: index -3 becomes 7, and index 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        // Jumps without animation. Scroll listeners hear of the change, but state listeners are
        // not told.
        setPosition(index);
    }

    /**
     * @return the centred item, 0..count-1
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // This sets both the measured height (itemHeight times visibleItems) and the number of
        // rows onDraw paints.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addStateListener(WheelStateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Scrolls by the given number of items (negative scrolls backwards) over timeMs, then settles
     * on the centre item.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        if (getCount() == 0) {
            return;
        }
        // The target counts from the rounded position. With position 2.4, scroll(7, t) aims at 9.
        // A non-cyclic wheel is clamped to its last item on every frame, and a cyclic wheel with 5
        // items ends on item 4.
        startScroll(Math.round(position) + itemsToScroll, timeMs);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Moves to the position p (in items) and reports a change of the current item. */
    private void setPosition(float p) {
        int count = getCount();
        if (!cyclic) {
            // Example with 5 items: p 6.2 becomes 4, and p -1 becomes 0.
            p = Math.max(0, Math.min(count - 1, p));
        }
        position = p;
        // Rounding, then wrapping, gives the item. With 5 items, p 2.6 gives 3 and p -1.6 gives 3.
        int item = ((Math.round(p) % count) + count) % count;
        // Listeners fire only when the rounded item changes, not on every frame.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (WheelScrollListener listener : scrollListeners) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    private void startScroll(final float target, int timeMs) {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel also ends the animation.
            // Otherwise the old onAnimationEnd would settle on the old target and report a finish
            // in the middle of the new scroll.
            animator.removeAllListeners();
            animator.cancel();
        }
        // A scroll that replaces a running one does not report a second start.
        if (!scrolling) {
            scrolling = true;
            for (WheelStateListener listener : stateListeners) {
                listener.onScrollingStarted(this);
            }
        }
        // The animation starts from the current, possibly fractional, position.
        animator = ValueAnimator.ofFloat(position, target);
        // A negative time counts as zero, which makes the animation end at once.
        animator.setDuration(Math.max(0, timeMs));
        // Decelerate makes the wheel move fast at first and slow down at the end.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPosition((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                // Sets the exact target, in case the last frame stopped short of it.
                setPosition(target);
                // Keep the position small: a cyclic wheel may have run hundreds of items.
                position = currentItem;
                scrolling = false;
                for (WheelStateListener listener : stateListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The running animation stops without calling its finish listeners, so scrolling
                // stays true. Even a plain tap that follows then settles through ACTION_UP.
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                    animator = null;
                }
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelStateListener listener : stateListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Moving the finger up raises the position. Example: with 60 px items, a 90 px
                // upward drag adds 1.5 items.
                setPosition(position + (lastTouchY - event.getY()) / getItemHeight());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap on an idle wheel starts no settle and reports nothing.
                if (scrolling) {
                    startScroll(Math.round(position), SETTLE_TIME_MS);
                }
                return true;
        }
        // Other actions are consumed as well.
        return true;
    }

    /**
     * Returns the adapter's view for a position. Out of range on a non-cyclic wheel it is the
     * adapter's empty (drop-down) view, which may be null.
     */
    private View getItemView(int index) {
        int count = getCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                // One empty view stands in for every out-of-range row, and it is passed back as
                // convertView on the next call. onDraw skips it when it is null.
                emptyView = adapter.getDropDownView(emptyView, itemsParent);
                return emptyView;
            }
            // The index wraps here, as in setCurrentItem.
            index = ((index % count) + count) % count;
        }
        // This rebuilds the cache if the adapter's count has changed since setViewAdapter.
        if (itemViews.length != count) {
            itemViews = new View[count];
        }
        // Keeping a view for each index lets the adapter reuse it on every frame.
        itemViews[index] = adapter.getView(index, itemViews[index], itemsParent);
        return itemViews[index];
    }

    /** Measures and lays out an item view, using its LayoutParams when they give a size. */
    private void measureItem(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The width is the exact layout width if one is set, otherwise at most the view's width,
        // otherwise unlimited.
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Laying out at the origin gives the view its size, so it can be drawn without a parent.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Height of one item: the first item's measured height, else an even share of the view. */
    private int getItemHeight() {
        // The height is measured lazily, for a draw or a drag that comes before onMeasure or after
        // setViewAdapter.
        if (itemHeight == 0 && getCount() > 0) {
            View view = getItemView(0);
            measureItem(view, getWidth());
            itemHeight = view.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // Example: a 300 px tall view with 5 visible items gives 60 px.
            return Math.max(1, getHeight() / Math.max(1, visibleItems));
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getCount() > 0) {
            View view = getItemView(0);
            // The first item is measured against the width offered by the parent.
            measureItem(view, MeasureSpec.getSize(widthMeasureSpec));
            itemHeight = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
            // Example: a 48 px item with 5 visible items needs 240 px, plus padding.
            height = itemHeight * visibleItems;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize respects an EXACTLY or AT_MOST limit from the parent.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getCount() == 0) {
            return;
        }
        int height = getItemHeight();
        // Floor keeps negative positions right. For -0.3 the first row is -1 and the fraction is
        // 0.7.
        int first = (int) Math.floor(position);
        float fraction = position - first;
        // This is the top of the centre row.
        float centreTop = getHeight() / 2f - height / 2f;
        // One extra row on each side covers rows that are only partly visible during a scroll.
        // With 5 visible items, 7 rows are drawn.
        int half = visibleItems / 2 + 1;
        canvas.save();
        // The clip keeps the extra rows inside the view.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        for (int i = -half; i <= half; i++) {
            // With few items on a cyclic wheel, the same View is drawn at several offsets in one
            // frame. This works because each row is measured and drawn before the next one.
            View view = getItemView(first + i);
            if (view == null) {
                continue;
            }
            measureItem(view, getWidth());
            canvas.save();
            // The row is centred horizontally. Example: at position 2.25, item 2 sits a quarter
            // row above the centre and item 3 sits three quarters below it.
            canvas.translate((getWidth() - view.getMeasuredWidth()) / 2f, centreTop + (i - fraction) * height);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
