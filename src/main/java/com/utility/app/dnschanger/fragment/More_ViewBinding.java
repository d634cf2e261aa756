package com.utility.app.dnschanger.fragment;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.a.a;

import com.utility.app.dnschanger.R;

public class More_ViewBinding<T extends More> implements Unbinder {
  public More_ViewBinding(T target, a source, Object object) {


    target.toolbar = source.d(object, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }}
