package com.dranoria.wear;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Rect;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.view.ViewGroup;

/**
 * The watch's pages, one row each with a single column: tracking, adding a waypoint, then the
 * dashboard, which shows the top left cells of the phone's dashboard. The row is the page number
 * of MainActivity's initial page. Pages are reported to the activity while
 * they are added, so ambient events reach them.
 */
final class AppPagerAdapter extends FragmentGridPagerAdapter {

  private final MainActivity activity;

  AppPagerAdapter(MainActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public Fragment getFragment(int row, int column) {
    switch (row) {
      case 0:
        return new TrackingFragment();
      case 1:
        return new AddWaypointFragment();
      default:
        return DashboardFragment.instantiate(activity, new Rect(0, 0, 2, 2));
    }
  }

  @Override
  public int getRowCount() {
    return 3;
  }

  @Override
  public int getColumnCount(int row) {
    return 1;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int row, int column) {
    Fragment fragment = (Fragment) super.instantiateItem(container, row, column);
    activity.onFragmentAdded(fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int row, int column, Object object) {
    activity.onFragmentRemoved((Fragment) object);
    super.destroyItem(container, row, column, object);
  }
}
