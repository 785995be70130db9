package com.evdatec.cashbox.server;

import a.am;
import a.an;
import a.t;

import android.os.Build;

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

import d.a.a.g;
import d.ao;
import d.ap;

import e.o;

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

/**
 * 统一管理所有网络请求
 */
public class ApiClient {
    protected ao retrofit;
    private static ApiClient instance;
    private ApiService apiService;

    /**
     * Every separator and the trailing Z are quoted literals, so date strings must match this
     * exact shape, with three-digit milliseconds, or parsing fails.
     */
    Gson gson = new GsonBuilder()
            .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
            .a();

    private am httpClient;    // http请求
    private a.c_2 httpCache;              // http缓存

    private PersistentCookieStore cookieStore;

    /**
     * initClient must run first, because httpClient is null until it returns and it is passed into
     * the builder below.
     */
    private ApiClient() {
        initClient();

        // 获取retrofit实现类
        retrofit = new ap()
                .a("https://www.api-server.example")
                .a(httpClient)
                .a(g.a())    // rx支持
                .a(d.b.a.a_2.a(gson))   // json支持
                .a();

        // 获取自定义的接口实现类实例
        apiService = retrofit.a(ApiService.class);
    }

    /**
     * Creates the client on first use and returns the same instance afterwards, so initClient, the
     * certificate setup and the cache directory setup run once.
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
     * 初始化httpClient:
     * 1.设置超时
     * 2.添加http log拦截器
     * 3.添加缓存拦截器
     * 4.设置缓存
     */
    private void initClient() {
        // The SSL context is built before anything else. A certificate or key store failure throws
        // here, and no client is created.
        InputStream certificates = openCertificates();
        SSLContext sslContext = createSslContext(certificates);
        // The timeout set below is 30_000 milliseconds, that is 30 seconds.
        an builder = new an();
        /*
         * 设置超时时间
         */
        builder.a(30_000L, TimeUnit.MILLISECONDS);

        /*
         * 添加http log拦截器
         */
        a.b.a_2 interceptor = new a.b.a_2();
        interceptor.a(a.b.b_2.BASIC);
        builder.b(interceptor);   // 设置日志打印
        builder.a(new CsrfInterceptor());

        /*
         * 添加缓存拦截器同时设置http缓存
         */
        File cacheFile = new File(CashBoxApplication.getInstance().getCacheDir(), "httpCache");
        // 1024 * 1024 * 50 = 52,428,800 bytes (50 MiB), stored in "httpCache" under the app cache
        // directory.
        httpCache = new a.c_2(cacheFile, 1024 * 1024 * 50);    // http响应缓存

        // One instance is registered through both b and a below.
        CacheControlInterceptor cacheControlInterceptor = new CacheControlInterceptor(this);

        builder.a(httpCache); // 设置http缓存
        builder.b(cacheControlInterceptor)
                .a(cacheControlInterceptor);

        builder.a(new RetryInterceptor(this));

        // Below API 21 (LOLLIPOP) the socket factory is wrapped in TLSSocketFactory, and from 21
        // on it is used as is. Both paths use the context built from the certificates in
        // openCertificates.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.a(new TLSSocketFactory(sslContext.getSocketFactory()));
        } else {
            builder.a(sslContext.getSocketFactory());
        }

        // cookieStore is kept as a field because saveCsrfToken reads it later.
        cookieStore = new PersistentCookieStore(CashBoxApplication.getInstance());
        builder.a(new CookieJarImpl(cookieStore));
        builder.a(new CsrfCookieJar(this));

