/*
 * ButterKnife binding for Dnschanger: the constructor looks up the required toolbar and appbar
 * views by id, casts them to Toolbar and AppBarLayout and stores them in the target.
 */
package com.utility.app.dnschanger.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.appbar.AppBarLayout;
import com.utility.app.dnschanger.R;

public class Dnschanger_ViewBinding<T extends Dnschanger> implements Unbinder {
  public Dnschanger_ViewBinding(T target, Finder source, Object object) {
    this.target = target;

    target.toolbar = source.findRequiredViewAsType(object, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = source.findRequiredViewAsType(object, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  private T target;

  @Override
  public void unbind() {
    // Unbinding nulls both fields, so the target no longer refers to the views.
    target.toolbar = null;
    target.appbar = null;
  }
}
