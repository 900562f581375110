/*
 * Holds five string values, pet_id, ins_id, pet_userid, ins_type and ins_date, that are set
 * together in one constructor and exposed through getters and setters.
 */
package com.quasalin.app.bean;

public class Addqc {
/**
 * Every field and method is on this one line. The constructor copies its five arguments without
 * checks, and no constructor without arguments exists.
 */
private String pet_id;    private String ins_id;    private String pet_userid;    private String ins_type;    private String ins_date;    public Addqc(String pet_id, String ins_id, String pet_userid, String ins_type, String ins_date) {        this.pet_id = pet_id;        this.ins_id = ins_id;        this.pet_userid = pet_userid;        this.ins_type = ins_type;        this.ins_date = ins_date;    }    public String getPet_id() {        return pet_id;    }    public void setPet_id(String pet_id) {        this.pet_id = pet_id;    }    public String getIns_id() {        return ins_id;    }    public void setIns_id(String ins_id) {        this.ins_id = ins_id;    }    public String getPet_userid() {        return pet_userid;    }    public void setPet_userid(String pet_userid) {        this.pet_userid = pet_userid;    }    public String getIns_type() {        return ins_type;    }    public void setIns_type(String ins_type) {        this.ins_type = ins_type;    }    public String getIns_date() {        return ins_date;    }    public void setIns_date(String ins_date) {        this.ins_date = ins_date;    }}
