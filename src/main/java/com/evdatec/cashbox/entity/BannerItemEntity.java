/*
 * Banner item that can be passed through an Android Parcel. Its twelve String fields and the int
 * id are written in one fixed order and read back in the same order. CREATOR rebuilds instances
 * from a parcel, and the public no-argument constructor serves plain construction.
 */
package com.evdatec.cashbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerItemEntity implements Parcelable {

    public String app_url;
    public String share_key;
    public String title;
    public String url;
    public String online_time;
    public String desc_orange;
    public String cover;
    public String desc_white;
    public String images;
    public String type;
    public String is_online;
    public String desc;
    public int id;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_url);
        dest.writeString(this.share_key);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.online_time);
        dest.writeString(this.desc_orange);
        dest.writeString(this.cover);
        dest.writeString(this.desc_white);
        dest.writeString(this.images);
        dest.writeString(this.type);
        dest.writeString(this.is_online);
        dest.writeString(this.desc);
        dest.writeInt(this.id);
    }

    public BannerItemEntity() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. readString yields null where null
     * was written, so unset fields survive the round trip as null.
     */
    protected BannerItemEntity(Parcel in) {
        this.app_url = in.readString();
        this.share_key = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.online_time = in.readString();
        this.desc_orange = in.readString();
        this.cover = in.readString();
        this.desc_white = in.readString();
        this.images = in.readString();
        this.type = in.readString();
        this.is_online = in.readString();
        this.desc = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android requires this static field, named CREATOR, to unparcel the class; newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<BannerItemEntity> CREATOR = new Creator<BannerItemEntity>() {
        @Override
        public BannerItemEntity createFromParcel(Parcel source) {
            return new BannerItemEntity(source);
        }

        @Override
        public BannerItemEntity[] newArray(int size) {
            return new BannerItemEntity[size];
        }
    };
}
