/*
 * Room's SQLite layer for this database. createOpenHelper gives a RoomOpenHelper a delegate that
 * creates, drops, opens and checks the single DNSModel table. The open-helper factory from the
 * configuration then builds the helper Room uses for every connection. Schema version 1 and the
 * identity hash tie the file on disk to this table layout. The invalidation tracker watches
 * DNSModel so that observers re-query after writes. dnsDao lazily builds one DnsDaoImpl that every
 * caller of this database instance shares.
 */
package com.utility.app.dnschanger.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DNSDatabase_Impl extends DNSDatabase {
    /**
     * Volatile so that the unlocked first read in dnsDao sees a fully built DnsDaoImpl published
     * by another thread.
     */
    private volatile DnsDao dnsDaoCache;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The Delegate argument is the schema version, which RoomOpenHelper compares with the
        // file's version to choose between create, migrate and plain open.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // These column names must match both what onValidateSchema expects and
                        // what DnsDaoImpl binds and reads; an id inserted as NULL is assigned by
                        // AUTOINCREMENT.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `DNSModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `firstDns` TEXT, `secondDns` TEXT, `firstDNSIPv6` TEXT, `secondDNSIPv6` TEXT, `url` TEXT)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the schema identity hash in row 42 of Room's master table; on
                        // later opens RoomOpenHelper compares it with the hash passed below and
                        // treats any difference as a schema mismatch.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1ea6e1c86d230fef6f2fdcb2aca6180')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Runs on destructive migration: the table is dropped before the callbacks
                        // hear of it, and createAllTables then rebuilds it empty.
                        db.execSQL("DROP TABLE IF EXISTS `DNSModel`");
                        if (mCallbacks != null) {
                            int _size = mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    protected void onCreate(SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            int _size = mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // The database is stored and the invalidation tracker set up before user
                        // callbacks run, so a callback that queries or observes already finds a
                        // working database.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            int _size = mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        final HashMap<String, TableInfo.Column> _columnsDNSModel = new HashMap<String, TableInfo.Column>(7);
                        // Column arguments are name, SQL type, not-null flag, primary-key position
                        // (1 for id, 0 for the rest), default value and origin; only id is NOT
                        // NULL.
                        _columnsDNSModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsDNSModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                        _columnsDNSModel.put("firstDns", new TableInfo.Column("firstDns", "TEXT", false, 0, null, 1));
                        _columnsDNSModel.put("secondDns", new TableInfo.Column("secondDns", "TEXT", false, 0, null, 1));
                        _columnsDNSModel.put("firstDNSIPv6", new TableInfo.Column("firstDNSIPv6", "TEXT", false, 0, null, 1));
                        _columnsDNSModel.put("secondDNSIPv6", new TableInfo.Column("secondDNSIPv6", "TEXT", false, 0, null, 1));
                        _columnsDNSModel.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysDNSModel = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesDNSModel = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoDNSModel = new TableInfo("DNSModel", _columnsDNSModel, _foreignKeysDNSModel, _indicesDNSModel);
                        // Reads the live table's shape from the file; equals compares columns,
                        // foreign keys and indices, so an added or retyped column fails
                        // validation.
                        final TableInfo _existingDNSModel = TableInfo.read(db, "DNSModel");
                        if (!_infoDNSModel.equals(_existingDNSModel)) {
                            // A false result carries the expected and found descriptions, and
                            // RoomOpenHelper fails the open with this message rather than use a
                            // mismatched table.
                            return new RoomOpenHelper.ValidationResult(false, "DNSModel(com.utility.app.dnschanger.model.DNSModel).\n"
                                    + " Expected:\n" + _infoDNSModel + "\n"
                                    + " Found:\n" + _existingDNSModel);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "e1ea6e1c86d230fef6f2fdcb2aca6180", "da7f61a73af2415fdc819e8596d9048f");
        final SupportSQLiteOpenHelper.Configuration.Builder _cBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _cBuilder.name(configuration.name);
        _cBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_cBuilder.build());
        return _db;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed on the
        // builder, because the delete below blocks on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits as one step; if execSQL throws, endTransaction in finally ends
            // the transaction without success, so it rolls back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DNSModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // DNSModel is the only observed table, with no shadow tables or views; writes through this
        // database mark it invalid and wake the flowables built on it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DNSModel");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // DnsDaoImpl declares no type converters, so nothing has to be registered on the builder
        // for this DAO.
        _typeConvertersMap.put(DnsDao.class, DnsDaoImpl.getDependencies());
        return _typeConvertersMap;
    }

    @Override
    public DnsDao dnsDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock, and the
        // second null check under the lock stops two threads from each building a DnsDaoImpl.
        if (dnsDaoCache != null) {
            return dnsDaoCache;
        } else {
            synchronized (this) {
                if (dnsDaoCache == null) {
                    dnsDaoCache = new DnsDaoImpl(this);
                }
                return dnsDaoCache;
            }
        }
    }
}
