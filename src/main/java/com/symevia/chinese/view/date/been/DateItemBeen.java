/*
 * One cell of the picker grid: the text shown, a type code and the day's millis. The presenter
 * uses START, END, MID, NO and OVERDUE for range selection, and OVERDUE also marks the blank
 * padding cells.
 */
package com.symevia.chinese.view.date.been;

public class DateItemBeen {
    public static final int DATA_TYPE_OVERDUE = 5;                   //过期时间，不可点击
    public static final int DATA_TYPE_START = 1;
    public static final int DATA_TYPE_END = 2;
    public static final int DATA_TYPE_MID = 3;
    public static final int DATA_TYPE_NO = 4;
    public static final int DATA_TYPE_HAVE = 7;   //已经有包场或 已经有闲置预约
    public static final int DATA_TYPE_SHIELDING = 6;  //屏蔽该时间
    public static final int DATA_TYPE_NO_SCHEDULE = 8; //没有闲置预约数据的时间
    public static final int DATA_TYPE_HAVE_SCHEDULE = 9; //有闲置预约数据的时间


    /**
     * The day number as text, or empty for padding cells.
     */
    private String data;
    /**
     * Defaults to 0, which matches none of the type constants.
     */
    private int dataType;
    /**
     * Boxed, so it stays null on padding cells, which never set it. Unboxing it there throws, so
     * rule those cells out first.
     */
    private Long millesData;
    private int originalType;          //用于记录该时间原始类型

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Long getMillesData() {
        return millesData;
    }

    public void setMillesData(Long millesData) {
        this.millesData = millesData;
    }

    public int getOriginalType() {
        return originalType;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }
}
