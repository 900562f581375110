/*
 * Holds one address entry with public string fields, a boolean checkbox and ad_mrdz. Getters and
 * setters cover only some of the fields, but those fields are also public.
 */
package com.quasalin.app.bean;

public class AddrListBean {
	public String ad_id;//": "地址编号"
	public String ad_xm;//": "联系人"
	public String ad_tel;//": "电话"
	public String ad_sheng;//": "省"
	public String ad_sheng_id;//": "省"
	public String ad_shi;//": "市"
	public String ad_shi_id;//": "市"
	public String ad_yb;//": "邮编"
	public String ad_adres;//": "地址"
	/**
	 * Defaults to false and can be read through isCheckbox or through the public field itself.
	 */
	public boolean checkbox;
	/**
	 * Kept as text; nothing here reads or interprets it.
	 */
	public String ad_mrdz;

	public String getAd_sheng_id() {
		return ad_sheng_id;
	}

	public void setAd_sheng_id(String ad_sheng_id) {
		this.ad_sheng_id = ad_sheng_id;
	}

	public String getAd_shi_id() {
		return ad_shi_id;
	}

	public void setAd_shi_id(String ad_shi_id) {
		this.ad_shi_id = ad_shi_id;
	}

	public boolean isCheckbox() {
		return checkbox;
	}

	public void setCheckbox(boolean checkbox) {
		this.checkbox = checkbox;
	}

	public String getAd_mrdz() {
		return ad_mrdz;
	}

	public void setAd_mrdz(String ad_mrdz) {
		this.ad_mrdz = ad_mrdz;
	}
}
