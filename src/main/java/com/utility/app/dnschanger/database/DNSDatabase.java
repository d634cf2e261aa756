package com.utility.app.dnschanger.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * This class is based on the Singleton pattern by supplying a method to get a single instance of the database.
 * This instance is created as volatile, because multiple threads can access it at once.
 */
public abstract class DNSDatabase extends RoomDatabase {

    private static volatile DNSDatabase instance;

    /**
     * Double-checked locking. The volatile read skips the lock once the database is built, and the
     * second check stops two threads that both saw null from building two databases.
     */
    public static DNSDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DNSDatabase.class) {
                if (instance == null) {
                    // The application context is used so the single instance does not hold on to
                    // the caller's Activity.
                    instance =
                            Room.databaseBuilder(
                                    context.getApplicationContext(), DNSDatabase.class,
                                    "Dns.db"
                            )
                                    .build()
                    ;
                }
            }
        }
        return instance;
    }

    public abstract DnsDao dnsDao();
}
