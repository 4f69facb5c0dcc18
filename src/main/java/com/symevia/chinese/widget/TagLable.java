/*
 * Plain holder for a tab label: a name, a jump-rule string and an int type, with getters and
 * setters that do no checking; the type defaults to 0, which matches neither constant.
 */
package com.symevia.chinese.widget;

/**
 * tab 实体类
 */
public class TagLable {

    public static final int TABLABLE_TYPE_1 =  1;
    public static final int TABLABLE_TYPE_2 =  2;
    private String name;
    private String jumpRule;
    private int mTabLable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpRule() {
        return jumpRule;
    }

    public void setJumpRule(String jumpRule) {
        this.jumpRule = jumpRule;
    }

    public int getmTabLable() {
        return mTabLable;
    }

    public void setmTabLable(int mTabLable) {
        this.mTabLable = mTabLable;
    }
}
