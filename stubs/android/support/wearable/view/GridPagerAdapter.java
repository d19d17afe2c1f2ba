// Plain stand-in for the wearable support library: supplies the pages of a GridViewPager by row
// and column.
package android.support.wearable.view;

import android.view.ViewGroup;

public abstract class GridPagerAdapter {

  public abstract int getRowCount();

  public abstract int getColumnCount(int row);

  public abstract Object instantiateItem(ViewGroup container, int row, int column);

  public abstract void destroyItem(ViewGroup container, int row, int column, Object object);

  /** The pager shows one page at a time and keeps it; a change of data shows nothing new by itself. */
  public void notifyDataSetChanged() {
  }
}
