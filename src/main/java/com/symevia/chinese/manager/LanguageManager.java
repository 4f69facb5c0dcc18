/*
 * Lazily created singleton that stores the chosen language code in MemoryManager and applies it as
 * the Locale of a context's resources. getLanguage returns "cn" when nothing is stored, and
 * setLanguage drops null or blank codes.
 */
package com.symevia.chinese.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valrodor.libary.storage.MemoryManager;
import com.symevia.chinese.AppApplication;

import java.util.Locale;

public class LanguageManager {

    private static LanguageManager mManager;

    public static LanguageManager getInstance(){
        if(mManager==null){
            mManager=new LanguageManager();
        }
        return mManager;
    }

    private final String KEY_LANGUAGE="key_language";
    private final String DEFULT_LANGUAGE="cn";

    public String getLanguage(){
        return MemoryManager.getInstance().getString(AppApplication.getAppContext(),KEY_LANGUAGE,DEFULT_LANGUAGE);
    }

    public void setLanguage(String language){
        if(language==null||language.trim().length()<1){
            return;
        }
        MemoryManager.getInstance().synchronizationPostString(AppApplication.getAppContext(),KEY_LANGUAGE,language);
    }

    /**
     * Makes the context's resources, and the application's that the presenters read through, speak the
     * chosen language: "en" is English (values-en), any other code Simplified Chinese (values).
     */
    public void applyLocale(Context context){
        // Only "en", in any letter case, selects English; the default "cn" and any other code fall
        // to Simplified Chinese.
        Locale locale="en".equalsIgnoreCase(getLanguage())?Locale.ENGLISH:Locale.SIMPLIFIED_CHINESE;
        for(Context each:new Context[]{context,context.getApplicationContext()}){
            Resources resources=each.getResources();
            // Works on a copy of the current configuration, so its other settings are kept and
            // only the locale changes when it is applied.
            Configuration configuration=new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
    }

}
