/*
 * Carries a size/totalSize pair as public longs and can travel in a Parcel. It writes both longs
 * in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.evdatec.cashbox.event;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateEvent implements Parcelable {

    public long size;
    public long totalSize;

    /**
     * Sets both the current size and the total.
     */
    public UpdateEvent(long size, long totalSize) {
        this.size = size;
        this.totalSize = totalSize;
    }

    /**
     * Sets only the total; size keeps the long default 0, so an event built this way reports zero
     * progress.
     */
    public UpdateEvent(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // size must be written before totalSize because the Parcel constructor reads them in that
        // order; swapping one side swaps the values.
        dest.writeLong(this.size);
        dest.writeLong(this.totalSize);
    }

    protected UpdateEvent(Parcel in) {
        this.size = in.readLong();
        this.totalSize = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild events from a Parcel.
     */
    public static final Parcelable.Creator<UpdateEvent> CREATOR = new Parcelable.Creator<UpdateEvent>() {
        @Override
        public UpdateEvent createFromParcel(Parcel source) {
            return new UpdateEvent(source);
        }

        @Override
        public UpdateEvent[] newArray(int size) {
            return new UpdateEvent[size];
        }
    };
}
