package com.utility.app.dnschanger.fragment;

import com.google.gson.Gson;
import com.utility.app.dnschanger.dnschanger.DnschangerPresenter;

import h.a;

public final class Dnschanger_MembersInjector implements a<Dnschanger> {
  private final j.a.a<DnschangerPresenter> dnsManagerProvider;

  private final j.a.a<Gson> gsonProvider;

  public Dnschanger_MembersInjector(j.a.a<DnschangerPresenter> dnsManagerProvider, j.a.a<Gson> gsonProvider) {
    this.dnsManagerProvider = dnsManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static a<Dnschanger> create(j.a.a<DnschangerPresenter> dnsManagerProvider, j.a.a<Gson> gsonProvider) {
    return new Dnschanger_MembersInjector(dnsManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(Dnschanger instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dnsManager = dnsManagerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
