/*
 * ButterKnife binding for MainActivity: the constructor looks up the required activity_main view
 * as a CoordinatorLayout and stores it in the target, and unbind clears that field again.
 */
package com.utility.app.dnschanger.dnschanger;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.utility.app.dnschanger.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  public MainActivity_ViewBinding(T target, Finder source, Object object) {
    this.target = target;

    target.activityMain = source.findRequiredViewAsType(object, R.id.activity_main, "field 'activityMain'", CoordinatorLayout.class);
  }

  private T target;

  @Override
  public void unbind() {
    target.activityMain = null;
  }
}
