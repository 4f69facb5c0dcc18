package com.symevia.chinese;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.symevia.chinese.manager.LanguageManager;

/**
 * 所有 Activity 的基类
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The language may have changed since the app started: the restart after a change runs in the same process.
        LanguageManager.getInstance().applyLocale(this);
        super.onCreate(savedInstanceState);
    }
}
