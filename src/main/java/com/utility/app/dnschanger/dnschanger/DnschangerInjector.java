package com.utility.app.dnschanger.dnschanger;

import com.utility.app.dnschanger.fragment.Dnschanger;

/**
 * DaggerDnschangerInjector implements this; inject fills the fragment's injected fields.
 */
public interface DnschangerInjector {
    void inject(Dnschanger fragment);
}
