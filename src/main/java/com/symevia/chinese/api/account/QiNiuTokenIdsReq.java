/*
 * Request holder naming an upload category and a file count; fileCount is a boxed Integer, so an
 * unset count stays null rather than zero.
 */
package com.symevia.chinese.api.account;

public class QiNiuTokenIdsReq {


    /**
     * category : avatar
     * fileCount : 1
     */

    private String category;
    private Integer fileCount;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getFileCount() {
        return fileCount;
    }

    public void setFileCount(Integer fileCount) {
        this.fileCount = fileCount;
    }
}
