package com.evdatec.cashbox.server;

// Referenced classes of package com.evdatec.cashbox.server:
//            ApiClient, ApiSubscriber

class StartCallbackAction
    implements e.c.a_2
{

    final ApiClient manager;
    final ApiSubscriber subscriber;

    @Override
    public void a()
    {
        subscriber.onStart();
    }

    StartCallbackAction(ApiClient apiclient, ApiSubscriber apisubscriber)
    {
        manager = apiclient;
        subscriber = apisubscriber;
    }
}
