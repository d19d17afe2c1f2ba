package com.dranoria;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A container widget which places its children from left to right and starts
 * a new row when the available width is used up.
 */
public class RowLayout extends ViewGroup {

    /**
     * Fallback spacing in pixels, used only when the layout XML sets no spacing attribute.
     */
    public static final int DEFAULT_SPACING_HORIZONTAL = 4;
    public static final int DEFAULT_SPACING_VERTICAL = 4;

    private final int horizontalSpacing;
    private final int verticalSpacing;

    // Rows computed in onMeasure and reused in onLayout.
    private List rows;


    public RowLayout(final Context context, final AttributeSet attributes) {

        super(context, attributes);

        // Filled by onMeasure and read by onLayout, so a layout pass relies on a preceding measure
        // pass over the same children.
        rows = new ArrayList();

        // First fetch attributes from the layout xml ...
        final TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.RowLayout);

        horizontalSpacing = a.getDimensionPixelSize(R.styleable.RowLayout_android_horizontalSpacing, DEFAULT_SPACING_HORIZONTAL);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.RowLayout_android_verticalSpacing, DEFAULT_SPACING_VERTICAL);
        a.recycle();

        // Children may draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // -----------------------------------------------------------------------------------
        // View measurements are partitioned into a 32-bit int with the top 2 bits describing
        // the mode and the rest the actual size value:
        //    01 -> EXACTLY (absolute measure given in this dimension as the remaining bits of the measurement spec)
        //    10 -> AT_MOST (remaining bits give a maximum measure into which we have to stuff)
        //    00 -> UNSPECIFIED (remaining bits meaningless)
        // So we extract the mode first and then get the actual value.
        // -----------------------------------------------------------------------------------

        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // The space available to content excludes padding. In UNSPECIFIED mode the size is
        // meaningless, but Row never wraps then, so maxWidth is not used.
        final int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        final int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        // Rows are rebuilt from scratch on every measure pass.
        rows.clear();

        // Insert one row as our initial cache entry.
        Row row = new Row(maxWidth, widthMode);

        // There is always at least one row. With no visible children the content measures 0x0,
        // plus padding.
        rows.add(row);

        // ====================================================================================
        // MEASURING
        // ====================================================================================

        // Each child is measured with a specification built from its own layout params
        // (see makeChildSpec). A new row is started whenever the child doesn't fit into
        // the current one.
        //
        // -----------------------------------------------------------------------------------

        for (View view : (List<View>) getLayoutChildren()) {

            final ViewGroup.LayoutParams params = view.getLayoutParams();

            final int wms = makeChildSpec(params.width, maxWidth, widthMode);
            final int hms = makeChildSpec(params.height, maxHeight, heightMode);

            // ------------------------------------------------------------------
            // Let the child measure itself according to the constraints known to
            // the layout base.
            // ------------------------------------------------------------------
            view.measure(wms, hms);

            final int measuredWidth = view.getMeasuredWidth();
            final int measuredHeight = view.getMeasuredHeight();

            // A child wider than maxWidth overflows even an empty row. It then starts a new row
            // and leaves an empty one of height 0 before it.
            if (row.wouldOverflow(measuredWidth)) {
                row = new Row(maxWidth, widthMode);
                rows.add(row);
            }

            row.addChild(measuredWidth, measuredHeight);
        }

        // Now calculate our own dimension from the cached row values.
        int measuredWidth = 0;
        int measuredHeight = 0;

        // Height is the sum of the row heights plus spacing between rows, e.g. rows of 20 and 30
        // with spacing 4 give 54.
        for (int i = 0; i < rows.size(); i++) {
            row = (Row) rows.get(i);

            measuredHeight += row.getHeight();

            if (i < (rows.size() - 1)) {
                // Don't spend spacing height after the last row
                measuredHeight += verticalSpacing;
            }

            measuredWidth = Math.max(measuredWidth, row.getWidth());
        }

        // EXACTLY takes the given size, which already includes padding. Otherwise the content size
        // plus padding is reported.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            measuredWidth += getHorizontalPadding();
        } else {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            measuredHeight += getVerticalPadding();
        } else {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        // Rows are not recalculated at layout time; the row heights from onMeasure are used.
        final int stopX = getMeasuredWidth() - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        int row = 0;

        for (View view : (List<View>) getLayoutChildren()) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            if (x + width > stopX) {
                x = getPaddingLeft();
                // Move down by the height of the row just finished.
                y += ((Row) rows.get(row)).height + verticalSpacing;
                ++row;
            }

            // TODO no layout margin considered here.
            view.layout(x, y, x + width, y + height);

            // Spacing follows every child, matching the spacing added in Row.widthWith.
            x += width + horizontalSpacing;
        }
    }

    /**
     * Makes a suitable measure specification for a single child view.
     *
     * @param paramValue       take this layout params value specification into account
     * @param proposed         what is the maximum size proposal based on measureSpec
     * @param parentMeasureSpec the mode, EXACTLY, AT_MOST or UNSPECIFIED in which this
     *                         measure is being exercised
     *
     * @return a spec which the child view will accept and thus produce a size as well.
     */
    private int makeChildSpec(final int paramValue, final int proposed, final int parentMeasureSpec) {

        // MATCH_PARENT gets exactly the available size. WRAP_CONTENT gets at most that size. Both get no
        // limit when the parent is unspecified. A fixed size is passed exactly, even if larger
        // than the available space. parentMeasureSpec receives only the mode.
        final int childMeasureSpec;

        if (paramValue == ViewGroup.LayoutParams.MATCH_PARENT) {
            childMeasureSpec = parentMeasureSpec == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(proposed, MeasureSpec.EXACTLY);
        } else if (paramValue == ViewGroup.LayoutParams.WRAP_CONTENT) {
            childMeasureSpec = MeasureSpec.makeMeasureSpec(proposed,
                    parentMeasureSpec == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        } else /* absolute value */ {
            childMeasureSpec = MeasureSpec.makeMeasureSpec(paramValue, MeasureSpec.EXACTLY);
        }

        return childMeasureSpec;
    }

    /**
     * GONE children are skipped in both passes; INVISIBLE ones still take up space.
     */
    private List getLayoutChildren() {
        List result = new ArrayList();

        for (int i = 0; i < getChildCount(); ++i) {
            final View view = getChildAt(i);

            if (view.getVisibility() != View.GONE) {
                result.add(view);
            }
        }

        return result;
    }

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * Accumulated width and tallest child height of one row.
     */
    private final class Row {

        private int width;
        private int height;

        private final int wrap;

        private final int maxWidth;

        public Row(final int width, final int widthMode) {
            maxWidth = width;
            wrap = widthMode;
        }

        private int widthWith(final int childWidth) {
            // No spacing before the first child, e.g. spacing 4 and children 30 and 40 give widths
            // 30, then 74.
            return this.width != 0 ? this.width + horizontalSpacing + childWidth : childWidth;
        }

        public int getHeight() {
            return height;
        }

        public void addChild(final int childWidth, final int childHeight) {
            width = widthWith(childWidth);
            height = Math.max(height, childHeight);
        }

        public boolean wouldOverflow(final int childWidth) {
            // In UNSPECIFIED width mode nothing ever wraps, so all children stay in one row.
            return wrap != MeasureSpec.UNSPECIFIED && widthWith(childWidth) > maxWidth;
        }

        public int getWidth() {
            return width;
        }
    }
}
