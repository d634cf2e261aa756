/*
 * ButterKnife binder that, for a Dnschanger target, creates the Dnschanger_ViewBinding that does
 * the view lookups and serves as the returned Unbinder.
 */
package com.utility.app.dnschanger.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Dnschanger_ViewBinder implements ViewBinder<Dnschanger> {
  @Override public Unbinder bind(Finder source, Dnschanger target, Object object) {
    return new Dnschanger_ViewBinding<>(target, source, object);
  }
}
