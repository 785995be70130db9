/*
 * Public-field holder describing one app version, with metadata such as size, icon, platform,
 * vendor, download url and digest.
 */
package com.evdatec.cashbox.entity;

public class AppVersionEntity {
    /**
     * version_code is the only numeric version field, so comparing versions needs no parsing of
     * the String version.
     */
    public int version_code;
    public String version;
    public String name;
    public boolean is_force;
    public String size;
    public String icon;//图标地址
    public String platform;//移动操作系统
    public String vendor;//市场
    public String url;//app下载地址
    public String digest;//摘要
}
