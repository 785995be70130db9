/*
 * Holds the nine string fields of a campaign tile and lets the tile pass between screens as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed order,
 * position through type, and CREATOR rebuilds tiles through that constructor. No setter exists, so
 * values arrive only through that constructor or from outside the class.
 */
package com.evdatec.cashbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A campaign tile ("home" or "mine" position); travels in the Intent extra "activity".
 */
public class ActivityEntity implements Parcelable {
    private String position;
    private String title;
    private String sub_title;
    private String pic;
    private String app_url;
    private String desc_white;
    private String desc_orange;
    private String share_key;
    private String type;

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPic() {
        return pic;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getDesc_white() {
        return desc_white;
    }

    public String getDesc_orange() {
        return desc_orange;
    }

    public String getShare_key() {
        return share_key;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order. A Parcel keeps values without names, so the
     * constructor must read them back in exactly this order; a swap would put, say, the title into
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(title);
        dest.writeString(sub_title);
        dest.writeString(pic);
        dest.writeString(app_url);
        dest.writeString(desc_white);
        dest.writeString(desc_orange);
        dest.writeString(share_key);
        dest.writeString(type);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so a new field must be added at the
     * same spot in both methods.
     */
    protected ActivityEntity(Parcel in) {
        position = in.readString();
        title = in.readString();
        sub_title = in.readString();
        pic = in.readString();
        app_url = in.readString();
        desc_white = in.readString();
        desc_orange = in.readString();
        share_key = in.readString();
        type = in.readString();
    }

    /**
     * Android uses this to rebuild tiles read from a Parcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<ActivityEntity> CREATOR = new Creator<ActivityEntity>() {
        @Override
        public ActivityEntity createFromParcel(Parcel source) {
            return new ActivityEntity(source);
        }

        @Override
        public ActivityEntity[] newArray(int size) {
            return new ActivityEntity[size];
        }
    };
}
