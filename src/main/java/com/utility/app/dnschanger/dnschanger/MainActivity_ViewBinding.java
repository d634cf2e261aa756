package com.utility.app.dnschanger.dnschanger;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.utility.app.dnschanger.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  public MainActivity_ViewBinding(T target, butterknife.a.a source, Object object) {


    target.activityMain = source.d(object, R.id.activity_main, "field 'activityMain'", CoordinatorLayout.class);
  }}
