/*
 * Serializable record of one image folder: its absolute path, the first image the scan found
 * there, and how many of its files have an image extension.
 */
package com.symevia.chinese.plug;

import java.io.Serializable;

public class ImageFloder implements Serializable {

    private String floderPath;
    private String firstImgPath;
    private int    floderCount;

    public String getFloderPath() {
        return floderPath;
    }

    public void setFloderPath(String floderPath) {
        this.floderPath = floderPath;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public int getFloderCount() {
        return floderCount;
    }

    public void setFloderCount(int floderCount) {
        this.floderCount = floderCount;
    }

}
