package com.utility.app.dnschanger.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.a.a;

import com.google.android.material.appbar.AppBarLayout;
import com.utility.app.dnschanger.R;

public class Dnschanger_ViewBinding<T extends Dnschanger> implements Unbinder {
  public Dnschanger_ViewBinding(T target, a source, Object object) {


    target.toolbar = source.d(object, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = source.d(object, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }}
