package com.quasalin.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务/门店照片: tou is the image prefix, pic the picture path after it and str the caption the
 * user types. Passed between Service_Auth and the photo screens in parcelable lists.
 */
public class OsPicBean implements Parcelable {

    private String tou;
    private String str;
    private String pic;

    public OsPicBean() {
    }

    public OsPicBean(String tou, String str, String pic) {
        this.tou = tou;
        this.str = str;
        this.pic = pic;
    }

    public String getTou() {
        return tou;
    }

    public void setTou(String tou) {
        this.tou = tou;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tou);
        dest.writeString(str);
        dest.writeString(pic);
    }

    public static final Creator<OsPicBean> CREATOR = new Creator<OsPicBean>() {
        @Override
        public OsPicBean createFromParcel(Parcel source) {
            return new OsPicBean(source.readString(), source.readString(), source.readString());
        }

        @Override
        public OsPicBean[] newArray(int size) {
            return new OsPicBean[size];
        }
    };
}
