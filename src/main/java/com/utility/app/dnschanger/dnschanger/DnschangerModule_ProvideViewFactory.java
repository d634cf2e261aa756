/*
 * Supplies the module's DnsCallback as a Factory, reading module.getView() again on each get call.
 */
package com.utility.app.dnschanger.dnschanger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DnschangerModule_ProvideViewFactory implements Factory<DnsCallback> {
  private final DnschangerModule module;

  public DnschangerModule_ProvideViewFactory(DnschangerModule module) {
    this.module = module;
  }

  @Override
  public DnsCallback get() {
    // A module built with a null view fails here with NullPointerException rather than passing
    // null onward.
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DnsCallback> create(DnschangerModule module) {
    return new DnschangerModule_ProvideViewFactory(module);
  }
}
