/*
 * Holds a share's title, description and link. Unlike the other entities it has setters, so
 * callers can build or change one in code.
 */
package com.evdatec.cashbox.entity;

public class ShareInfoEntity {
    private String title;
    private String desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
