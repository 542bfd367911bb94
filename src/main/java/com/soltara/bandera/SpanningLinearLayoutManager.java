/*
 * A layout manager that gives every row the same height, equal to the RecyclerView's inner height
 * divided by the item count, by overriding each way RecyclerView creates row layout params.
 * checkLayoutParams rejects params whose height is stale, so rows get new heights when the count
 * or size changes.
 */
package com.soltara.bandera;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager whose rows share the RecyclerView's height equally, so that the
 * menu's rows fill the screen whatever their number.
 */
public class SpanningLinearLayoutManager extends LinearLayoutManager {

    public SpanningLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return span(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return span(super.generateLayoutParams(context, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return span(super.generateLayoutParams(layoutParams));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
        // A false result makes RecyclerView regenerate the params through the overrides above,
        // which re-spans them.
        return super.checkLayoutParams(layoutParams) && layoutParams.height == rowHeight();
    }

    private int rowHeight() {
        // For a height of 1000 with 20 padding above and below and 4 rows, each row is 240; with
        // no rows the max avoids dividing by zero.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, getItemCount());
    }

    private RecyclerView.LayoutParams span(RecyclerView.LayoutParams layoutParams) {
        layoutParams.height = rowHeight();
        return layoutParams;
    }
}
