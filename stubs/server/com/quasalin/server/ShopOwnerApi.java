// Server replacement (test side): endpoints of the shop screens written for the missing ones. A shop's own
// categories and its goods by category or keyword (BIZDpCLfyActivity, BIZDpcpActivity, BIZSearchActivity);
// the seller's message centre and its detail (MyStoreXxzxActivity, MyStoreXxzxDetaileActivity); shop
// settings edits (MyStoreUpDateDpActivity, MyStoreAddsActivity) and the province/city list; a category's
// specs and attributes for publishing (MyStoreSpecActivity, MyStoreCpsxActivity); pet kinds for the
// live-pet certification (MSKindActivity).
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ShopOwnerApi {

	/** The message types of the seller's message centre. */
	static final String[] PUSH_TYPES = {"notify_seller", "notify_shopnotice", "notify_anishop"};

	static Store st() {
		return Server.store;
	}

	/** The shop a user owns (the app names shops by their owner's user id), or null. */
	static JsonObject shopOf(String userid) {
		return st().find("shops", "user_id", userid);
	}

	/** The ids in a comma list such as a goods' "dpfl". */
	static List<String> ids(String list) {
		return list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
	}

	/** Rows of list with field == value, ordered by a numeric order field. */
	static List<JsonObject> ordered(String list, String field, String value, String orderField) {
		List<JsonObject> l = st().all(list, o -> s(o, field).equals(value));
		l.sort(Comparator.comparingLong(o -> n(o, orderField)));
		return l;
	}

	static void register() {
		// BIZDpCLfyActivity -> BIZDpClfyBean: a shop's categories, two levels, in their order.
		on("Czdpcat/getShopCat", r -> {
			String sid = r.get("sid");
			JsonArray out = new JsonArray();
			for (JsonObject c : ordered("dpcats", "dp_userid", sid, "dp_orderid")) {
				if (!s(c, "dp_flid").equals("0")) {
					continue;
				}
				JsonArray son = new JsonArray();
				for (JsonObject k : ordered("dpcats", "dp_flid", s(c, "dp_id"), "dp_orderid")) {
					son.add(obj("dp_id", s(k, "dp_id"), "dp_flname", s(k, "dp_flname")));
				}
				out.add(obj("dp_id", s(c, "dp_id"), "dp_flname", s(c, "dp_flname"), "sondata", son));
			}
			return ok(out);
		});

		// BIZDpcpActivity / BIZSearchActivity -> BIZSplbBean: a shop's goods on shelf, in a shop category
		// (dpfl, its sub-categories included; "" = all) and/or whose title holds the keyword; best sellers first.
		on("Czprodlist/dpprod", r -> {
			JsonObject shop = shopOf(r.get("sid"));
			if (shop == null) {
				return ok(new JsonArray());
			}
			String dpfl = r.get("dpfl");
			String keyword = r.get("keyword");
			List<String> cats = new ArrayList<>();
			if (!dpfl.isEmpty()) {
				cats.add(dpfl);
				for (JsonObject k : st().all("dpcats", k -> s(k, "dp_flid").equals(dpfl))) {
					cats.add(s(k, "dp_id"));
				}
			}
			List<JsonObject> l = st().all("goods", g -> s(g, "p_dpid").equals(s(shop, "dp_id")) && s(g, "p_issj").equals("1")
					&& (cats.isEmpty() || ids(s(g, "dpfl")).stream().anyMatch(cats::contains))
					&& s(g, "p_title").contains(keyword));
			l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject g : l) {
				out.add(obj("p_id", s(g, "p_id"), "p_picname", s(g, "p_photopic"), "pictype", s(g, "pictype"),
						"p_title", s(g, "p_title"), "p_price", s(g, "p_bbjg"), "p_xssum", s(g, "p_xl"),
						"p_fhdq", s(g, "p_fhdq"), "p_yd", s(g, "p_yd"), "p_userid", s(shop, "user_id")));
			}
			return ok(out);
		});

		// MyStoreXxzxActivity: per message type, the unread count and the newest title.
		on("Czpush/shopCount", r -> {
			String uid = r.get("userid");
			JsonObject out = new JsonObject();
			for (String type : PUSH_TYPES) {
				List<JsonObject> l = st().all("shoppush", m -> s(m, "userid").equals(uid) && s(m, "notify_type").equals(type));
				l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "notify_date")).reversed());
				long unread = l.stream().filter(m -> !s(m, "read").equals("1")).count();
				out.add(type, obj("num", unread, "notify_title", l.isEmpty() ? "" : s(l.get(0), "notify_title"),
						"notify_date", l.isEmpty() ? "" : s(l.get(0), "notify_date")));
			}
			return ok(out);
		});

		// MyStoreXxzxDetaileActivity -> CacheJPushWlBean: the user's messages of one type, newest first
		// (picture as a full URL); reading them marks them read.
		on("Czpush/shopInfo", r -> {
			String uid = r.get("userid");
			String type = r.get("notify_type");
			List<JsonObject> l = st().all("shoppush", m -> s(m, "userid").equals(uid) && s(m, "notify_type").equals(type));
			l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "notify_date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject m : l) {
				out.add(obj("id", n(m, "id"), "notify_type", type, "notify_title", s(m, "notify_title"),
						"notify_subtitle", s(m, "notify_subtitle"), "notify_date", s(m, "notify_date"),
						"notify_imgurl", s(m, "notify_imgurl").isEmpty() ? "" : st().prefix() + s(m, "notify_imgurl"),
						"notify_parameters", obj("orderid", s(m, "orderid"))));
				m.addProperty("read", "1");
			}
			return ok(out);
		});

		// MyStoreUpDateDpActivity (type 1 name, 2 introduction, 5 Alipay name, 6 Alipay account: "content")
		// and MyStoreAddsActivity (type 3 shipping, 4 return address: province, city and their ids) change
		// the user's shop. The fields are those the shop settings page reads.
		on("Czdpfb/editdpinfo", r -> {
			JsonObject shop = shopOf(r.get("p_userid"));
			if (shop == null) {
				return res("0", "店铺不存在");
			}
			String type = r.get("type");
			String content = r.get("content");
			switch (type) {
			case "1":
			case "2":
			case "5":
			case "6":
				if (content.isEmpty()) {
					return res("0", "内容不能为空");
				}
				String field = type.equals("1") ? "dp_name" : type.equals("2") ? "user_content"
						: type.equals("5") ? "ali_name" : "ali_account";
				shop.addProperty(field, content);
				break;
			case "3":
			case "4":
				String pre = type.equals("3") ? "fhdz" : "thdz";
				if (r.get("province").isEmpty() || r.get("city").isEmpty()) {
					return res("0", "请选择地址");
				}
				shop.addProperty(pre, r.get("province") + " " + r.get("city"));
				shop.addProperty(pre + "_provinceid", r.get("provinceid"));
				shop.addProperty(pre + "_cityid", r.get("cityid"));
				break;
			default:
				return res("0", "参数错误");
			}
			return res("1", "修改成功");
		});

		// Province/city list -> SsqAreaBean: data [{province {name, provinceid}, sondata [{name, cityid}]}].
		on("Czarea/getarea", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : st().list("areas")) {
				JsonObject a = e.getAsJsonObject();
				JsonArray son = new JsonArray();
				for (JsonElement c : a.getAsJsonArray("cities")) {
					son.add(obj("name", s(c.getAsJsonObject(), "name"), "cityid", s(c.getAsJsonObject(), "cityid")));
				}
				out.add(obj("province", obj("name", s(a, "name"), "provinceid", s(a, "provinceid")), "sondata", son));
			}
			return ok(out);
		});

		// MyStoreSpecActivity: a category's specs with their values: [{gg_name, gg_value [..]}].
		on("Czdpfb/getgg", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject g : st().all("catspecs", g -> s(g, "cat_id").equals(r.get("catid")))) {
				out.add(obj("gg_name", s(g, "gg_name"), "gg_value", g.get("gg_value").deepCopy()));
			}
			return ok(out);
		});

		// MyStoreCpsxActivity: a category's attributes: [{sx_sxname, sx_isss (search attribute),
		// sx_isbx (must be filled), sx_value (suggested values, comma list)}].
		on("Czdpfb/getsx", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : st().all("catattrs", a -> s(a, "cat_id").equals(r.get("catid")))) {
				out.add(obj("sx_sxname", s(a, "sx_sxname"), "sx_isss", s(a, "sx_isss"), "sx_isbx", s(a, "sx_isbx"),
						"sx_value", s(a, "sx_value")));
			}
			return ok(out);
		});

		// MSKindActivity -> MSAuthZsKindBean: pet kinds of a level (grade "1" = the species, else the breeds).
		on("Czanimal/getKind", r -> {
			boolean first = r.get("grade").equals("1");
			JsonArray out = new JsonArray();
			for (JsonObject k : st().all("pettypes", k -> s(k, "cat_did").equals("0") == first)) {
				out.add(obj("id", s(k, "cat_id"), "name", s(k, "cat_name")));
			}
			return ok(out);
		});
	}
}
