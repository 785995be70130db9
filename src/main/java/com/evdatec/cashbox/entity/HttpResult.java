package com.evdatec.cashbox.entity;

/**
 * The envelope of every server reply: code "0" carries data, any other code carries msg
 * ("700" means not logged in).
 */
public class HttpResult<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
