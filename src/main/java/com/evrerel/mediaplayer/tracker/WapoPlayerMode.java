/*
 * Names the two player display modes and gives each the lowercase string reported in events. It
 * travels through Parcels by ordinal: writeToParcel writes ordinal(), and CREATOR indexes values()
 * with the int it reads. Reordering the constants therefore changes what a parcel decodes to.
 */
package com.evrerel.mediaplayer.tracker;

import android.os.Parcel;
import android.os.Parcelable;

public enum WapoPlayerMode implements Parcelable {

    FULL_SCREEN("full_screen"),
    EMBED("embed");

    public static final Creator<WapoPlayerMode> CREATOR = new Creator<WapoPlayerMode>() {
        @Override
        public WapoPlayerMode createFromParcel(Parcel in) {
            return WapoPlayerMode.values()[in.readInt()];
        }

        @Override
        public WapoPlayerMode[] newArray(int size) {
            return new WapoPlayerMode[size];
        }
    };

    private final String playerMode;

    WapoPlayerMode(String playerMode) {
        this.playerMode = playerMode;
    }

    @Override
    public String toString() {
        return playerMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ordinal());
    }
}
