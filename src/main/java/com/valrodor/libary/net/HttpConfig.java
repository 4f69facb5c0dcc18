/*
 * Holds a base URL and a lazily created shared settings map; getConfigInfo returns the map itself,
 * not a copy.
 */
package com.valrodor.libary.net;

import java.util.HashMap;

public class HttpConfig {

    /**
     * RetrofitManager reads this once, when its singleton is built, so it must be set before that.
     */
    public static String DEFULT_BASE_URL = "";
    public static final String HEADER_KEY="head_config";
    private HashMap<String,String> CONFIG=new HashMap<>();
    private static HttpConfig mHttpConfig;

    public static HttpConfig getInstance(){
        if(mHttpConfig==null){
            mHttpConfig=new HttpConfig();
        }

        return mHttpConfig ;
    }

    public void addCoingInfo(String key,String value){
        CONFIG.put(key,value);
    }

    public HashMap<String,String> getConfigInfo(){
        return CONFIG ;
    }

}
