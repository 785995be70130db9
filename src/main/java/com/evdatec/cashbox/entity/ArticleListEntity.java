/*
 * Wraps a list of ArticleSubject; the getter returns the stored reference without copying it, and
 * returns null until setRes is called.
 */
package com.evdatec.cashbox.entity;

import java.util.List;

public class ArticleListEntity {
    private List<ArticleSubject> res;

    public List<ArticleSubject> getRes() {
        return res;
    }

    public void setRes(List<ArticleSubject> res) {
        this.res = res;
    }
}
