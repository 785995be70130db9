/*
 * Wraps one ShareInfoEntity under share_info; it reads null until set, and the accessors have no
 * logic.
 */
package com.evdatec.cashbox.entity;

public class ShareInfoSubject {
    private ShareInfoEntity share_info;

    public ShareInfoEntity getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoEntity share_info) {
        this.share_info = share_info;
    }
}
