/*
 * Describes one playable item and serialises it field by field through a Parcel. The public
 * constructor fills every field except subtitles, which stays null until assigned; it is the only
 * mutable field. The Parcel constructor and writeToParcel share one fixed order: name, DRM scheme,
 * license URL, key properties, decoder flag, uri, extension, ad tag, then a presence byte and the
 * subtitle list.
 */
package com.smile.studio.customplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One media item for the player: its title, stream address and extension override, the DRM
 * scheme with its license server and key request properties (name/value pairs), an ad tag, and
 * side-loaded subtitles (null when there are none).
 */
public class UriSample implements Parcelable {

    public final String name;
    public final UUID drmSchemeUuid;
    public final String drmLicenseUrl;
    public final String[] drmKeyRequestProperties;
    public final boolean preferExtensionDecoders;
    public final String uri;
    public final String extension;
    public final String adTagUri;
    /**
     * Left null by the public constructor; a null list comes back out of the Parcel as null, not
     * as an empty list.
     */
    public List<Subtitle> subtitles;

    public UriSample(String name, UUID drmSchemeUuid, String drmLicenseUrl, String[] drmKeyRequestProperties,
                     boolean preferExtensionDecoders, String uri, String extension, String adTagUri) {
        this.name = name;
        this.drmSchemeUuid = drmSchemeUuid;
        this.drmLicenseUrl = drmLicenseUrl;
        this.drmKeyRequestProperties = drmKeyRequestProperties;
        this.preferExtensionDecoders = preferExtensionDecoders;
        this.uri = uri;
        this.extension = extension;
        this.adTagUri = adTagUri;
    }

    protected UriSample(Parcel in) {
        name = in.readString();
        // The UUID travels as its string form; a null string means no DRM scheme, so
        // UUID.fromString is only called on a written value.
        String uuid = in.readString();
        drmSchemeUuid = uuid == null ? null : UUID.fromString(uuid);
        drmLicenseUrl = in.readString();
        drmKeyRequestProperties = in.createStringArray();
        // The boolean travels as a byte: 1 for true, 0 for false.
        preferExtensionDecoders = in.readByte() != 0;
        uri = in.readString();
        extension = in.readString();
        adTagUri = in.readString();
        // A presence byte comes before the list, so a null field comes back null and an empty list
        // comes back empty.
        if (in.readByte() != 0) {
            subtitles = new ArrayList<>();
            in.readTypedList(subtitles, Subtitle.CREATOR);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(drmSchemeUuid == null ? null : drmSchemeUuid.toString());
        dest.writeString(drmLicenseUrl);
        dest.writeStringArray(drmKeyRequestProperties);
        dest.writeByte((byte) (preferExtensionDecoders ? 1 : 0));
        dest.writeString(uri);
        dest.writeString(extension);
        dest.writeString(adTagUri);
        dest.writeByte((byte) (subtitles != null ? 1 : 0));
        if (subtitles != null) {
            dest.writeTypedList(subtitles);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UriSample> CREATOR = new Creator<UriSample>() {
        @Override
        public UriSample createFromParcel(Parcel in) {
            return new UriSample(in);
        }

        @Override
        public UriSample[] newArray(int size) {
            return new UriSample[size];
        }
    };
}
