/*
 * Extends HttpRequest with five public string fields and sets the inherited funcName to a fixed
 * value in its constructor.
 */
package com.quasalin.app.bean;

import com.quasalin.app.utils.HttpRequest;

public class HttpReqUploadBitmap extends HttpRequest {

    public String userid;
    public String appselect;
    public String XX;
    public String field;
    public String appid;

    public HttpReqUploadBitmap() {
        this.funcName = "m=Czsjrz&a=addimg";
    }
}
