/*
 * Dagger members injector for Dnschanger. It is built with two providers and fills the instance's
 * dnsManager and gson fields by asking each provider for a value every time injectMembers runs.
 * create is a static factory that does the same as the constructor.
 */
package com.utility.app.dnschanger.fragment;

import com.google.gson.Gson;
import com.utility.app.dnschanger.dnschanger.DnschangerPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class Dnschanger_MembersInjector implements MembersInjector<Dnschanger> {
  private final Provider<DnschangerPresenter> dnsManagerProvider;

  private final Provider<Gson> gsonProvider;

  public Dnschanger_MembersInjector(Provider<DnschangerPresenter> dnsManagerProvider, Provider<Gson> gsonProvider) {
    this.dnsManagerProvider = dnsManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<Dnschanger> create(Provider<DnschangerPresenter> dnsManagerProvider, Provider<Gson> gsonProvider) {
    return new Dnschanger_MembersInjector(dnsManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(Dnschanger instance) {
    // A null target fails fast with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dnsManager = dnsManagerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
