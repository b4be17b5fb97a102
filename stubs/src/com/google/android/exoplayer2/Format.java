// Stand-in for ExoPlayer 2.9's Format: the description of one track (mime type, size, language, flags).
package com.google.android.exoplayer2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Objects;

public final class Format implements Parcelable {

    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;

    private Format(String id, String sampleMimeType, String codecs, int bitrate, int width, int height,
            int selectionFlags, String language, int accessibilityChannel) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.accessibilityChannel = accessibilityChannel;
    }

    /**
     * drmInitData is dropped, while the library's Format keeps it in its drmInitData field and
     * compares it in equals.
     */
    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
            int selectionFlags, String language, int accessibilityChannel, DrmInitData drmInitData) {
        return new Format(id, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE, selectionFlags, language,
                accessibilityChannel);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Format)) {
            return false;
        }
        Format other = (Format) obj;
        return bitrate == other.bitrate && width == other.width && height == other.height
                && selectionFlags == other.selectionFlags && accessibilityChannel == other.accessibilityChannel
                && Objects.equals(id, other.id) && Objects.equals(sampleMimeType, other.sampleMimeType)
                && Objects.equals(codecs, other.codecs) && Objects.equals(language, other.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sampleMimeType, codecs, bitrate, width, height, selectionFlags, language,
                accessibilityChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sampleMimeType);
        dest.writeString(codecs);
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(selectionFlags);
        dest.writeString(language);
        dest.writeInt(accessibilityChannel);
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel in) {
            return new Format(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };
}
