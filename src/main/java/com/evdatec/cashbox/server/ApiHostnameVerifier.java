/*
 * Hostname verifier that defers every check to the platform's default HTTPS verifier and returns
 * its result unchanged.
 */
package com.evdatec.cashbox.server;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class ApiHostnameVerifier
    implements HostnameVerifier
{

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
