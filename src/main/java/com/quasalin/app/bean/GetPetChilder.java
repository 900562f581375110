package com.quasalin.app.bean;

/**
 * 宠物分类子项: PetType (cat_id, cat_name) with the accessors PetTypeActivity and
 * ExpandablePetViewAdapter use.
 */
public class GetPetChilder extends PetType {

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
