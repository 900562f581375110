/*
 * Carries one found place between screens as a Parcelable. The constructor takes all eight values,
 * writeToParcel writes them in that same order, and CREATOR rebuilds the object by reading them
 * back in that order.
 */
package com.quasalin.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地址搜索结果: one POI found by ChooseCityActivity (title, snippet, point) with the province,
 * city, district and street it lies in. Returned to Service_Auth as the parcelable extra
 * "address".
 */
public class AddressSearchTextEntity implements Parcelable {

    private String title;
    private String snippet;
    private boolean isChoose;
    private LatLonPoint latlonpoint;
    private String locProvince;
    private String locCity;
    private String locDistrict;
    private String locStreet;

    public AddressSearchTextEntity(String title, String snippet, boolean isChoose, LatLonPoint latlonpoint,
                                   String locProvince, String locCity, String locDistrict, String locStreet) {
        this.title = title;
        this.snippet = snippet;
        this.isChoose = isChoose;
        this.latlonpoint = latlonpoint;
        this.locProvince = locProvince;
        this.locCity = locCity;
        this.locDistrict = locDistrict;
        this.locStreet = locStreet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatlonpoint() {
        return latlonpoint;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public String getLocCity() {
        return locCity;
    }

    public String getLocDistrict() {
        return locDistrict;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(snippet);
        // The boolean travels as a byte, 1 for true and 0 for false; on reading, any nonzero byte
        // counts as true.
        dest.writeByte((byte) (isChoose ? 1 : 0));
        // The point goes as a Serializable, so its type must stay serializable for this write to
        // compile and for the read's cast to hold.
        dest.writeSerializable(latlonpoint);
        dest.writeString(locProvince);
        dest.writeString(locCity);
        dest.writeString(locDistrict);
        dest.writeString(locStreet);
    }

    public static final Creator<AddressSearchTextEntity> CREATOR = new Creator<AddressSearchTextEntity>() {
        @Override
        public AddressSearchTextEntity createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the eight reads run in the order
            // writeToParcel wrote them. Reordering either side, or the constructor's parameters,
            // swaps values, for example title and snippet.
            return new AddressSearchTextEntity(source.readString(), source.readString(), source.readByte() != 0,
                    (LatLonPoint) source.readSerializable(), source.readString(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public AddressSearchTextEntity[] newArray(int size) {
            return new AddressSearchTextEntity[size];
        }
    };
}
