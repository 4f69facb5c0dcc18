/*
 * Holds the English, header and local names of one language as plain strings that the setters fill
 * and the getters return.
 */
package com.symevia.chinese.view.account.language;

/**
 * 语言实体类
 */
public class LanguageBeen {

    private String englishName;
    private String headerName;
    private String localName;

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
