/*
 * Builds one shared Retrofit instance on the first getInstance call, over an OkHttp client with a
 * cookie jar, a header interceptor and fixed timeouts, and creates service implementations from
 * it. The cookie jar keeps cookies per host in NetManager's static map and, when a host has none
 * yet, seeds it from the stored gid cookie. The interceptor copies fields of NetManager's current
 * header object onto every request. HttpConfig.DEFULT_BASE_URL is read only when the singleton is
 * built, so it must be set before the first getInstance call.
 */
package com.valrodor.libary.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static String  KEY_NET_HEADER="key_net_header_json";
    private static final int DEFAULT_TIME_OUT = 5; //超时时间（S）
    /**
     * Used for both the write and read timeouts, in seconds; connecting gets 5.
     */
    private static final int DEFAULT_READ_TIME_OUT = 10;//消息读取超时时间

    private Retrofit mRetrofit;
    private RetrofitManager() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
        .cookieJar(new CookieJar() {
                       @Override
                       public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                           if (cookies == null) {
                               return;
                           }
                           // The gid is persisted before the host entry is replaced; put swaps in
                           // the whole list, so cookies for this host from earlier responses that
                           // are absent from this one are dropped.
                           NetManager.getInstance().saveGidCookie(url, cookies);//保存GiD Cookie
                           NetManager.cookieStore.put(url.host(), cookies);
                       }

                       @Override
                       public List<Cookie> loadForRequest(HttpUrl url) {
                           // Lookup is by host alone, so cookies for one host go to every path and
                           // scheme on it.
                           List<Cookie> listCookies = NetManager.cookieStore.get(url.host());
                           if (listCookies == null || listCookies.size() < 1) {
                               // When the host has nothing, the stored gid cookie is used and
                               // cached; if none is stored the cached list is empty, so the next
                               // request reads storage again.
                               listCookies = NetManager.getInstance().getGidCookie(url);//读取Gid Cookie
                               NetManager.cookieStore.put(url.host(), listCookies);
                           }
                           if (listCookies == null) {
                               listCookies = new ArrayList<Cookie>();
                           }
                           return listCookies;
                       }
                   }
        )
        .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request =chain.request();
                // Read on each request, so a header swapped in with addNetHeader applies from the
                // next call on.
                NetHeader mHeader=NetManager.getInstance().getmNetHeader();
                if (mHeader!=null){
                    // addHeader appends, so these sit beside any same-named headers the service
                    // already set; token falls back to an empty string because OkHttp rejects null
                    // header values.
                    request=request.newBuilder().addHeader("language",mHeader.getLanguage())
                            .addHeader("deviceId",mHeader.getDeviceId())
                            .addHeader("os","ANDROID").addHeader("osVersion",mHeader.getOsVersion())
                            .addHeader("deviceType",mHeader.getDeviceType())
                            .addHeader("channelId",mHeader.getChannelid())
                            .addHeader("appVersion",mHeader.getAppVersion())
                            .addHeader("h5Version",mHeader.getH5Version())
                            .addHeader("traceId","")
                            .addHeader("source","TRIPIO")
                            .addHeader("clientType","android").addHeader("currency",mHeader.getCurrency())
                            .addHeader("market",mHeader.getMarket())
                            .addHeader("token", (mHeader.getToken()==null?"":mHeader.getToken())).build();
                }


             // With no header object set, the request goes out unchanged.
             return    chain.proceed(request);
            }
        })
        .writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        // Retrofit requires the base URL's path to end in '/' and throws otherwise.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(HttpConfig.DEFULT_BASE_URL)
                .build();

        }

        /**
         * The instance is created when getInstance first touches this holder, and class
         * initialization runs just once.
         */
        private static class SingletonHolder {
            private static final RetrofitManager INSTANCE = new RetrofitManager();
        }

        public static RetrofitManager getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * Returns a proxy for the service interface whose calls run over the shared client.
         */
        public <T> T create(Class<T> service) {
            return mRetrofit.create(service);
        }


    /**
     * Sets every header from its map on each request; header() replaces any header of the same
     * name, unlike the addHeader calls above.
     */
    static class HttpCommonInterceptor implements Interceptor {
        private Map<String, String> mHeaderParamsMap = new HashMap<>();

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.method(originalRequest.method(), originalRequest.body());
            //添加头
            if (mHeaderParamsMap.size() > 0) {
                for (Map.Entry<String, String> params : mHeaderParamsMap.entrySet()) {
                    requestBuilder.header(params.getKey(), params.getValue());
                }
            }

            return chain.proceed(requestBuilder.build());
        }

        /**
         * build returns the same instance each time, so headers added after build still change it.
         */
        public static class Builder {
            HttpCommonInterceptor mHttpCommonInterceptor;

            public Builder() {
                mHttpCommonInterceptor = new HttpCommonInterceptor();
            }

            /**
             * 添加头
             * @param key
             * @param value
             * @return
             */
            public Builder addHeaderParams(String key, String value) {
                mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
                return this;
            }

            /**
             * Numbers become text with String.valueOf, e.g. 1.5f gives "1.5".
             */
            public Builder addHeaderParams(String key, int value) {
                return addHeaderParams(key, String.valueOf(value));
            }

            public Builder addHeaderParams(String key, float value) {
                return addHeaderParams(key, String.valueOf(value));
            }

            public Builder addHeaderParams(String key, long value) {
                return addHeaderParams(key, String.valueOf(value));
            }

            public Builder addHeaderParams(String key, double value) {
                return addHeaderParams(key, String.valueOf(value));
            }

            public HttpCommonInterceptor build() {
                return mHttpCommonInterceptor;
            }
        }

    }
}
