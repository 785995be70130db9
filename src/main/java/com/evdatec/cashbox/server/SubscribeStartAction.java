package com.evdatec.cashbox.server;

class SubscribeStartAction
    implements rx.functions.Action0
{

    final ApiClient manager;
    final ApiSubscriber subscriber;

    @Override
    public void call()
    {
        subscriber.onStart();
    }

    SubscribeStartAction(ApiClient apiclient, ApiSubscriber apisubscriber)
    {
        manager = apiclient;
        subscriber = apisubscriber;
    }
}
