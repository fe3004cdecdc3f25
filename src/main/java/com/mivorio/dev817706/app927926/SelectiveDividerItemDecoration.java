/*
 * RecyclerView decoration that reserves a gap before each qualifying item and draws the theme's
 * listDivider in that gap, right against the item's leading edge. An item qualifies when its
 * position is above 0 and either its holder implements Selectable and reports selected, or, for
 * any other holder, dividerByDefault is true. That private field is never assigned in this class,
 * so it stays false. getItemOffsets and onDraw both use shouldDraw, so the reserved gap and the
 * drawn divider appear for the same items. Extra spacing equal to the padding goes before the
 * first spaced item and after the last.
 */
package com.mivorio.dev817706.app927926;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link android.support.v7.widget.RecyclerView.ItemDecoration} implementation that can be used
 * for adding dividers to a RecyclerView but only if the item has been selected.
 */
public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private boolean dividerByDefault;
    private int orientation;
    private int dividerPadding;
    private int spacing;
    private boolean skipFirst;

    public SelectiveDividerItemDecoration(Context context, AttributeSet attrs, int orientation) {
        // Only the platform listDivider attribute is read, so the drawable comes from the
        // context's theme; a theme without it gives a null divider.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.listDivider
        });
        divider = a.getDrawable(0);
        a.recycle();
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
        skipFirst = true;
        dividerPadding = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
        spacing = dividerPadding;
    }

    /**
     * Position 0 never has a divider. Holders that implement Selectable decide for themselves; all
     * other holders fall back to dividerByDefault.
     */
    private boolean shouldDraw(View view, RecyclerView parent) {
        if (parent.getChildLayoutPosition(view) <= 0) return false;
        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        if (vh instanceof Selectable) {
            return ((Selectable) vh).isSelected();
        } else {
            return dividerByDefault;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int leadingSpacing = 0;
        int trailingSpacing = 0;
        // With skipFirst set, position 1 gets the leading spacing instead of position 0. Because
        // of the else-if, a position that is both that first one and the last item gets only the
        // leading spacing.
        if (position == (skipFirst ? 1 : 0)) {
            leadingSpacing = spacing;
        } else if (position == parent.getAdapter().getItemCount()-1) {
            trailingSpacing = spacing;
        }
        if (position > 0 && shouldDraw(view, parent)) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
                // Example, vertical: with padding 16 and a 2 px divider, a selected item at
                // position 1 gets top 16 + 2 + 16 = 34 and bottom 0.
                outRect.set(0, dividerPadding + divider.getIntrinsicHeight() + leadingSpacing, 0, trailingSpacing);
            } else {
                outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
                outRect.set(dividerPadding + divider.getIntrinsicWidth() + leadingSpacing, 0, trailingSpacing, 0);
            }
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, leadingSpacing, 0, trailingSpacing);
            } else {
                outRect.set(leadingSpacing, 0, trailingSpacing, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The divider spans the parent's width inside its horizontal padding, and its height
            // is the drawable's intrinsic height.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            final int bottom = divider.getIntrinsicHeight();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (shouldDraw(child, parent)) {
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider ends where the child's reserved gap ends. Adding 0.5 before
                    // truncating rounds the translation, so the divider follows items while they
                    // animate.
                    final int top = child.getTop() - layoutParams.topMargin - bottom + (int) (child.getTranslationY() + 0.5f);
                    divider.setBounds(left, top, right, top + bottom);
                    divider.draw(c);
                }
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            // The divider's intrinsic width is its horizontal thickness, as in getItemOffsets.
            final int right = divider.getIntrinsicWidth();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (shouldDraw(child, parent)) {
                    final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - layoutParams.leftMargin - right + (int) (child.getTranslationX() + 0.5f);
                    divider.setBounds(left, top, left + right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * Holders that implement this decide their own divider: true draws it and reserves its gap,
     * and false leaves out both.
     */
    public interface Selectable {
        boolean isSelected();
    }
}
