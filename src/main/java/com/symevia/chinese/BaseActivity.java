package com.symevia.chinese;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有 Activity 的基类
 */
public class BaseActivity extends AppCompatActivity {
}
