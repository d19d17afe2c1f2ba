// Plain stand-in for the wearable support library: a FrameLayout that shows one page of its
// adapter at a time, without swiping; setCurrentItem switches pages.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

  private GridPagerAdapter adapter;
  private Object page;
  private int row;
  private int column;

  public GridViewPager(Context context) {
    this(context, null);
  }

  public GridViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdapter(GridPagerAdapter adapter) {
    hidePage();
    this.adapter = adapter;
    if (adapter != null && adapter.getRowCount() > 0 && adapter.getColumnCount(0) > 0) {
      showPage(0, 0);
    }
  }

  public GridPagerAdapter getAdapter() {
    return adapter;
  }

  /**
   * Shows the page in column x of row y. Called inside a layout pass, it swaps the page after the
   * pass, so that the new page is laid out.
   */
  public void setCurrentItem(final int x, final int y, final boolean smooth) {
    if (isInLayout()) {
      post(() -> setCurrentItem(x, y, smooth));
    } else if (page == null || y != row || x != column) {
      hidePage();
      showPage(y, x);
    }
  }

  private void showPage(int row, int column) {
    page = adapter.instantiateItem(this, row, column);
    this.row = row;
    this.column = column;
  }

  private void hidePage() {
    if (page != null) {
      adapter.destroyItem(this, row, column, page);
      page = null;
    }
  }
}
