package com.sysato.f4_plus.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post hands an event to every current subscriber.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Disposes the subscriptions held in disposable; null means there are none. */
    public static void rxBusUnbund(CompositeDisposable disposable) {
        if (disposable != null) {
            disposable.clear();
        }
    }
}
