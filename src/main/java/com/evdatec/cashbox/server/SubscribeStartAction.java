/*
 * Rx action that, when called, triggers the wrapped ApiSubscriber's onStart callback.
 */
package com.evdatec.cashbox.server;

class SubscribeStartAction
    implements rx.functions.Action0
{
    final ApiSubscriber subscriber;

    @Override
    public void call()
    {
        subscriber.onStart();
    }

    SubscribeStartAction(ApiSubscriber apisubscriber)
    {
        subscriber = apisubscriber;
    }
}
