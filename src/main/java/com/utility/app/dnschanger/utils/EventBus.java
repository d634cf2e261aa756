/*
 * One app-wide event channel handed out by DnsChangerApp; getEvents returns the subject itself, so
 * each subscriber must dispose its subscription, which MainActivityTest checks through
 * hasObservers.
 */
package com.utility.app.dnschanger.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Every subscriber gets each event posted after it subscribed. An event posted from inside a
 * subscriber is delivered once the current one has reached everyone.
 */
public class EventBus {
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    public void post(Object event) {
        events.onNext(event);
    }

    public Observable<Object> getEvents() {
        return events;
    }
}
