/*
 * A thin view model that hands the DAO's observe and insert streams to the screen unchanged; it
 * holds no data, so callers must subscribe to the streams and dispose of them.
 */
package com.utility.app.dnschanger.database;

import androidx.lifecycle.ViewModel;

import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public class DnsViewModel extends ViewModel {
    private final DnsDao dao;

    public DnsViewModel(DnsDao dao) {
        this.dao = dao;
    }

    public Flowable<List<DnsServer>> observeServers() {
        return dao.observeAll();
    }

    public Completable addServer(DnsServer server) {
        return dao.insert(server);
    }
}
