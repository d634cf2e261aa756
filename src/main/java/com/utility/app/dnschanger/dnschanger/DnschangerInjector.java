package com.utility.app.dnschanger.dnschanger;

import com.utility.app.dnschanger.fragment.Dnschanger;

/**
 * DaggerAppComponent implements this; inject fills the fragment's injected fields.
 */
public interface DnschangerInjector {
    void inject(Dnschanger dnsChangerActivity);
}
