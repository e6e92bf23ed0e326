package com.obvotor.cam.xji.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture from the device's media store: its name, path and size in bytes. */
public class MediaModel implements Parcelable {

    private final String name;
    private final String path;
    private final long sizeV;

    public MediaModel(String name, String path, long sizeV) {
        this.name = name;
        this.path = path;
        this.sizeV = sizeV;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSizeV() {
        return sizeV;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(sizeV);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
