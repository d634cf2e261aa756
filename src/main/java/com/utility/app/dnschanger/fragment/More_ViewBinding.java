/*
 * ButterKnife binding for More: the constructor fills the target's toolbar field with the required
 * Toolbar view, and unbind sets that field back to null.
 */
package com.utility.app.dnschanger.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.utility.app.dnschanger.R;

public class More_ViewBinding<T extends More> implements Unbinder {
  public More_ViewBinding(T target, Finder source, Object object) {
    this.target = target;

    target.toolbar = source.findRequiredViewAsType(object, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  private T target;

  @Override
  public void unbind() {
    target.toolbar = null;
  }
}
