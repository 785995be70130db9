package com.evdatec.cashbox.server;

// Referenced classes of package com.evdatec.cashbox.server:
//            ApiClient, ApiSubscriber

class StartCallbackAction
    implements rx.functions.Action0
{

    final ApiClient manager;
    final ApiSubscriber subscriber;

    @Override
    public void call()
    {
        subscriber.onStart();
    }

    StartCallbackAction(ApiClient apiclient, ApiSubscriber apisubscriber)
    {
        manager = apiclient;
        subscriber = apisubscriber;
    }
}
