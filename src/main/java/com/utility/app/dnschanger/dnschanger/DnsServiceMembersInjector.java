/*
 * Fills the eventBus, context and gson fields of an existing DNSService from three providers.
 * create and the constructor only keep the providers, and nothing is fetched until injectMembers
 * runs. Each call then asks every provider for a value at that moment. A null service throws
 * NullPointerException before any field is written.
 */
package com.utility.app.dnschanger.dnschanger;

import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.dnschanger.utils.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DnsServiceMembersInjector implements MembersInjector<DNSService> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public DnsServiceMembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DNSService> create(
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new DnsServiceMembersInjector(eventBusProvider, contextProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DNSService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so DNSService must keep them accessible from this package.
    instance.eventBus = eventBusProvider.get();
    instance.context = contextProvider.get();
    instance.gson = gsonProvider.get();
  }
}
