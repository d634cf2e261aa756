/*
 * ButterKnife binder that creates a More_ViewBinding for a More target and returns it as the
 * Unbinder.
 */
package com.utility.app.dnschanger.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class More_ViewBinder implements ViewBinder<More> {
  @Override public Unbinder bind(Finder source, More target, Object object) {
    return new More_ViewBinding<>(target, source, object);
  }
}
