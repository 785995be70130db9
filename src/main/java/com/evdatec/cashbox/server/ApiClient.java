/*
 * Builds one shared Retrofit client for the app's server and wraps each ApiService endpoint in a
 * method that subscribes an ApiSubscriber to the call. The constructor runs initClient, which
 * assembles OkHttp with a TLS context built from the two certificates embedded in
 * openCertificates, a disk cache, logging, cookie and other interceptors; Retrofit is then built
 * on that client with Gson and RxJava adapters. Most endpoint methods map the response through
 * ResultTransformer and hand it to execute, which runs the request on the io scheduler and
 * delivers results on the Android main thread. Cache-sensitive reads pass getCacheControl's
 * network-dependent value, most others pass a fixed "max-age=0", and getBillRecords passes none.
 * The cookie store created in initClient is read back by saveCsrfToken to copy the session and
 * CSRF cookies into AppPrefs.
 */
package com.evdatec.cashbox.server;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;


import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdatec.cashbox.CashBoxApplication;
import com.evdatec.cashbox.entity.ActivityListEntity;
import com.evdatec.cashbox.entity.AllowanceSubject;
import com.evdatec.cashbox.entity.AppSubject;
import com.evdatec.cashbox.entity.AppVersionEntity;
import com.evdatec.cashbox.entity.ArticleListEntity;
import com.evdatec.cashbox.entity.BankSubject;
import com.evdatec.cashbox.entity.BannerListEntity;
import com.evdatec.cashbox.entity.BillInfoEntity;
import com.evdatec.cashbox.entity.BillRecordSubject;
import com.evdatec.cashbox.entity.BillRecordsSubject;
import com.evdatec.cashbox.entity.CallboardListEntity;
import com.evdatec.cashbox.entity.CardInfoSubject;
import com.evdatec.cashbox.entity.ClaimDetailSubject;
import com.evdatec.cashbox.entity.ClaimListEntity;
import com.evdatec.cashbox.entity.CodeSubject;
import com.evdatec.cashbox.entity.CommonSubject;
import com.evdatec.cashbox.entity.FreeTimesEntity;
import com.evdatec.cashbox.entity.InterestListEntity;
import com.evdatec.cashbox.entity.InterestSubject;
import com.evdatec.cashbox.entity.InvestSubject;
import com.evdatec.cashbox.entity.ItemAllowanceSubject;
import com.evdatec.cashbox.entity.LimitCashEntity;
import com.evdatec.cashbox.entity.ProjectEntity;
import com.evdatec.cashbox.entity.ShareInfoSubject;
import com.evdatec.cashbox.entity.UserInfoEntity;
import com.evdatec.cashbox.entity.UserInfoSubject;
import com.evdatec.cashbox.server.api.ApiService;
import com.evdatec.cashbox.server.cookie.CookieJarImpl;
import com.evdatec.cashbox.server.cookie.store.PersistentCookieStore;
import com.evdatec.cashbox.util.AppPrefs;
import com.evdatec.cashbox.util.NetworkUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 统一管理所有网络请求
 */
public class ApiClient {
    /**
     * Set once in the constructor, after initClient has built httpClient; protected, so subclasses
     * and this package can reach it.
     */
    protected Retrofit retrofit;
    /**
     * volatile so the unlocked read in getInstance never sees a half-built ApiClient; setBaseUrl
     * sets it back to null to force a rebuild.
     */
    private static volatile ApiClient instance;
    /**
     * Read only by the constructor, so a change through setBaseUrl affects only the instance built
     * after the change.
     */
    private static String baseUrl = "https://www.api-server.example";
    private ApiService apiService;

    /**
     * Reads and writes dates as year-month-day, a literal T, hours:minutes:seconds, a dot,
     * milliseconds and a literal Z; because the Z is quoted it is matched as text, not read as a
     * zone, so the time is taken in the device's default time zone.
     */
    Gson gson = new GsonBuilder()
            .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
            .create();

    /**
     * Built once by initClient and carries the cache, interceptors, cookie jar and TLS settings
     * that every Retrofit call uses.
     */
    private OkHttpClient httpClient;    // http请求
    private Cache httpCache;              // http缓存

