/*
 * A vertical wheel that scrolls through an adapter's strings and selects one. Measuring builds up
 * to three text layouts: nearby items stacked by newlines, the selected value alone, and an
 * optional label. onDraw shifts these layouts by scrollOffset, then draws two divider lines and
 * fade shadows. Touches go to a GestureDetector, and scroll steps are posted as ITEM_START and
 * ITEM_END messages. doScroll moves the offset and changes the current item whenever whole item
 * heights are crossed; snapToItem animates the leftover offset, and finishScrolling resets the
 * layouts for the rest state.
 */
package com.yy.medical.widget.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.yy.medical.R;
import com.yy.medical.ResourceIds.Styleable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NumericPicker extends View
{
    /**
     * Shared by both shadow drawables, which differ only in orientation, top-to-bottom versus
     * bottom-to-top.
     */
    private static final int[] GRADIENT_COLORS = {0xFFFFFFFF, 0x80FFFFFF, 0xFFFFFF};
    /** Top and bottom items offset (to hide that) */
    private final float labelOffset = this.textSize / 4;
    /**
     * When null, item texts are null, touches are consumed without effect, and snapToItem returns
     * at once.
     */
    PickerAdapter adapter = null;
    /** Current item index */
    int currentIndex = 0;
    /** Width of the items text */
    private int maxWidth = 0;
    /** Label */
    private String label;
    /**
     * Pixel width kept for the label; measureWidth resets it on each pass, and 0 means no label
     * layout is drawn.
     */
    private int labelWidth = 0;
    /** Scroll handler messages */
    private final int ITEM_START = 0;
    private final int ITEM_END = 1;
    /** Count of visible items */
    private int visibleItems = 5;
    /** Item height */
    private int itemHeight = 0;

    /**
     * Both paints are created in measureWidth, so onDraw depends on a measure, or its own
     * measureWidth call, having run first.
     */
    private TextPaint itemPaint;
    private TextPaint selectedPaint;
    /** Text layouts */
    private StaticLayout itemLayout;
    private StaticLayout labelLayout;
    /** Layout of the selected value */
    private StaticLayout selectedLayout;
    private Drawable wheelDrawable;

    /**
     * Fade overlays drawn last, over the top and bottom bands of items.
     */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Set between startScrolling and finishScrolling. While it is true, itemLayout includes the
     * current item and selectedLayout is dropped, so the value moves with the rest.
     */
    boolean scrolling;
    /**
     * Vertical pixel shift from the rest position; positive values move the items down, and
     * clearLayouts resets it to 0.
     */
    int scrollOffset;

    Handler scrollHandler = new PickerScrollHandler(this);

    /** All gesture animation are implemented via scroller */
    Scroller scroller;
    /**
     * snapToItem sets this to 0, matching the snap animation's start at y 0.
     */
    int scrollStart;

    private GestureDetector gestureDetector;

    /**
     * Initialized with the fields, before the constructor body runs, so it already exists when
     * init passes it to the GestureDetector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new PickerGestureListener(this);

    /** Cyclic mode enabled? */
    boolean cyclic = false;

    /**
     * Pixel size for both paints; scaledDensity 2 gives 40.5. The paints are created once, so
     * later changes do not reach them.
     */
    public float textSize;

    /**
     * Holds OnValueChangeListener instances, cast during iteration in setCurrentIndex.
     */
    private List changingListeners = new LinkedList();
    /**
     * Holds OnScrollListener instances told when a scroll run starts and finishes.
     */
    List scrollingListeners = new LinkedList();

    public NumericPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    public NumericPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.NumericPicker);
        // 20 scaled pixels plus 0.5, kept as a float rather than rounded.
        float textSizeDefaultPixels = context.getResources().getDisplayMetrics().scaledDensity * 20;
        textSize = (textSizeDefaultPixels + 0.5f);

        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press disabled, holding the finger still does not turn into a long press that
        // would stop later scroll reports.
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        typedArray.recycle();
    }

    /**
     * Adapter accessors
     */
    public final void setAdapter(PickerAdapter adapter)
    {
        // Cleared layouts are rebuilt from the new adapter on the next draw; no new measure is
        // requested, so the width stays as last measured.
        this.adapter = adapter;
        clearLayouts();
        invalidate();
    }

    public final int getCurrentItem()
    {
        return currentIndex;
    }

    /**
     * The call is ignored when there is no adapter or it is empty. Out-of-range indexes are
     * dropped unless cyclic, where they wrap: with 10 items, -3 becomes 7 and 12 becomes 2.
     */
    final void setCurrentIndex(int index)
    {
        // Bounds checking
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (cyclic) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else return;
        }

        // Listeners hear only real changes, after layouts and scrollOffset are cleared and the new
        // index is stored.
        if (index != currentIndex) {
            clearLayouts();

            int oldIndex = currentIndex;
            currentIndex = index;
            int newIndex = currentIndex;

            for (Iterator it = changingListeners.iterator(); it.hasNext();) {
                ((OnValueChangeListener) it.next()).onChanged(this, oldIndex, newIndex);
            }

            invalidate();
        }
    }

    public final void setCurrentItem(int index)
    {
        setCurrentIndex(index);
    }

    /**
     * Takes no argument; once set, cyclic stays on in this class.
     */
    public final void setCyclic()
    {
        this.cyclic = true;
        invalidate();
        clearLayouts();
    }

    /**
     * Clear all self-created layouts
     */
    private void clearLayouts()
    {
        // labelLayout is kept because it depends only on the label. Resetting scrollOffset here
        // means callers that need the offset must save it first, as doScroll does.
        itemLayout = null;
        selectedLayout = null;

        scrollOffset = 0;
    }


    /**
     * Outside the range in non-cyclic mode this returns null, which leaves blank lines at the
     * ends. In cyclic mode with 10 items, -1 maps to 9 and 23 maps to 3.
     */
    private String getItemText(int index)
    {
        if (adapter == null || adapter.getItemsCount() == 0)
            return null;

        int count = adapter.getItemsCount();
        if ((index < 0 || index >= count) && !cyclic)
            return null;
        else
            while (index < 0) {
                index = count + index;
            }

        index %= count;

        return adapter.getItem(index);
    }

    /**
     * Builds text that stores items texts divided by new lines
     */
    private String buildItemsText(boolean isCurrent)
    {
        StringBuilder sb = new StringBuilder();

        // Builds visibleItems/2+1 lines on each side of the current item. With 5 visible items
        // that is 3 above and 3 below, 7 lines in all, so one hidden line waits at each edge.
        int addItems = visibleItems / 2 + 1;
        for (int i = currentIndex - addItems; i <= currentIndex + addItems; i++) {

            // At rest the current line stays empty because selectedLayout draws it; the newline
            // still keeps the line positions fixed.
            if (isCurrent || i != currentIndex) {
                String text = getItemText(i);
                if (text != null) {
                    sb.append(text);
                }
            }
            if (i < currentIndex + addItems) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * A positive maximum from the adapter wins. Otherwise the longest string in a window around
     * the current item is used, so the result can change as the wheel moves.
     */
    private int getMaxTextLength()
    {
        int maxTextLength;
        if (adapter == null)
            maxTextLength = 0;
        else {
            maxTextLength = adapter.getMaximumLength();

            if (maxTextLength <= 0) {
                // Find maximum length of adaptable items
                int addItems = visibleItems / 2;

                int maxLength = 0;
                // With visibleItems 5 and currentIndex 10, this checks items 8 to 14, clipped to
                // the adapter's range.
                for (int i = Math.max(currentIndex - addItems, 0); i < Math.min(currentIndex + visibleItems, adapter.getItemsCount()); i++) {
                    String text = adapter.getItem(i);
                    if (text != null && (maxLength == 0 || maxLength < text.length())) {
                        maxLength = text.length();
                    }
                }

                maxTextLength = maxLength > 0 ? maxLength : 0;
            }
        }
        return maxTextLength;
    }

    final int getItemHeight()
    {
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemLayout != null && itemLayout.getLineCount() > 2) {
            itemHeight = itemLayout.getLineTop(2) - itemLayout.getLineTop(1);
            return itemHeight;
        }

        return getHeight() / visibleItems;
    }

    /**
     * Calculates control width and creates text layouts
     */
    private int measureWidth(int widthSize, int mode)
    {
        int width;

        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemPaint.setTextSize(textSize);
        }

        if (selectedPaint == null) {
            selectedPaint = new TextPaint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            selectedPaint.setTextSize(textSize);
            selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }

        if (wheelDrawable == null) {
            wheelDrawable = getContext().getResources().getDrawable(R.drawable.numberpicker_wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        }

        setBackgroundResource(R.drawable.numberpicker_wheel_bg);
        int textLength = getMaxTextLength();
        if (textLength > 0) {
            // Every character is counted as wide as the digit 0: with "0" at 12 px and 3
            // characters, maxWidth is 36, and 46 after the 10 px pad below.
            float textWidth = FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint));
            maxWidth = (int) (textWidth * textLength);
        } else {
            maxWidth = 0;
        }
        maxWidth += 10;

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, selectedPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
            recalculate = true;
        } else {
            // With no imposed width: text plus label plus 10 px on each side, plus an 8 px gap
            // when there is a label; for example 46 + 0 + 20 = 66.
            width = maxWidth  + labelWidth + 10 * 2;
            if (labelWidth > 0) {
                width += 8;
            }

            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
                recalculate = true;
            }
        }

        // The 28 px of gap and padding are removed and the rest is split in proportion. Width 100
        // with maxWidth 46 and labelWidth 30 leaves 72, which gives text 43 and label 29; with no
        // label the text gets 80.
        if (recalculate) {
            // recalculate width
            int max = width - 8 - 20;
            // With no space left the label width is cleared, and the text then takes max + 8
            // below.
            if (max <= 0) {
                labelWidth = 0;
                maxWidth = 0;
            }
            if (labelWidth > 0) {
                maxWidth = (int) ((double) maxWidth * max / (maxWidth + labelWidth));
                labelWidth = max - maxWidth;
            } else {
                maxWidth = max + 8;
            }
        }

        if (maxWidth > 0) {
            buildLayouts(maxWidth, labelWidth);
        }

        return width;
    }

    /**
     * A layout is rebuilt only when missing or wider than needed; a narrower one is widened in
     * place. The text is right-aligned when a label follows it and centered otherwise.
     */
    private void buildLayouts(int maxWidth, int labelWidth) {
        if (itemLayout == null || itemLayout.getWidth() > maxWidth) {
            // scrolling is passed as isCurrent, so the current item's line is filled only while
            // scrolling.
            itemLayout = new StaticLayout(buildItemsText(scrolling), itemPaint, maxWidth,
                    labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        } else {
            itemLayout.increaseWidthTo(maxWidth);
        }

        // While scrolling, selectedLayout is dropped because itemLayout carries the current item
        // then.
        if (!scrolling && (selectedLayout == null || selectedLayout.getWidth() > maxWidth)) {
            String text = adapter != null ? adapter.getItem(currentIndex) : null;
            selectedLayout = new StaticLayout(text != null ? text : "", selectedPaint, maxWidth,
                    labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
        } else if (scrolling) {
            selectedLayout = null;
        } else {
            selectedLayout.increaseWidthTo(maxWidth);
        }

        if (labelWidth > 0) {
            if (labelLayout == null || labelLayout.getWidth() > labelWidth) {
                labelLayout = new StaticLayout(label, selectedPaint, labelWidth, Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
            } else {
                labelLayout.increaseWidthTo(labelWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width comes first because measuring it builds itemLayout, which the height calculation
        // needs.
        int width = measureWidth(widthSize, widthMode);

        float height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (itemLayout == null) {
                height = 0;
            } else {
                // For example, 5 items of 60 px give 300, minus twice labelOffset and 15.
                height = getItemHeight() * visibleItems - labelOffset * 2 - 15;
                height = Math.max(height, getSuggestedMinimumHeight());
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Layouts cleared by an index change or by the end of a scroll are rebuilt here. If no
        // width was ever computed, the current view width is treated as exact.
        if (itemLayout == null) {
            if (maxWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                buildLayouts(maxWidth, labelWidth);
            }
        }

        // With maxWidth 0 no text is drawn, but the divider lines and shadows still are.
        if (maxWidth > 0) {
            canvas.save();
            // The 10 px shift matches the left padding counted in measureWidth.
            canvas.translate(10, -labelOffset);
            canvas.save();
            canvas.translate(0, -itemLayout.getLineTop(1) + scrollOffset);

            // Draw items
            itemPaint.setColor(0xFF000000);
            itemPaint.drawableState = getDrawableState();
            itemLayout.draw(canvas);

            canvas.restore();

            // Draw selected item
            selectedPaint.setColor(0xF0000000);
            selectedPaint.drawableState = getDrawableState();
            Rect r = new Rect();
            itemLayout.getLineBounds(visibleItems / 2, r);



            if (labelLayout != null) {
                // Draw label
                canvas.save();
                // The label sits 8 px to the right of the text, the gap measureWidth set aside.
                canvas.translate(itemLayout.getWidth() + 8, r.top);
                labelLayout.draw(canvas);
                canvas.restore();
            }

            if (selectedLayout != null) {
                canvas.save();
                canvas.translate(0, r.top + scrollOffset);
                selectedLayout.draw(canvas);
                canvas.restore();
            }

            canvas.restore();
        }


        // The 1 px divider lines sit half an item height above and below the view's vertical
        // middle: with height 300 and items of 60 px, at y 120 and 180.
        int centerX = getHeight() / 2;
        int centerY = getItemHeight() / 2;
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.my_profile_age_line_divider));
        canvas.drawRect(0, centerX - centerY, getWidth(), centerX - centerY + 1, paint);
        canvas.drawRect(0, centerX + centerY, getWidth(), centerX + centerY + 1, paint);

        // draw shadows
        topShadow.setBounds(0, 0, getWidth(), getHeight() * 3 / visibleItems);
        topShadow.draw(canvas);
        // Each shadow spans 3/visibleItems of the height: on a 300 px view with 5 items, the top
        // one covers 0 to 180 and the bottom one 120 to 300.
        bottomShadow.setBounds(0, getHeight() - getHeight() * 3 / visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without an adapter, touches are still consumed but otherwise ignored.
        if (adapter == null) {
            return true;
        }

        // When the detector reports the release as unhandled, the wheel snaps to the nearest item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            snapToItem();
        }

        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    final void scheduleScroll(int scrollWhat)
    {
        cancelScrollMessages();
        scrollHandler.sendEmptyMessage(scrollWhat);
    }

    final void cancelScrollMessages()
    {
        scrollHandler.removeMessages(ITEM_START);
        scrollHandler.removeMessages(ITEM_END);
    }

    /**
     * Decides whether the leftover offset runs on to the adjacent item or back to the current one.
     * It then animates the move over 400 ms, or finishes at once when the offset is within 1 px.
     */
    final void snapToItem()
    {
        if (adapter == null) {
            return;
        }

        scrollStart = 0;
        int scroll = scrollOffset;
        int itemHeight = getItemHeight();

        // if first item is not standing on the start drawing position
        boolean moved;
        // Unless the wheel is cyclic, jumping past half an item also requires moved to be true for
        // the offset's direction.
        if (scroll > 0) {
            moved = currentIndex < adapter.getItemsCount();
        } else
            moved = currentIndex > 0;

        // Past half an item the target becomes the neighbor: with items of 60 px and offset 40,
        // scroll becomes 40 - 61 = -21, while an offset of 20 stays 20 and scrolls back.
        if (((cyclic || moved) && Math.abs((float) scroll) > (float) itemHeight / 2)) {
            if (scroll < 0)
                scroll += itemHeight + 1;
            else
                scroll -= itemHeight + 1;
        }

        if (Math.abs(scroll) > 1) {
            // The animation starts at y 0 and runs scroll pixels; ITEM_END is then sent, replacing
            // any pending scroll message.
            scroller.startScroll(0, 0, 0, scroll, 400);
            scheduleScroll(ITEM_END);
        } else {
            finishScrolling();
        }
    }

    /**
     * Listeners hear of the end only if a scroll run had started; layouts and offset are reset
     * either way.
     */
    final void finishScrolling()
    {
        if (scrolling) {
            Iterator it = scrollingListeners.iterator();
            while (it.hasNext()) {
                ((OnScrollListener) it.next()).onScrollingFinished(this);
            }

            scrolling = false;
        }

        clearLayouts();

        invalidate();
    }

    /**
     * Moves the items by the given delta and changes the current item once an item height is passed
     */
    void doScroll(int delta)
    {
        int index = 0;
        scrollOffset += delta;

        // Counts the whole items the offset spans, rounding toward zero: offset 130 with items of
        // 60 px gives 2, moving the index two back.
        int count = scrollOffset / getItemHeight();
        int pos = currentIndex - count;
        // In cyclic mode the position wraps: count 12, currentIndex 3 and 10 items give -9, which
        // wraps to 1.
        if (cyclic && adapter.getItemsCount() > 0) {
            while (pos < 0) {
                pos += adapter.getItemsCount();
            }
            index = pos % adapter.getItemsCount();
        } else if (scrolling) {
            if (pos < 0) {
                count = currentIndex;
            } else if (pos >= adapter.getItemsCount()) {
                count = currentIndex - adapter.getItemsCount() + 1;
                index = adapter.getItemsCount() - 1;
            } else {
                index = pos;
            }
        } else {
            // Here only the index is clamped, not count, so the full span is removed from the
            // offset.
            index = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
        }

        // setCurrentIndex() resets the offset, so keep it
        int offset = scrollOffset;
        if (index != currentIndex) {
            setCurrentIndex(index);
        } else {
            invalidate();
        }

        // Subtracts the steps taken: 130 - 2*60 leaves an offset of 10.
        scrollOffset = offset - getItemHeight() * count;
        // An offset above the view height is folded back into that range: 700 on a 300 px view
        // becomes 400.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Notifies scroll listeners once per run; calls while already scrolling do nothing.
     */
    void startScrolling()
    {
        if (!scrolling) {
            scrolling = true;
            for (Iterator it = scrollingListeners.iterator(); it.hasNext();) {
                ((OnScrollListener) it.next()).onScrollingStarted(this);
            }
        }
    }

    /**
     * Sends ITEM_START through scheduleScroll, which drops any pending ITEM_END.
     */
    void scheduleStartScroll()
    {
        scheduleScroll(ITEM_START);
    }
}
