/*
 * Pairs an image path with a selection flag; the flag starts false and changes only through
 * setSelect.
 */
package com.symevia.chinese.plug;

/**
 * 图片选择中的一张图片：文件名（相对当前文件夹）及是否选中
 */
public class ItemBeen {

    private String imgPath;
    private boolean select;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
