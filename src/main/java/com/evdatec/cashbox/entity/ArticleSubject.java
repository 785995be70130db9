/*
 * Carries one article's id, cover, time, title, description and like state, and passes it between
 * screens as a Parcelable. Its fields are public, so callers read and change them directly instead
 * of through getters.
 */
package com.evdatec.cashbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article; like and like_num are changed in place by the list. Travels in the Intent
 * extra "article".
 */
public class ArticleSubject implements Parcelable {
    public int id;
    public String cover;
    public String created_time;
    public String title;
    public String desc;
    public int like_num;
    public boolean like;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, with the boolean like stored as a byte: 1 for true
     * and 0 for false. The Parcel constructor reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cover);
        dest.writeString(created_time);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(like_num);
        dest.writeByte(like ? (byte) 1 : (byte) 0);
    }

    protected ArticleSubject(Parcel in) {
        id = in.readInt();
        cover = in.readString();
        created_time = in.readString();
        title = in.readString();
        desc = in.readString();
        like_num = in.readInt();
        // Any nonzero byte reads back as true, so a written 1 restores like = true and a 0
        // restores false.
        like = in.readByte() != 0;
    }

    public static final Creator<ArticleSubject> CREATOR = new Creator<ArticleSubject>() {
        @Override
        public ArticleSubject createFromParcel(Parcel source) {
            return new ArticleSubject(source);
        }

        @Override
        public ArticleSubject[] newArray(int size) {
            return new ArticleSubject[size];
        }
    };
}
