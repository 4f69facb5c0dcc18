/*
 * Lazily created singleton that stores three exchange rates as decimal text in MemoryManager under
 * separate keys: local currency to USD, local currency to TOKEN, and USD to TOKEN. Setters skip
 * null and write value.toString() with postString. Getters read with an empty default and return
 * null when the text is blank, otherwise parsing it back. Because a BigDecimal's string form
 * parses back to an equal value with the same scale, a rate read back matches the one set.
 */
package com.symevia.chinese.manager;

import com.valrodor.libary.storage.MemoryManager;
import com.symevia.chinese.AppApplication;

import java.math.BigDecimal;

/**
 * 汇率工具类，保存默认币、美元与TOKEN之间的汇率。
 */
public class ExchangeRateManager {

    private static ExchangeRateManager mManager;

    public static ExchangeRateManager getInstance(){
        if(mManager==null){
            mManager=new ExchangeRateManager();
        }
        return mManager;
    }

    private final String KEY_EXCHANGE_RATE_CNY_USD="key_exchange_rate_cny_usd";
    private final String KEY_EXCHANGE_RATE_CNY_TOKEN="key_exchange_rate_cny_token";
    private final String KEY_EXCHANGE_RATE_USD_TOKEN="key_exchange_rate_usd_token";


    /**
     * 设置默认币兑换美元的汇率
     * @param value
     */
    public void setExChangeRateCNY_USD(BigDecimal value){
        if(value==null){
            return;
        }
        // The mode constant and the 0L argument are passed to MemoryManager the same way for all
        // three rates.
        MemoryManager.getInstance().postString(AppApplication.getAppContext(), MemoryManager.EXCUTE_POST,KEY_EXCHANGE_RATE_CNY_USD,value.toString(),0L);
    }
    public BigDecimal getExchangeRateCNY_USD() {
        String value=MemoryManager.getInstance().getString(AppApplication.getAppContext(),KEY_EXCHANGE_RATE_CNY_USD,"");
        // Null means no rate has been stored yet, so callers must check for it before doing
        // arithmetic.
        if (value==null||value.trim().length()<1) {
            return null;
        }
        // Throws NumberFormatException if the stored text isn't a decimal number.
        return new BigDecimal(value);
    }


    /**
     * 默认币兑换TOKEN汇率
     * @param value
     */
    public void setExChangeRateCNY_TOKEN(BigDecimal value){
        if(value==null){
            return;
        }
        MemoryManager.getInstance().postString(AppApplication.getAppContext(), MemoryManager.EXCUTE_POST,KEY_EXCHANGE_RATE_CNY_TOKEN,value.toString(),0L);
    }
    public BigDecimal getExchangeRateCNY_TOKEN() {
        String value=MemoryManager.getInstance().getString(AppApplication.getAppContext(),KEY_EXCHANGE_RATE_CNY_TOKEN,"");
        if (value==null||value.trim().length()<1) {
            return null;
        }
        return new BigDecimal(value);
    }


    /**
     * 设置美元兑换TOKEN汇率
     * @param value
     */
    public void setExChangeRateUSD_TOKEN(BigDecimal value){
        if(value==null){
            return;
        }
        MemoryManager.getInstance().postString(AppApplication.getAppContext(), MemoryManager.EXCUTE_POST,KEY_EXCHANGE_RATE_USD_TOKEN,value.toString(),0L);
    }
    public BigDecimal getExchangeRateUSD_TOKEN() {
        String value=MemoryManager.getInstance().getString(AppApplication.getAppContext(),KEY_EXCHANGE_RATE_USD_TOKEN,"");
        if (value==null||value.trim().length()<1) {
            return null;
        }
        return new BigDecimal(value);
    }
}
