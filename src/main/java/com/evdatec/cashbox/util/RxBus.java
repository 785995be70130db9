package com.evdatec.cashbox.util;

public final class RxBus {
    private final e.i.c_2<Object, Object> subject = new e.i.b_2<>(e.i.a_2.d());

    /**
     * volatile so the double-checked lazy creation below never hands out a partly built instance.
     */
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
        subject.a(o);
    }

    /**
     * Returns the same object post() feeds, so subscribers see every later post.
     */
    public e.d_2<Object> getObservable() {
        return subject;
    }

    /**
     * Bus是否有订阅者
     * @return {@code true} if the subject has any Observers
     */
    public boolean hasObservers() {
        return subject.e();
    }
}