    /**
     * Shared between the cookie jar installed in initClient and saveCsrfToken, which reads back
     * what that jar has stored.
     */
    private PersistentCookieStore cookieStore;
    /**
     * Filled in as a side effect of createSslContext and then handed to OkHttp together with the
     * socket factory.
     */
    private X509TrustManager trustManager;

    /**
     * initClient must come first: the Retrofit builder below reads httpClient, which stays null
     * until initClient assigns it.
     */
    private ApiClient() {
        initClient();

        // 获取retrofit实现类
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())    // rx支持
                .addConverterFactory(GsonConverterFactory.create(gson))   // json支持
                .build();

        // 获取自定义的接口实现类实例
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Double-checked locking: the first null check skips the lock once an instance exists, and the
     * second check inside the lock stops two threads that both saw null from building two clients.
     * The lock is the class monitor, the same one that static synchronized setBaseUrl takes, so a
     * reset and a rebuild cannot overlap.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Points the client at another server (runs and tests use the stand-in on 127.0.0.1); the
     * next getInstance builds a new client for it.
     */
    public static synchronized void setBaseUrl(String url) {
        // Callers that still hold the old instance keep using the old URL, since its Retrofit was
        // built with that URL.
        baseUrl = url;
        instance = null;
    }

    /**
     * 初始化httpClient:
     * 1.设置超时
     * 2.添加http log拦截器
     * 3.添加缓存拦截器
     * 4.设置缓存
     */
    private void initClient() {
        // The certificates are parsed before anything else because createSslContext also sets the
        // trustManager field used by sslSocketFactory below; a parse failure surfaces as a
        // RuntimeException from the constructor.
        InputStream certificates = openCertificates();
        SSLContext sslContext = createSslContext(certificates);
        // Only the connect timeout is set, 30 000 ms, that is 30 s; read and write timeouts keep
        // the OkHttp builder's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        /*
         * 设置超时时间
         */
        builder.connectTimeout(30_000L, TimeUnit.MILLISECONDS);

        /*
         * 添加http log拦截器
         */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status line with size and time, not
        // headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // As a network interceptor it sees requests as actually sent, and it is not invoked for
        // responses that the cache answers.
        builder.addNetworkInterceptor(interceptor);   // 设置日志打印
        // Application interceptors run in the order added: CsrfInterceptor first, then the cache
        // interceptor and HeaderInterceptor, with RetryInterceptor last and closest to the
        // network.
        builder.addInterceptor(new CsrfInterceptor());

        /*
         * 添加缓存拦截器同时设置http缓存
         */
        File cacheFile = new File(CashBoxApplication.getInstance().getCacheDir(), "httpCache");
        // 1024 * 1024 * 50 = 52 428 800 bytes; OkHttp evicts older entries once the directory
        // grows past that size.
        httpCache = new Cache(cacheFile, 1024 * 1024 * 50);    // http响应缓存

        // One instance is registered as both network and application interceptor below.
        CacheInterceptor cacheControlInterceptor = new CacheInterceptor();

        // The cache is what lets the only-if-cached value from getCacheControl be answered
        // offline; without a stored entry OkHttp answers such a request with a 504.
        builder.cache(httpCache); // 设置http缓存
        // Being in both chains, the same instance sees each call at the application level, cache
        // hits included, and again for each request that actually goes to the network.
        builder.addNetworkInterceptor(cacheControlInterceptor)
                .addInterceptor(cacheControlInterceptor);

        builder.addInterceptor(new HeaderInterceptor());
        // As the last application interceptor, each repeated proceed it makes passes again through
        // the cache, the network interceptors and the connection, but not through the interceptors
        // added before it.
        builder.addInterceptor(new RetryInterceptor());

        // The socket factory uses the context built from the certificates in openCertificates.
        builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

        // The same store object is kept in a field so that saveCsrfToken can read the cookies the
        // jar has saved.
        cookieStore = new PersistentCookieStore(CashBoxApplication.getInstance());
        // CsrfCookieJar receives this ApiClient while it is still being constructed: httpClient,
        // retrofit and apiService are not yet assigned at this point.
        builder.cookieJar(new CsrfCookieJar(this, new CookieJarImpl(cookieStore)));
        // Replaces OkHttp's default host name check for every connection this client makes.
        builder.hostnameVerifier(new ApiHostnameVerifier());

        this.httpClient = builder.build();
    }

