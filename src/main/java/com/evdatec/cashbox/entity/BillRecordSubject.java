/*
 * Carries one bill's type, status, amount and times, and passes it between screens as a
 * Parcelable. The type and status codes are kept as raw ints, and the times as the server's
 * strings with no date parsing.
 */
package com.evdatec.cashbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bill: type 0 transfer in, 1 transfer out, 2/3/4 others; status 0 pending, 1 failed,
 * 2 done. Travels in the Intent extra "bill_record".
 */
public class BillRecordSubject implements Parcelable {
    private int type;
    private int status;
    private String amount;
    private String created_time;
    private String finish_time;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two int codes first and then the three strings. The Parcel constructor relies on
     * this exact order, so a new field must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(amount);
        dest.writeString(created_time);
        dest.writeString(finish_time);
    }

    /**
     * Reads type and status as ints before the strings. For a pending transfer out, the values 1
     * and 0 are written and come back as type 1 and status 0.
     */
    protected BillRecordSubject(Parcel in) {
        type = in.readInt();
        status = in.readInt();
        amount = in.readString();
        created_time = in.readString();
        finish_time = in.readString();
    }

    public static final Creator<BillRecordSubject> CREATOR = new Creator<BillRecordSubject>() {
        @Override
        public BillRecordSubject createFromParcel(Parcel source) {
            return new BillRecordSubject(source);
        }

        @Override
        public BillRecordSubject[] newArray(int size) {
            return new BillRecordSubject[size];
        }
    };
}
