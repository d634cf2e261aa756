/*
 * Builds DnschangerPresenter instances from providers for the view, the event bus and the context.
 * create and the constructor only store the providers, and each get call pulls fresh values from
 * all three before constructing a presenter.
 */
package com.utility.app.dnschanger.dnschanger;

import android.content.Context;

import com.utility.app.dnschanger.utils.EventBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DnschangerPresenterFactory implements Factory<DnschangerPresenter> {
  private final Provider<DnsCallback> viewProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public DnschangerPresenterFactory(
      Provider<DnsCallback> viewProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DnschangerPresenter get() {
    // Every call yields a new presenter, and the presenter's constructor subscribes to the event
    // bus, so each instance holds its own subscription until unsubscribeEvents is called on it.
    return new DnschangerPresenter(viewProvider.get(), eventBusProvider.get(), contextProvider.get());
  }

  public static Factory<DnschangerPresenter> create(
      Provider<DnsCallback> viewProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new DnschangerPresenterFactory(viewProvider, eventBusProvider, contextProvider);
  }
}
