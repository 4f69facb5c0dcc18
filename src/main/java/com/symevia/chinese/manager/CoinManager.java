/*
 * Lazily created singleton that keeps the local currency's Chinese name, English name and currency
 * code in MemoryManager string storage under fixed keys. Each getter falls back to a built-in
 * default when nothing is stored. Each setter ignores null or blank input, leaving the stored
 * value unchanged, and otherwise writes through synchronizationPostString.
 */
package com.symevia.chinese.manager;

import com.valrodor.libary.storage.MemoryManager;
import com.symevia.chinese.AppApplication;

/**
 * 保存本币的中英文名称与币种
 */
public class CoinManager {

    private static CoinManager mManager;

    /**
     * Created on the first call and reused after that, with no locking around the null check.
     */
    public static  CoinManager getInstance(){
        if(mManager == null)
            mManager = new CoinManager();
        return mManager;
    }

    private final String COIN_C_NAME="coin_c_name";
    private final String defultCName="人民币";

    private final String COIN_E_NAME="coin_e_name";
    private final String defultEName="rmb";

    private final String CURRENCY="coin_currency";
    private final String defultCurrency="cny";

    public String getCoinCName(){
        return MemoryManager.getInstance().getString(AppApplication.getAppContext(),COIN_C_NAME,defultCName);
    }

    public void setCoinCName(String coinName){
        // A whitespace-only name counts as blank and is dropped, so a stored name can't be cleared
        // through this setter.
        if(coinName==null||coinName.trim().length()<1){
            return;
        }
        MemoryManager.getInstance().synchronizationPostString(AppApplication.getAppContext(),COIN_C_NAME,coinName);
    }

    public String getCoinEName(){
        return MemoryManager.getInstance().getString(AppApplication.getAppContext(),COIN_E_NAME,defultEName);
    }

    public void setCoinEName(String coinName){
        if(coinName==null||coinName.trim().length()<1){
            return;
        }
        MemoryManager.getInstance().synchronizationPostString(AppApplication.getAppContext(),COIN_E_NAME,coinName);
    }

    public String getCurrencyName(){
        return MemoryManager.getInstance().getString(AppApplication.getAppContext(),CURRENCY,defultCurrency);
    }

    public void setCurrencyName(String currencyName){
        if(currencyName==null||currencyName.trim().length()<1){
            return;
        }
        MemoryManager.getInstance().synchronizationPostString(AppApplication.getAppContext(),CURRENCY,currencyName);
    }
}
