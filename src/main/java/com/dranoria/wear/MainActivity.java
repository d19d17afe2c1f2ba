/*
 * Hosts the watch pages in a GridViewPager with ambient mode enabled. It relays ambient enter and
 * exit to every fragment whose tag was reported through onFragmentAdded and not yet removed. A
 * fresh launch opens at column 0 and the row given by the initialPage extra, which getIntent sets.
 */
package com.dranoria.wear;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;
import android.view.View;

import com.dranoria.id.HasGridId;
import com.lanlenex.bind.Bindery;
import com.lanlenex.bind.Latched;
import com.dranoria.R;
import com.lanlenex.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends WearableActivity {

  @SuppressWarnings("unused")
  private static final String TAG = MainActivity.class.getSimpleName();

  private static final String INITIAL_PAGE = "initialPage";

  @Latched(L.Grid.class)
  GridViewPager grid;

  /**
   * Tags of attached fragments; each must resolve through the FragmentManager to a
   * HasAmbientEvents, or the ambient loops throw.
   */
  private final Set<String> fragments = new HashSet<>();

  public void onFragmentAdded(Fragment f) {
    fragments.add(f.getTag());
  }

  public void onFragmentRemoved(Fragment f) {
    fragments.remove(f.getTag());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    setAmbientEnabled();

    // Bindery fills grid from the L.Grid id, so it has to run before the adapter is set on the
    // next line.
    Bindery.bind(this);

    grid.setAdapter(new AppPagerAdapter(this, getFragmentManager()));
    // The initial page is applied only on a fresh start, deferred to the grid's first layout
    // change, and the listener removes itself so later layouts don't jump back. Example:
    // getIntent(ctx, 2) opens column 0, row 2.
    if (savedInstanceState == null) {
      grid.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          int xPage = 0;
          int yPage = getIntent().getIntExtra(INITIAL_PAGE, 0);
          grid.setCurrentItem(xPage, yPage, false);
          grid.getAdapter().notifyDataSetChanged();
          grid.removeOnLayoutChangeListener(this);
        }
      });
    }

  }

  @Override
  public void onEnterAmbient(Bundle ambientDetails) {
    super.onEnterAmbient(ambientDetails);
    Logger.d("Activity entering ambient mode");
    FragmentManager fm = getFragmentManager();
    for (String tag : fragments) {
      HasAmbientEvents fragment = (HasAmbientEvents) fm.findFragmentByTag(tag);
      fragment.onEnterAmbient(ambientDetails);
    }
  }

  @Override
  public void onExitAmbient() {
    super.onExitAmbient();
    Logger.d("Activity leaving ambient mode");
    FragmentManager fm = getFragmentManager();
    for (String tag : fragments) {
      HasAmbientEvents fragment = (HasAmbientEvents) fm.findFragmentByTag(tag);
      fragment.onExitAmbient();
    }
  }

  /**
   * Builds the launch intent; page becomes the starting row, and 0 is used when the extra is
   * absent.
   */
  public static final Intent getIntent(Context context, int page) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra(INITIAL_PAGE, page);
    return intent;
  }

  private interface L extends HasGridId {}

}