        this.httpClient = builder.a();
    }

    /**
     * Stores the b() value of the first cookie whose a() is "csrftoken" in AppPrefs. With no such
     * cookie nothing is written, and the stored value stays as it was.
     */
    public void saveCsrfToken() {
        for (t tmpCookie : cookieStore.getCookies()) {
            if (tmpCookie.a().equals("csrftoken")) {
                com.c.a.d_2.c("restCookie saved");
                AppPrefs.getInstance(CashBoxApplication.getInstance()).setCookie(tmpCookie.b());
                break;
            }
        }
    }

    public ApiService getService() {
        return apiService;
    }

    /**
     * Two PEM certificates, in this order, make up the stream that createSslContext parses. It
     * trusts every certificate it can read from it.
     */
    private InputStream openCertificates() {
        return new b.d_2()
                .a("-----BEGIN CERTIFICATE-----\nMIIE4DCCA8igAwIBAgIQHa7EPvHPexZ4xZn+o9uRyTANBgkqhkiG9w0BAQsFADBSMQswCQYDVQQG\nEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxJzAlBgNVBAMTHldvU2lnbiBDbGFzcyAy\nIElWIFNlcnZlciBDQSBHMjAeFw0xNjAzMDQwODU0MjZaFw0xNjA0MDMwODU0MjZaMGQxCzAJBgNV\nBAYTAkNOMREwDwYDVQQIDAhaaGVqaWFuZzEOMAwGA1UEBwwFWmh1amkxFDASBgNVBAoMC1pob3Ug\nTGluZ3l1MRwwGgYDVQQDDBMqLnhpb25nbWFvamlua3UuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOC\nAQ8AMIIBCgKCAQEAtiTBKKfQtFwoeeUbOM3Fr1mwOcMzWfR4EqPmPDrd4xVW0UjlI5e7wCnG5I0k\nTqerwzUcUt2muFYYdTy9Cd9PyKBJUc3WlEVQ1/Y7LTp9vL+8zYPbWdjg/5O9hie1c/cFFyw81x05\nyh/P1FL881K4iaiay/QTxjFDt/EDZBG0frhPOfzcUs4OSgvW2+WDg84/RrqHlawCyZ15oYjMRSW+\n3tww7k4rCX8J+CxrhFfY8alRwQO+Z9HVR+ewMfLyhHrMarFwXwWjcMn1jsQEdjyBzSfh7nMaPdhP\nRgTcLt8dx3ODLYeInqL7lUeSBG7OxI0QYEdOyFMpNiwxRhED1gobuwIDAQABo4IBnjCCAZowDgYD\nVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMCBggrBgEFBQcDATAJBgNVHRMEAjAAMB0G\nA1UdDgQWBBRa66HF2oawq/yFw4njz14nxVT/GDAfBgNVHSMEGDAWgBS3qV/AQZe/nKLcbWJMA5YL\nDbn8JjBzBggrBgEFBQcBAQRnMGUwLwYIKwYBBQUHMAGGI2h0dHA6Ly9vY3NwMS53b3NpZ24uY29t\nL2NhNi9zZXJ2ZXIyMDIGCCsGAQUFBzAChiZodHRwOi8vYWlhMS53b3NpZ24uY29tL2NhNi5zZXJ2\nZXIyLmNlcjA4BgNVHR8EMTAvMC2gK6AphidodHRwOi8vY3JsczEud29zaWduLmNvbS9jYTYtc2Vy\ndmVyMi5jcmwwHgYDVR0RBBcwFYITKi54aW9uZ21hb2ppbmt1LmNvbTBPBgNVHSAESDBGMAgGBmeB\nDAECAzA6BgsrBgEEAYKbUQEBAjArMCkGCCsGAQUFBwIBFh1odHRwOi8vd3d3Lndvc2lnbi5jb20v\ncG9saWN5LzANBgkqhkiG9w0BAQsFAAOCAQEAZNMY9At7KXzel8GPGDqIOvq8G3nCKZmigtp9hieT\ncJIdVDFvYqpdEs53bGBMs3TNWvjDAc3nlYwhYYGafi6+IzUtd+XddpThkQAcnDu/qCXSyGZWjdN+\n/H2Eio8zDaHMxT5IdbopZpHVYBH9B7tOhiY6GLvt5/B9X1MU3owuRhqLx8VdvyPDO1Wxj4P2H1jG\nOSEhI7adAbPdtTn9X5BHgnz2cPMEjwyO8yhZV8Uat13kgB06A22E9iiIYcQ4X6suo0hyd08H7SWz\nVHj3NNYI2i7BAxgbA3LRi03TIwT/PUm61HlfF3aAyJy5X4SW4JBFRG+rXtYEnu43jPxhG44ulg==\n-----END CERTIFICATE-----\n")
                .a("-----BEGIN CERTIFICATE-----\nMIIFKzCCBBOgAwIBAgIQfuFKb2/v8tN/P61lTTratDANBgkqhkiG9w0BAQsFADCByjELMAkGA1UE\nBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQLExZWZXJpU2lnbiBUcnVzdCBO\nZXR3b3JrMTowOAYDVQQLEzEoYykgMjAwNiBWZXJpU2lnbiwgSW5jLiAtIEZvciBhdXRob3JpemVk\nIHVzZSBvbmx5MUUwQwYDVQQDEzxWZXJpU2lnbiBDbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRp\nZmljYXRpb24gQXV0aG9yaXR5IC0gRzUwHhcNMTMxMDMxMDAwMDAwWhcNMjMxMDMwMjM1OTU5WjB3\nMQswCQYDVQQGEwJVUzEdMBsGA1UEChMUU3ltYW50ZWMgQ29ycG9yYXRpb24xHzAdBgNVBAsTFlN5\nbWFudGVjIFRydXN0IE5ldHdvcmsxKDAmBgNVBAMTH1N5bWFudGVjIENsYXNzIDMgRVYgU1NMIENB\nIC0gRzMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDYoWV0I+grZOIy1zM3PY71NBZI\n3U9/hxz4RCMTjvsR2ERaGHGOYBYmkpv9FwvhcXBC/r/6HMCqo6e1cej/GIP23xAKE2LIPZyn3i4/\nDNkd5y77Ks7Imn+Hv9hMBBUyydHMlXGgTihPhNk1++OGb5RT5nKKY2cuvmn2926OnGAE6yn6xEdC\n0niY4+wLpZLct5q9gGQrOHw4CVtm9i2VeoayNC6FnpAOX7ddpFFyRnATv2fytqdNFB5suVPuIxpO\njUhVQ0GxiXVqQCjFfd3SbtICGS97JJRL6/EaqZvjI5rq+jOrCiy39GAI3Z8czd0tAWaAr7MvKR0j\nuIrhoXAHDDQPAgMBAAGjggFdMIIBWTAvBggrBgEFBQcBAQQjMCEwHwYIKwYBBQUHMAGGE2h0dHA6\nLy9zMi5zeW1jYi5jb20wEgYDVR0TAQH/BAgwBgEB/wIBADBlBgNVHSAEXjBcMFoGBFUdIAAwUjAm\nBggrBgEFBQcCARYaaHR0cDovL3d3dy5zeW1hdXRoLmNvbS9jcHMwKAYIKwYBBQUHAgIwHBoaaHR0\ncDovL3d3dy5zeW1hdXRoLmNvbS9ycGEwMAYDVR0fBCkwJzAloCOgIYYfaHR0cDovL3MxLnN5bWNi\nLmNvbS9wY2EzLWc1LmNybDAOBgNVHQ8BAf8EBAMCAQYwKQYDVR0RBCIwIKQeMBwxGjAYBgNVBAMT\nEVN5bWFudGVjUEtJLTEtNTMzMB0GA1UdDgQWBBQBWavn3ToLWaZkY9bPIAdX1ZHnajAfBgNVHSME\nGDAWgBR/02Wnwt3su/AwCfNDOfoCrzMxMzANBgkqhkiG9w0BAQsFAAOCAQEAQgFVe9AWGl1Y6Lub\nqE3X89frE5SG1n8hC0e8V5uSXU8FnzikEHzPg74GQ0aNCLxq1xCm+quvL2GoY/Jl339MiBKIT7Np\n2f8nwAqXkY9W+4nEqLuSLRtzsMarNvSWbCAI7woeZiRFT2cAQMgHVHQzO6atuyOfZu2iRHA0+w7q\nAf3PeHTfp61Vt19N9tY/4IbOJMdCqRMURDVLtt/JYKwMf9mTIUvunORJApjTYHtcvNUwLwfORELE\nC5n+5p/8sHiGUW3RLJ3GlvuFgrsEL/digO9i2n/2DqyQuFa9eT/ygG6j2bkPXToHHZGThkspTOHc\nteHgM52zyzaRS/6htO7w+Q==\n-----END CERTIFICATE-----")
                .h();
    }

    /**
     * Builds a TLS context whose trust managers accept only server chains that lead to a
     * certificate in the given stream. The platform's default trust anchors are not used.
     */
    private SSLContext createSslContext(InputStream trustedCertificatesInputStream) {
        try {

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(trustedCertificatesInputStream);
            // An empty stream would leave a trust store that rejects every server, so it fails
            // here instead.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }

            char[] password = "password".toCharArray();

            KeyStore keyStore = createKeyStore(password);
            int index = 0;
            // Aliases are "0", "1", ... in stream order. They only need to be unique within this
            // store.
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificate);
            }

            // The store holds certificate entries and no private keys, so no client certificate is
            // offered.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    new SecureRandom());

            return sslContext;
        } catch (GeneralSecurityException e) {
            // Any security setup failure is rethrown unchecked, which aborts the constructor and
            // getInstance.
            throw new RuntimeException(e);
        }
    }

    private KeyStore createKeyStore(char[] password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store and does no I/O, so an IOException
            // is treated as impossible.
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Online, "max-age=0" makes the cache revalidate with the server. Offline, "only-if-cached"
     * answers from the cache only, and max-stale=60*60*48 = 172,800 seconds accepts entries up to
     * 48 hours past expiry. Endpoints that pass the literal "max-age=0" never take the offline
     * path.
     */
    private String getCacheControl() {
        return NetworkUtils.isNetworkAvailable(CashBoxApplication.getInstance()) ?
                "max-age=0" :
                "only-if-cached,max-stale=" + 60 * 60 * 48;
    }

    /**
     * Same chain as execute, written out inline. The empty action does nothing.
     */
    public o login(String username, String password, ApiSubscriber<UserInfoSubject> subscriber) {
        o subscription = apiService.login("max-age=0", username, password)
                .a(new ResultTransformer<UserInfoSubject>(this))
                .b(e.h.h.b())
                .a(new e.c.a() {
                    @Override
                    public void a() {
                    }
                })
                .c(e.h.h.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);

        return subscription;
    }

    public o getVerifyCode(String phone, ApiSubscriber<CodeSubject> subscriber) {
        return execute(apiService.getVerifyCode("max-age=0", phone).a(new ResultTransformer<CodeSubject>(this)), subscriber);
    }

    public o getAppInfo(ApiSubscriber<AppSubject> subscriber) {
        return execute(apiService.getAppInfo("max-age=0").a(new ResultTransformer<AppSubject>(this)), subscriber);
    }

    public o getUserInfo(ApiSubscriber<UserInfoEntity> subscriber) {
        // Uses getCacheControl, so offline this can deliver a cached response up to 48 hours
        // stale.
        return execute(apiService.getUserInfo(getCacheControl()).a(new ResultTransformer<UserInfoEntity>(this)), subscriber);
    }

    public o getBankList(ApiSubscriber<BankSubject> subscriber) {
        return execute(apiService.getBankList("max-age=0").a(new ResultTransformer<BankSubject>(this)), subscriber);
    }

    public o getBanners(ApiSubscriber<BannerListEntity> subscriber) {
        return execute(apiService.getBanners(getCacheControl()).a(new ResultTransformer<BannerListEntity>(this)), subscriber);
    }

    public o getProjects(ApiSubscriber<ProjectEntity> subscriber) {
        return execute(apiService.getProjects(getCacheControl()).a(new ResultTransformer<ProjectEntity>(this)), subscriber);
    }

    public o getCardInfo(String cardNo, ApiSubscriber<CardInfoSubject> subscriber) {
        return execute(apiService.getCardInfo(getCacheControl(), cardNo).a(new ResultTransformer<CardInfoSubject>(this)), subscriber);
    }

    public o getCardDetail(String cardNo, ApiSubscriber<CardInfoSubject> subscriber) {
        return execute(apiService.getCardDetail(getCacheControl(), cardNo).a(new ResultTransformer<CardInfoSubject>(this)), subscriber);
    }

    public o queryByFourFields(String queryName, String idNumber, String cardNum,
                                                         String mobile, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.queryByFourFields("max-age=0",
                queryName, idNumber, cardNum, mobile).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o queryByTwoFieldsB(String queryName,
                                                         String idNumber, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.queryByTwoFieldsB("max-age=0",
                queryName, idNumber).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o queryByTwoFieldsC(String queryName,
                                                         String idNumber, ApiSubscriber<CommonSubject> subscriber) {
        // idNumber is passed before queryName here, unlike queryByTwoFieldsB. The order must match
        // ApiService.queryByTwoFieldsC.
        return execute(apiService.queryByTwoFieldsC("max-age=0",
                idNumber, queryName).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o queryByTwoFieldsD(String idNumber,
                                                         String queryName, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.queryByTwoFieldsD("max-age=0", idNumber, queryName
               ).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o getAllowance(ApiSubscriber<AllowanceSubject> subscriber) {
        return execute(apiService.getAllowance(getCacheControl()).a(new ResultTransformer<AllowanceSubject>(this)), subscriber);
    }

    public o getItemAllowances(int pageNum, int pageSize, ApiSubscriber<ItemAllowanceSubject> subscriber) {
        return execute(apiService.getItemAllowances("max-age=0", pageNum, pageSize).a(new ResultTransformer<ItemAllowanceSubject>(this)), subscriber);
    }

    public o getInterest(ApiSubscriber<InterestSubject> subscriber) {
        return execute(apiService.getInterest(getCacheControl()).a(new ResultTransformer<InterestSubject>(this)), subscriber);
    }

    public o getInterestList(int pageNum, int pageSize, ApiSubscriber<InterestListEntity> subscriber) {
        return execute(apiService.getInterestList(getCacheControl(), pageNum, pageSize)
                .a(new ResultTransformer<InterestListEntity>(this)), subscriber);
    }

    public o getInvest(ApiSubscriber<InvestSubject> subscriber) {
        return execute(apiService.getInvest(getCacheControl()).a(new ResultTransformer<InvestSubject>(this)), subscriber);
    }

    public o queryByTwoFieldsE(String bankCardNumber,
                                                         String mobilePhone, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.queryByTwoFieldsE("max-age=0",
                bankCardNumber, mobilePhone).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o queryByTwoFieldsF(String passCode,
                                                         String mobilePhone, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.queryByTwoFieldsF("max-age=0",
                passCode, mobilePhone).a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o getLimitCash(ApiSubscriber<LimitCashEntity> subscriber) {
        return execute(apiService.getLimitCash(getCacheControl()).a(new ResultTransformer<LimitCashEntity>(this)), subscriber);
    }

    public o getClaimDetail(int id, ApiSubscriber<ClaimDetailSubject> subscriber) {
        return execute(apiService.getClaimDetail(getCacheControl(), id).a(new ResultTransformer<ClaimDetailSubject>(this)), subscriber);
    }

    public void getClaimList(int page, int itemsPerPage, ApiSubscriber<ClaimListEntity> subscriber) {
        execute(apiService.getClaimList(getCacheControl(), page, itemsPerPage)
                .a(new ResultTransformer<ClaimListEntity>(this)), subscriber);
    }

    public o getBillRecords(int pageNum, int pageSize, ApiSubscriber<BillRecordsSubject> subscriber) {
        // No cache-control value is passed for this call, unlike getBillRecord.
        return execute(apiService.getBillRecords(pageNum, pageSize)
                .a(new ResultTransformer<BillRecordsSubject>(this)), subscriber);
    }

    public o getBillRecord(String billNo, ApiSubscriber<BillRecordSubject> subscriber) {
        return execute(apiService.getBillRecord(getCacheControl(), billNo)
                .a(new ResultTransformer<BillRecordSubject>(this)), subscriber);
    }

    public o getFreeTimes(ApiSubscriber<FreeTimesEntity> subscriber) {
        return execute(apiService.getFreeTimes("max-age=0")
                .a(new ResultTransformer<FreeTimesEntity>(this)), subscriber);
    }

    public o getArticles(int page, int size, ApiSubscriber<ArticleListEntity> subscriber) {
        return execute(apiService.getArticles("max-age=0", page, size)
                .a(new ResultTransformer<ArticleListEntity>(this)), subscriber);
    }

    public o getBillInfo(String billNo, String queryId, ApiSubscriber<BillInfoEntity> subscriber) {
        return execute(apiService.getBillInfo("max-age=0", billNo, queryId)
                .a(new ResultTransformer<BillInfoEntity>(this)), subscriber);
    }

    public o getCommonSubject(ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.getCommonSubject("max-age=0")
                .a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o getCallboards(int page, int size, ApiSubscriber<CallboardListEntity> subscriber) {
        return execute(apiService.getCallboards("max-age=0", page, size)
                .a(new ResultTransformer<CallboardListEntity>(this)), subscriber);
    }

    /**
     * A response whose code is not "0" therefore reaches subscriber as an ordinary result, not as
     * an ApiException.
     */
    public o getCommonRx(ApiSubscriber<CommonSubject> subscriber) {

        // 该接口直接返回CommonSubject，不经过ResultTransformer
        return apiService.getCommonRx("max-age=0").b(e.h.h.b())
                .a(new e.c.a() {
                    @Override
                    public void a() {
                    }
                })
                .c(e.h.h.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);
    }

    public o getCommonById(int id, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.getCommonById("max-age=0", id)
                .a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o getCommonByIdAlt(int id, ApiSubscriber<CommonSubject> subscriber) {
        return execute(apiService.getCommonByIdAlt("max-age=0", id)
                .a(new ResultTransformer<CommonSubject>(this)), subscriber);
    }

    public o getActivities(ApiSubscriber<ActivityListEntity> subscriber) {
        return execute(apiService.getActivities("max-age=0")
                .a(new ResultTransformer<ActivityListEntity>(this)), subscriber);
    }

    public o getShareInfo(String key, ApiSubscriber<ShareInfoSubject> subscriber) {
        return execute(apiService.getShareInfo("max-age=0", key)
                .a(new ResultTransformer<ShareInfoSubject>(this)), subscriber);
    }

    public o getAppVersion(String key, ApiSubscriber<AppVersionEntity> subscriber) {
        return execute(apiService.getAppVersion("max-age=0", key)
                .a(new ResultTransformer<AppVersionEntity>(this)), subscriber);
    }

    /**
     * Shared chain for calls already mapped through ResultTransformer. The returned o comes from
     * subscribing subscriber, and the empty action does nothing.
     */
    private <T> o execute(e.d_2<T> observable, ApiSubscriber<T> subscriber) {
        return observable.b(e.h.h.b())
                .a(new e.c.a() {
                    @Override
                    public void a() {
                    }
                })
                .c(e.h.h.b())
                .a(e.a.b.a_2.a())
                .b(subscriber);
    }
}
