package com.utility.app.dnschanger.fragment;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

public final class Dnschanger_ViewBinder implements b<Dnschanger> {
  @Override public Unbinder a(a source, Dnschanger target, Object object) {
    return new Dnschanger_ViewBinding<>(target, source, object);
  }
}
