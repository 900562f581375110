/*
 * Holds cat_id, cat_name and a PetType list; only sondata has a getter and setter, and the other
 * two are read as public fields.
 */
package com.quasalin.app.bean;

import java.util.List;

public class GetPetType {

    public List<PetType> sondata;
    public String cat_id;
    public String cat_name;

    public List<PetType> getSondata() {
        return sondata;
    }

    public void setSondata(List<PetType> sondata) {
        this.sondata = sondata;
    }
}
