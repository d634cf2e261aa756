/*
 * Dnschanger builds one of these in each onCreate and injects itself, so the cached view and the
 * presenter belong to that single fragment. initialize wires every provider once, from the private
 * constructor, and inject hands the fragment to a members injector built from the presenter and
 * Gson providers. EventBus, Context and Gson are looked up in the AppComponent each time a
 * provider is asked.
 */
package com.utility.app.dnschanger.dnschanger;

import android.content.Context;

import com.google.gson.Gson;
import com.utility.app.dnschanger.di.component.AppComponent;
import com.utility.app.dnschanger.fragment.Dnschanger;
import com.utility.app.dnschanger.fragment.Dnschanger_MembersInjector;
import com.utility.app.dnschanger.utils.EventBus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires the Dnschanger fragment. The view comes from DnschangerModule; the event bus, context and
 * Gson come from the parent AppComponent.
 */
public final class DaggerDnschangerInjector implements DnschangerInjector {
  private Provider<DnsCallback> viewProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<Context> contextProvider;

  private Provider<DnschangerPresenter> presenterProvider;

  private Provider<Gson> gsonProvider;

  /**
   * Created last in initialize, after the presenter and Gson providers it is built from exist.
   */
  private MembersInjector<Dnschanger> injector;

  /**
   * Only Builder.build calls this, and only after checking both inputs.
   */
  private DaggerDnschangerInjector(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result, so every presenter built by this component shares one
    // view.
    this.viewProvider =
        DoubleCheck.provider(
            DnschangerModule_ProvideViewFactory.create(builder.dnschangerModule));
    // Unscoped: this asks appComponent on every get and throws NullPointerException if it returns
    // null. The context and Gson providers below work the same way.
    this.eventBusProvider =
        new Factory<EventBus>() {
          // The builder's component is captured when initialize runs, so later calls on the
          // builder cannot change what this provider asks.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public EventBus get() {
            return Preconditions.checkNotNull(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Not wrapped in DoubleCheck, so each injection gets a new presenter.
    this.presenterProvider =
        DnschangerPresenterFactory.create(viewProvider, eventBusProvider, contextProvider);
    // Assignment order matters only for presenterProvider and injector, which read fields assigned
    // above them.
    this.gsonProvider =
        new Factory<Gson>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Gson get() {
            return Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.injector =
        Dnschanger_MembersInjector.create(presenterProvider, gsonProvider);
  }

  @Override
  public void inject(Dnschanger fragment) {
    // Overwrites both @Inject fields each time it runs; Dnschanger calls it once, in onCreate.
    injector.injectMembers(fragment);
  }

  /**
   * Holds the two inputs until build; the setters may be called in any order.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private DnschangerModule dnschangerModule;

    private Builder() {}

    /**
     * Both dependencies are required; build throws IllegalStateException naming whichever one is
     * missing.
     */
    public DnschangerInjector build() {
      // The module is checked first, so with neither set the message names DnschangerModule.
      if (dnschangerModule == null) {
        throw new IllegalStateException(DnschangerModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDnschangerInjector(this);
    }

    /**
     * Null is rejected at set time, so build's own checks catch only setters that were never
     * called.
     */
    public Builder setDnschangerModule(DnschangerModule dnschangerModule) {
      this.dnschangerModule = Preconditions.checkNotNull(dnschangerModule);
      return this;
    }

    /**
     * Same rule as setDnschangerModule: a null argument throws at once.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
