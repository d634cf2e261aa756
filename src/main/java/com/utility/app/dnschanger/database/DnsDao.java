/*
 * Declares the two database operations in use: inserting or replacing one server, and observing
 * the whole server list.
 */
package com.utility.app.dnschanger.database;

import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface DnsDao {
    Completable insert(DnsServer server);

    Flowable<List<DnsServer>> observeAll();
}
