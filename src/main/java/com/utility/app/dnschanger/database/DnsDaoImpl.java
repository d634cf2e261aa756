/*
 * Implements DnsDao on Room. insert runs a prepared INSERT OR REPLACE inside a transaction, and
 * observeAll selects the whole DNSModel table and maps each row to a new DnsServer. Both return
 * lazy RxJava sources, so nothing touches the database until someone subscribes. The insert runs
 * on the thread that subscribes, while RxRoom runs the query on Room's own executor. The flowable
 * re-runs its query whenever the invalidation tracker reports a change to DNSModel, such as one
 * made by insert.
 */
package com.utility.app.dnschanger.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.utility.app.dnschanger.model.DnsServer;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DnsDaoImpl implements DnsDao {
    private final RoomDatabase database;

    /**
     * Built once in the constructor; Room's insertion adapter reuses its compiled statement across
     * inserts.
     */
    private final EntityInsertionAdapter<DnsServer> insertAdapter;

    public DnsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DnsServer>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id,
                // while any other id takes that primary key and REPLACE overwrites the row. For
                // example, a server with id 0 gets a new row, and one with id 5 replaces row 5, or
                // becomes row 5 if there is none.
                return "INSERT OR REPLACE INTO `DNSModel` (`id`,`name`,`firstDns`,`secondDns`,`firstDNSIPv6`,`secondDNSIPv6`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DnsServer value) {
                // Placeholder numbers follow the column order in the query above, and each null
                // string is bound as SQL NULL, so a missing value is stored as NULL.
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getFirstDns() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getFirstDns());
                }
                if (value.getSecondDns() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSecondDns());
                }
                if (value.getFirstDnsIpv6() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getFirstDnsIpv6());
                }
                if (value.getSecondDnsIpv6() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSecondDnsIpv6());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<DnsServer>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DNSModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DnsServer value) {
                statement.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public Completable insert(final DnsServer server) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The transaction starts only when the Completable runs, on the subscribing
                // thread; Room's beginTransaction rejects the main thread unless main-thread
                // queries were allowed.
                database.beginTransaction();
                try {
                    insertAdapter.insert(server);
                    // Marking success lets endTransaction commit; if insert throws, the
                    // transaction rolls back and the Completable emits the error.
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Flowable<List<DnsServer>> observeAll() {
        // The query has no bind arguments; it is acquired once per observeAll call and shared by
        // every re-run of the returned flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECt * FROM DNSModel", 0);
        // false means the query runs outside a transaction, and the table list is what gets
        // watched, so each committed change to DNSModel re-runs call() and emits a fresh list.
        return RxRoom.createFlowable(database, false, new String[]{"DNSModel"}, new Callable<List<DnsServer>>() {
            @Override
            public List<DnsServer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run, so the table's column
                    // order does not matter, and a missing column throws rather than reading a
                    // wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFirstDns = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDns");
                    final int _cursorIndexOfSecondDns = CursorUtil.getColumnIndexOrThrow(_cursor, "secondDns");
                    final int _cursorIndexOfFirstDnsIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDNSIPv6");
                    final int _cursorIndexOfSecondDnsIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "secondDNSIPv6");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    // Sized by the row count; an empty table yields an empty list, not null.
                    final List<DnsServer> _result = new ArrayList<DnsServer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DnsServer _item;
                        // responseTime is not a column, so servers loaded here always have a
                        // null responseTime.
                        _item = new DnsServer();
                        final int _tmpId;
                        // id is NOT NULL in the schema, so it is read without a null check and
                        // reaches the model's dbId through setId.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpFirstDns;
                        if (_cursor.isNull(_cursorIndexOfFirstDns)) {
                            _tmpFirstDns = null;
                        } else {
                            _tmpFirstDns = _cursor.getString(_cursorIndexOfFirstDns);
                        }
                        _item.setFirstDns(_tmpFirstDns);
                        final String _tmpSecondDns;
                        if (_cursor.isNull(_cursorIndexOfSecondDns)) {
                            _tmpSecondDns = null;
                        } else {
                            _tmpSecondDns = _cursor.getString(_cursorIndexOfSecondDns);
                        }
                        _item.setSecondDns(_tmpSecondDns);
                        final String _tmpFirstDnsIpv6;
                        if (_cursor.isNull(_cursorIndexOfFirstDnsIpv6)) {
                            _tmpFirstDnsIpv6 = null;
                        } else {
                            _tmpFirstDnsIpv6 = _cursor.getString(_cursorIndexOfFirstDnsIpv6);
                        }
                        _item.setFirstDnsIpv6(_tmpFirstDnsIpv6);
                        final String _tmpSecondDnsIpv6;
                        if (_cursor.isNull(_cursorIndexOfSecondDnsIpv6)) {
                            _tmpSecondDnsIpv6 = null;
                        } else {
                            _tmpSecondDnsIpv6 = _cursor.getString(_cursorIndexOfSecondDnsIpv6);
                        }
                        _item.setSecondDnsIpv6(_tmpSecondDnsIpv6);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item.setUrl(_tmpUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so that the cursor is released even when reading a column
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query returns to Room's pool only when this callable is
                // garbage-collected, after the flowable holding it is gone.
                _statement.release();
            }
        });
    }

    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
