/*
 * Process-wide event bus built once under double-checked locking on a volatile field. It wraps a
 * PublishSubject in a SerializedSubject so post may be called from several threads. Subscribers
 * receive only objects posted after they subscribe.
 */
package com.evdatec.cashbox.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus {
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private static volatile RxBus instance;

    public static RxBus getInstance() {
        if (null == instance) {
            synchronized (RxBus.class) {
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public Observable<Object> getObservable() {
        return subject;
    }

    /**
     * Bus是否有订阅者
     * @return {@code true} if the subject has any Observers
     */
    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