    /**
     * Stores the values of the "csrftoken" and "sessionid" cookies in AppPrefs. With no such
     * cookie nothing is written, and the stored value stays as it was.
     */
    public void saveCsrfToken() {
        // Every cookie in the store is checked; if several share a name, the one that comes last
        // in getCookies wins, since each match overwrites the stored value.
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.name().equals("sessionid")) {
                AppPrefs.getInstance(CashBoxApplication.getInstance()).setSessionId(cookie.value());
            }
            if (cookie.name().equals("csrftoken")) {
                Logger.d("restCookie saved");
                AppPrefs.getInstance(CashBoxApplication.getInstance()).setCookie(cookie.value());
            }
        }
    }

    /**
     * A 403 from the server means the stored CSRF token is stale: take the current one from the
     * cookies.
     */
    public void onForbidden() {
        // Only reads the cookie store; the request that got the 403 is not repeated here.
        saveCsrfToken();
    }

    public ApiService getService() {
        return apiService;
    }

    /**
     * Returns both PEM blocks as one stream; generateCertificates reads them back in order, so
     * each block added here becomes one more trusted certificate under the next numeric alias.
     */
    private InputStream openCertificates() {
        return new Buffer()
                .writeUtf8("-----BEGIN CERTIFICATE-----\nMIIE4DCCA8igAwIBAgIQHa7EPvHPexZ4xZn+o9uRyTANBgkqhkiG9w0BAQsFADBSMQswCQYDVQQG\nEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxJzAlBgNVBAMTHldvU2lnbiBDbGFzcyAy\nIElWIFNlcnZlciBDQSBHMjAeFw0xNjAzMDQwODU0MjZaFw0xNjA0MDMwODU0MjZaMGQxCzAJBgNV\nBAYTAkNOMREwDwYDVQQIDAhaaGVqaWFuZzEOMAwGA1UEBwwFWmh1amkxFDASBgNVBAoMC1pob3Ug\nTGluZ3l1MRwwGgYDVQQDDBMqLnhpb25nbWFvamlua3UuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOC\nAQ8AMIIBCgKCAQEAtiTBKKfQtFwoeeUbOM3Fr1mwOcMzWfR4EqPmPDrd4xVW0UjlI5e7wCnG5I0k\nTqerwzUcUt2muFYYdTy9Cd9PyKBJUc3WlEVQ1/Y7LTp9vL+8zYPbWdjg/5O9hie1c/cFFyw81x05\nyh/P1FL881K4iaiay/QTxjFDt/EDZBG0frhPOfzcUs4OSgvW2+WDg84/RrqHlawCyZ15oYjMRSW+\n3tww7k4rCX8J+CxrhFfY8alRwQO+Z9HVR+ewMfLyhHrMarFwXwWjcMn1jsQEdjyBzSfh7nMaPdhP\nRgTcLt8dx3ODLYeInqL7lUeSBG7OxI0QYEdOyFMpNiwxRhED1gobuwIDAQABo4IBnjCCAZowDgYD\nVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMCBggrBgEFBQcDATAJBgNVHRMEAjAAMB0G\nA1UdDgQWBBRa66HF2oawq/yFw4njz14nxVT/GDAfBgNVHSMEGDAWgBS3qV/AQZe/nKLcbWJMA5YL\nDbn8JjBzBggrBgEFBQcBAQRnMGUwLwYIKwYBBQUHMAGGI2h0dHA6Ly9vY3NwMS53b3NpZ24uY29t\nL2NhNi9zZXJ2ZXIyMDIGCCsGAQUFBzAChiZodHRwOi8vYWlhMS53b3NpZ24uY29tL2NhNi5zZXJ2\nZXIyLmNlcjA4BgNVHR8EMTAvMC2gK6AphidodHRwOi8vY3JsczEud29zaWduLmNvbS9jYTYtc2Vy\ndmVyMi5jcmwwHgYDVR0RBBcwFYITKi54aW9uZ21hb2ppbmt1LmNvbTBPBgNVHSAESDBGMAgGBmeB\nDAECAzA6BgsrBgEEAYKbUQEBAjArMCkGCCsGAQUFBwIBFh1odHRwOi8vd3d3Lndvc2lnbi5jb20v\ncG9saWN5LzANBgkqhkiG9w0BAQsFAAOCAQEAZNMY9At7KXzel8GPGDqIOvq8G3nCKZmigtp9hieT\ncJIdVDFvYqpdEs53bGBMs3TNWvjDAc3nlYwhYYGafi6+IzUtd+XddpThkQAcnDu/qCXSyGZWjdN+\n/H2Eio8zDaHMxT5IdbopZpHVYBH9B7tOhiY6GLvt5/B9X1MU3owuRhqLx8VdvyPDO1Wxj4P2H1jG\nOSEhI7adAbPdtTn9X5BHgnz2cPMEjwyO8yhZV8Uat13kgB06A22E9iiIYcQ4X6suo0hyd08H7SWz\nVHj3NNYI2i7BAxgbA3LRi03TIwT/PUm61HlfF3aAyJy5X4SW4JBFRG+rXtYEnu43jPxhG44ulg==\n-----END CERTIFICATE-----\n")
                .writeUtf8("-----BEGIN CERTIFICATE-----\nMIIFKzCCBBOgAwIBAgIQfuFKb2/v8tN/P61lTTratDANBgkqhkiG9w0BAQsFADCByjELMAkGA1UE\nBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQLExZWZXJpU2lnbiBUcnVzdCBO\nZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJpU2lnbiwgSW5jLiAtIEZvciBhdXRob3JpemVk\nIHVzZSBvbmx5MUUwQwYDVQQDEzxWZXJpU2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRp\nZmljYXRpb24gQXV0aG9yaXR5IC0gRzUwHhcNMTMxMDMxMDAwMDAwWhcNMjMxMDMwMjM1OTU5WjB3\nMQswCQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAdBgNVBAsTFlN5\nbWFudGVjIFRydXN0IE5ldHdvcmsxKDAmBgNVBAMTH1N5bWFudGVjIENsYXNzIDMgRVYgU1NMIENB\nIC0gRzMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDYoWV0I+grZOIy1zM3PY71NBZI\n3U9/hxz4RCMTjvsR2ERaGHGOYBYmkpv9FwvhcXBC/r/6HMCqo6e1cej/GIP23xAKE2LIPZyn3i4/\nDNkd5y77Ks7Imn+Hv9hMBBUyydHMlXGgTihPhNk1++OGb5RT5nKKY2cuvmn2926OnGAE6yn6xEdC\n0niY4+wLpZLct5q9gGQrOHw4CVtm9i2VeoayNC6FnpAOX7ddpFFyRnATv2fytqdNFB5suVPuIxpO\njUhVQ0GxiXVqQCjFfd3SbtICGS97JJRL6/EaqZvjI5rq+jOrCiy39GAI3Z8czd0tAWaAr7MvKR0j\nuIrhoXAHDDQPAgMBAAGjggFdMIIBWTAvBggrBgEFBQcBAQQjMCEwHwYIKwYBBQUHMAGGE2h0dHA6\nLy9zMi5zeW1jYi5jb20wEgYDVR0TAQH/BAgwBgEB/wIBADBlBgNVHSAEXjBcMFoGBFUdIAAwUjAm\nBggrBgEFBQcCARYaaHR0cDovL3d3dy5zeW1hdXRoLmNvbS9jcHMwKAYIKwYBBQUHAgIwHBoaaHR0\ncDovL3d3dy5zeW1hdXRoLmNvbS9ycGEwMAYDVR0fBCkwJzAloCOgIYYfaHR0cDovL3MxLnN5bWNi\nLmNvbS9wY2EzLWc1LmNybDAOBgNVHQ8BAf8EBAMCAQYwKQYDVR0RBCIwIKQeMBwxGjAYBgNVBAMT\nEVN5bWFudGVjUEtJLTEtNTMzMB0GA1UdDgQWBBQBWavn3ToLWaZkY9bPIAdX1ZHnajAfBgNVHSME\nGDAWgBR/02Wnwt3su/AwCfNDOfoCrzMxMzANBgkqhkiG9w0BAQsFAAOCAQEAQgFVe9AWGl1Y6Lub\nqE3X89frE5SG1n8hC0e8V5uSXU8FnzikEHzPg74GQ0aNCLxq1xCm+quvL2GoY/Jl339MiBKIT7Np\n2f8nwAqXkY9W+4nEqLuSLRtzsMarNvSWbCAI7woeZiRFT2cAQMgHVHQzO6atuyOfZu2iRHA0+w7q\nAf3PeHTfp61Vt19N9tY/4IbOJMdCqRMURDVLtt/JYKwMf9mTIUvunORJApjTYHtcvNUwLwfORELE\nC5n+5p/8sHiGUW3RLJ3GlvuFgrsEL/digO9i2n/2DqyQuFa9eT/ygG6j2bkPXToHHZGThkspTOHc\nteHgM52zyzaRS/6htO7w+Q==\n-----END CERTIFICATE-----")
                .inputStream();
    }

    /**
     * Builds a TLS context whose trust comes only from the given certificates, not from the
     * platform's store, and as a side effect stores its X509 trust manager in trustManager.
     */
    private SSLContext createSslContext(InputStream trustedCertificatesInputStream) {
        try {

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(trustedCertificatesInputStream);
            // An empty set would give a trust manager that accepts no server, so construction
            // stops here instead.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            // The same password loads the empty key store and initializes the key manager factory;
            // the two uses must match.
            char[] password = "password".toCharArray();

            KeyStore keyStore = createKeyStore(password);
            // Aliases are "0", "1", and so on in stream order; they only need to be distinct
            // within this key store.
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            // The key store holds certificate entries only, no private keys, so these key managers
            // have no client certificate to present.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // The first entry is cast and kept, because OkHttp's sslSocketFactory takes the trust
            // manager separately from the socket factory.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    new SecureRandom());

            return sslContext;
        } catch (GeneralSecurityException e) {
            // Any security failure is rethrown unchecked, so it propagates out of the constructor
            // and out of getInstance.
            throw new RuntimeException(e);
        }
    }

    private KeyStore createKeyStore(char[] password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty key store; the IOException branch is
            // treated as impossible and becomes an AssertionError.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With a network, max-age=0 asks for a response revalidated with the server; offline it allows
     * the cache only and accepts an entry up to 60 * 60 * 48 = 172 800 seconds, that is 48 hours,
     * past its freshness.
     */
    private String getCacheControl() {
        return NetworkUtils.isNetworkAvailable(CashBoxApplication.getInstance()) ?
                "max-age=0" :
                "only-if-cached,max-stale=" + 60 * 60 * 48;
    }

    /**
     * Same chain as execute, written out inline.
     */
    public Subscription login(String username, String password, ApiSubscriber<UserInfoSubject> subscriber) {
        return apiService.login("max-age=0", username, password)
                .map(new ResultTransformer<UserInfoSubject>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new SubscribeStartAction(subscriber))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription getVerifyCode(String phone, ApiSubscriber<CodeSubject> subscriber) {
        return execute(apiService.getVerifyCode("max-age=0", phone).map(new ResultTransformer<CodeSubject>()), subscriber);
    }

    public Subscription getAppInfo(ApiSubscriber<AppSubject> subscriber) {
        // The fixed "max-age=0" does not switch to cache-only when offline, unlike
        // getCacheControl, so this call needs the network.
        return execute(apiService.getAppInfo("max-age=0").map(new ResultTransformer<AppSubject>()), subscriber);
    }

    public Subscription getUserInfo(ApiSubscriber<UserInfoEntity> subscriber) {
        // Uses getCacheControl, so offline it can be answered from a cached user info up to 48
        // hours stale.
        return execute(apiService.getUserInfo(getCacheControl()).map(new ResultTransformer<UserInfoEntity>()), subscriber);
    }

    public Subscription getBankList(ApiSubscriber<BankSubject> subscriber) {
        return execute(apiService.getBankList("max-age=0").map(new ResultTransformer<BankSubject>()), subscriber);
    }

    public Subscription getBanners(ApiSubscriber<BannerListEntity> subscriber) {
        return execute(apiService.getBanners(getCacheControl()).map(new ResultTransformer<BannerListEntity>()), subscriber);
    }

    public Subscription getProjects(ApiSubscriber<ProjectEntity> subscriber) {
        return execute(apiService.getProjects(getCacheControl()).map(new ResultTransformer<ProjectEntity>()), subscriber);
    }

    public Subscription getCardInfo(String cardNo, ApiSubscriber<CardInfoSubject> subscriber) {
        return execute(apiService.getCardInfo(getCacheControl(), cardNo).map(new ResultTransformer<CardInfoSubject>()), subscriber);
    }

    public Subscription getCardDetail(String cardNo, ApiSubscriber<CardInfoSubject> subscriber) {
        return execute(apiService.getCardDetail(getCacheControl(), cardNo).map(new ResultTransformer<CardInfoSubject>()), subscriber);
    }

    public Subscription bindBankCard(String queryName, String idNumber, String cardNum,
                                                         String mobile, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.bindBankCard("max-age=0",
                queryName, idNumber, cardNum, mobile).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription verifyIdentity(String queryName,
                                                         String idNumber, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.verifyIdentity("max-age=0",
                queryName, idNumber).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription queryByTwoFieldsC(String queryName,
                                                         String idNumber, ApiSubscriber<CommonSubject> subscriber) {
        // idNumber is passed before queryName here, unlike verifyIdentity. The order must match
        // ApiService.queryByTwoFieldsC.
        return execute(apiService.queryByTwoFieldsC("max-age=0",
                idNumber, queryName).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription queryByTwoFieldsD(String idNumber,
                                                         String queryName, ApiSubscriber<CommonSubject> subscriber) {
        // Parameters here are already in idNumber, queryName order in this method's own signature
        // and are forwarded as they are.
        return execute(apiService.queryByTwoFieldsD("max-age=0", idNumber, queryName
               ).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription getAllowance(ApiSubscriber<AllowanceSubject> subscriber) {
        return execute(apiService.getAllowance(getCacheControl()).map(new ResultTransformer<AllowanceSubject>()), subscriber);
    }

    public Subscription getItemAllowances(int pageNum, int pageSize, ApiSubscriber<ItemAllowanceSubject> subscriber) {
        // This paged list passes page number and size with "max-age=0", while getInterestList and
        // getClaimList use getCacheControl.
        return execute(apiService.getItemAllowances("max-age=0", pageNum, pageSize).map(new ResultTransformer<ItemAllowanceSubject>()), subscriber);
    }

    public Subscription getInterest(ApiSubscriber<InterestSubject> subscriber) {
        return execute(apiService.getInterest(getCacheControl()).map(new ResultTransformer<InterestSubject>()), subscriber);
    }

    public Subscription getInterestList(int pageNum, int pageSize, ApiSubscriber<InterestListEntity> subscriber) {
        return execute(apiService.getInterestList(getCacheControl(), pageNum, pageSize)
                .map(new ResultTransformer<InterestListEntity>()), subscriber);
    }

    public Subscription getInvest(ApiSubscriber<InvestSubject> subscriber) {
        return execute(apiService.getInvest(getCacheControl()).map(new ResultTransformer<InvestSubject>()), subscriber);
    }

    public Subscription rebindCard(String bankCardNumber,
                                                         String mobilePhone, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.rebindCard("max-age=0",
                bankCardNumber, mobilePhone).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription verifyBindCode(String passCode,
                                                         String mobilePhone, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.verifyBindCode("max-age=0",
                passCode, mobilePhone).map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription getLimitCash(ApiSubscriber<LimitCashEntity> subscriber) {
        return execute(apiService.getLimitCash(getCacheControl()).map(new ResultTransformer<LimitCashEntity>()), subscriber);
    }

    public Subscription getClaimDetail(int id, ApiSubscriber<ClaimDetailSubject> subscriber) {
        return execute(apiService.getClaimDetail(getCacheControl(), id).map(new ResultTransformer<ClaimDetailSubject>()), subscriber);
    }

    public Subscription getClaimList(int page, int itemsPerPage, ApiSubscriber<ClaimListEntity> subscriber) {
        return execute(apiService.getClaimList(getCacheControl(), page, itemsPerPage)
                .map(new ResultTransformer<ClaimListEntity>()), subscriber);
    }

    public Subscription getBillRecords(int pageNum, int pageSize, ApiSubscriber<BillRecordsSubject> subscriber) {
        // No cache-control value is passed to this endpoint, unlike every other method that goes
        // through execute.
        return execute(apiService.getBillRecords(pageNum, pageSize)
                .map(new ResultTransformer<BillRecordsSubject>()), subscriber);
    }

    public Subscription getBillRecord(String billNo, ApiSubscriber<BillRecordSubject> subscriber) {
        return execute(apiService.getBillRecord(getCacheControl(), billNo)
                .map(new ResultTransformer<BillRecordSubject>()), subscriber);
    }

    public Subscription getFreeTimes(ApiSubscriber<FreeTimesEntity> subscriber) {
        return execute(apiService.getFreeTimes("max-age=0")
                .map(new ResultTransformer<FreeTimesEntity>()), subscriber);
    }

    public Subscription getArticles(int page, int size, ApiSubscriber<ArticleListEntity> subscriber) {
        return execute(apiService.getArticles("max-age=0", page, size)
                .map(new ResultTransformer<ArticleListEntity>()), subscriber);
    }

    public Subscription createTransferOutOrder(String billNo, String queryId, ApiSubscriber<BillInfoEntity> subscriber) {
        return execute(apiService.createTransferOutOrder("max-age=0", billNo, queryId)
                .map(new ResultTransformer<BillInfoEntity>()), subscriber);
    }

    public Subscription bookProject(ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.bookProject("max-age=0")
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription getCallboards(int page, int size, ApiSubscriber<CallboardListEntity> subscriber) {
        return execute(apiService.getCallboards("max-age=0", page, size)
                .map(new ResultTransformer<CallboardListEntity>()), subscriber);
    }

    /**
     * Without ResultTransformer the whole body reaches onNext, so whatever status it carries is
     * not turned into an ApiException; the subscriber gets the body as it came.
     */
    public Subscription getCommonRx(ApiSubscriber<CommonSubject> subscriber) {

        // 该接口直接返回CommonSubject，不经过ResultTransformer
        return apiService.getCommonRx("max-age=0").subscribeOn(Schedulers.io())
                .doOnSubscribe(new SubscribeStartAction(subscriber))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription unlikeArticle(int id, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.unlikeArticle("max-age=0", id)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription likeArticle(int id, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.likeArticle("max-age=0", id)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription getActivities(ApiSubscriber<ActivityListEntity> subscriber) {
        return execute(apiService.getActivities("max-age=0")
                .map(new ResultTransformer<ActivityListEntity>()), subscriber);
    }

    public Subscription getShareInfo(String key, ApiSubscriber<ShareInfoSubject> subscriber) {
        return execute(apiService.getShareInfo("max-age=0", key)
                .map(new ResultTransformer<ShareInfoSubject>()), subscriber);
    }

    public Subscription getAppVersion(String key, ApiSubscriber<AppVersionEntity> subscriber) {
        return execute(apiService.getAppVersion("max-age=0", key)
                .map(new ResultTransformer<AppVersionEntity>()), subscriber);
    }

    public Subscription setTradePassword(String password, String code, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.setTradePassword("max-age=0", password, code)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription sendResetCode(ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.sendResetCode("max-age=0")
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    /**
     * Argument order here is code then password, the reverse of setTradePassword; each method
     * forwards its parameters in its own order.
     */
    public Subscription resetTradePassword(String code, String password, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.resetTradePassword("max-age=0", code, password)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription createTransferInOrder(String amount, String payPassword, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.createTransferInOrder("max-age=0", amount, payPassword)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    public Subscription transfer(String orderId, String code, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.transfer("max-age=0", orderId, code)
                .map(new ResultTransformer<CommonSubject>()), subscriber);
    }

    /**
     * Shared chain for calls already mapped through ResultTransformer. The returned Subscription
     * comes from subscribing subscriber, whose onStart runs on subscribe.
     */
    private <T> Subscription execute(Observable<T> observable, ApiSubscriber<T> subscriber) {
        // subscribeOn(io) runs the call and the ResultTransformer map on an io thread;
        // doOnSubscribe sits below subscribeOn, so SubscribeStartAction runs on the thread that
        // calls execute, before the switch. unsubscribeOn moves unsubscription, which cancels the
        // underlying Retrofit call, onto io, and observeOn delivers onNext, onError and
        // onCompleted on the Android main thread.
        return observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new SubscribeStartAction(subscriber))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
