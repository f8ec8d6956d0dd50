/*
 * A small working replacement of DotIndicator from Matthew Tamlin's sliding-intro-screen library,
 * because that library is not served by any Maven registry. It draws a row of dots and highlights
 * the selected one; the number of dots comes from the layout attribute app:numberOfDots or from
 * setNumberOfItems.
 */
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {
    private static final int UNSELECTED_COLOR = 0xFF9E9E9E;
    private static final int SELECTED_COLOR = 0xFFFFA000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mUnselectedDiameter;
    private final float mSelectedDiameter;
    private final float mSpacing;
    private int mNumberOfItems = 1;
    private int mSelectedItem = 0;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mUnselectedDiameter = 6 * density;
        mSelectedDiameter = 9 * density;
        mSpacing = 7 * density;

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("numberOfDots".equals(attrs.getAttributeName(i))) {
                    mNumberOfItems = attrs.getAttributeIntValue(i, mNumberOfItems);
                }
            }
        }
    }

    public void setNumberOfItems(int numberOfItems) {
        mNumberOfItems = numberOfItems;
        requestLayout();
        invalidate();
    }

    /**
     * @param animate accepted for the callers; the change is drawn at once.
     */
    public void setSelectedItem(int index, boolean animate) {
        mSelectedItem = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + mNumberOfItems * mSelectedDiameter + Math.max(0, mNumberOfItems - 1) * mSpacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + mSelectedDiameter);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = mNumberOfItems * mSelectedDiameter + Math.max(0, mNumberOfItems - 1) * mSpacing;
        float x = (getWidth() - rowWidth) / 2 + mSelectedDiameter / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumberOfItems; i++) {
            boolean selected = (i == mSelectedItem);
            mPaint.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, (selected ? mSelectedDiameter : mUnselectedDiameter) / 2, mPaint);
            x += mSelectedDiameter + mSpacing;
        }
    }
}
