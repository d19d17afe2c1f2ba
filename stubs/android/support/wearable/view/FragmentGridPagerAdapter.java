// Plain stand-in for the wearable support library: a GridPagerAdapter whose pages are fragments,
// added into the pager under a tag made of row and column.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

  private final FragmentManager fragmentManager;

  public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public abstract Fragment getFragment(int row, int column);

  @Override
  public Object instantiateItem(ViewGroup container, int row, int column) {
    if (container.getId() == View.NO_ID) {
      container.setId(View.generateViewId());
    }
    String tag = "page:" + row + ":" + column;
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment == null) {
      fragment = getFragment(row, column);
      fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNow();
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int row, int column, Object object) {
    fragmentManager.beginTransaction().remove((Fragment) object).commitNow();
  }
}
