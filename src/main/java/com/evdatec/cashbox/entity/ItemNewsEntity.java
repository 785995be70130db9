/*
 * Public-field holder for one news item; counts such as read_num and like_num are Strings, while
 * id is an int.
 */
package com.evdatec.cashbox.entity;

public class ItemNewsEntity {
    public String cover;
    public String desc;
    public String title;
    public String created_time;
    public String url;
    public String read_num;
    public String like_num;
    public int id;
    public String classify;
    public String tags;
    public boolean like;
}
