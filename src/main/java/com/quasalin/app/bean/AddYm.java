/*
 * Holds five string values for one record: pet_id, vac_id, pet_userid, vac_type and vac_date. All
 * five are set together by the constructor and read or replaced through plain getters and setters.
 * There is no constructor without arguments.
 */
package com.quasalin.app.bean;

public class AddYm {

    /**
     * "pet_id": "宠物编号",
     "vac_id": "免疫ID",
     "pet_userid": "用户ID",
     "vac_type": "防疫名称",
     "vac_date": "防疫日期",
     */

    private String  pet_id ;
    private String  vac_id ;
    private String  pet_userid ;
    private String  vac_type ;
    private String  vac_date;

    /**
     * Stores the arguments as given, with no null check and no date parsing, so vac_date stays in
     * whatever text form the caller passed.
     */
    public AddYm(String pet_id, String vac_id, String pet_userid, String vac_type, String vac_date) {
        this.pet_id = pet_id;
        this.vac_id = vac_id;
        this.pet_userid = pet_userid;
        this.vac_type = vac_type;
        this.vac_date = vac_date;
    }

    public String getPet_id() {
        return pet_id;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public String getVac_id() {
        return vac_id;
    }

    public void setVac_id(String vac_id) {
        this.vac_id = vac_id;
    }

    public String getPet_userid() {
        return pet_userid;
    }

    public void setPet_userid(String pet_userid) {
        this.pet_userid = pet_userid;
    }

    public String getVac_type() {
        return vac_type;
    }

    public void setVac_type(String vac_type) {
        this.vac_type = vac_type;
    }

    public String getVac_date() {
        return vac_date;
    }

    public void setVac_date(String vac_date) {
        this.vac_date = vac_date;
    }
}
