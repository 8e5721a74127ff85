/*
 * Contract between the home screen and its pages: pages implementing ToolbarMenuListener receive
 * the toolbar and its clicks, and drive the filter through HomeView.
 */
package org.solsatec.world.cup.presentation.home;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public interface HomeContract {

  interface ToolbarMenuListener {

  void attachToolbar(Toolbar toolbar);

  boolean onFilterItemClick(MenuItem item);

  boolean onMenuItemClick(MenuItem item);
  }

  interface HomeView {

  void addListener(ToolbarMenuListener listener);

  void removeListener(ToolbarMenuListener listener);

  void setFilterEnabled(boolean enabled);

  void showFilter();

  void hideFilter();

  void showFilterPopup(int viewId, ToolbarMenuListener listener);
  }
}
