package com.utility.app.dnschanger.fragment;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

public final class More_ViewBinder implements b<More> {
  @Override public Unbinder a(a source, More target, Object object) {
    return new More_ViewBinding<>(target, source, object);
  }
}
