/*
 * Stand-in for room-rxjava2's RxRoom, which no registry here serves. Only createFlowable, the one
 * member DnsDaoImpl calls, built on room-runtime's InvalidationTracker.
 */
package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposables;

import java.util.Set;
import java.util.concurrent.Callable;

public class RxRoom {

    /**
     * Emits the callable's result on subscribe and again after each change to the named tables.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        Flowable<Boolean> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(true);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(true);
        }, BackpressureStrategy.LATEST);
        // Unlike room-rxjava2, which queries on the database's executor and skips null results,
        // this stub calls the callable on the notifying thread.
        return changes.map(change -> inTransaction ? database.runInTransaction(callable) : callable.call());
    }
}
