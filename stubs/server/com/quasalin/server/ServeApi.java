// Server replacement (test side): the service-booking endpoints of the czServer screens. The service home
// (ServiceIndex: categories, banners, ad slots, recommended services), search by category/keyword with
// distance and price order (OslistActivity), service detail, favourites and the shop introduction
// (Server_detail, Shop_introduction, CollectGoodsActivity); the seller side: service certification
// (Service_Auth: "serveapproves", status "3" handed in, "1" passed, "2" rejected), publishing and managing
// services (PublishingserviceActivity, OsManagerActivity), the shop owner home (MyStoreActivity); and the
// service orders ("serveorders"): made unpaid by freorder, paid only when CzServeWxpay/returnurl finds they
// owe nothing (the payment stand-ins never pay), then a 12-digit consumption code is used once by the
// shop (OsYzActivity, Dian_Order_detail) or a refund is asked (Apply_for_refund, TuiKuanDetail).
// order_ddzt "0" unpaid, "1" paid and unused, "2" used; order_tkzt "0" none, "1" refund asked, "2" rejected,
// "4" refunded. A service's dp_id is its shop owner's user id, as the app sends it. Times are unix seconds.
package com.quasalin.server;

import static com.quasalin.server.GoodsApi.d;
import static com.quasalin.server.GoodsApi.money;
import static com.quasalin.server.Server.imgprefix;
import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class ServeApi {
	private static final SecureRandom RND = new SecureRandom();

	/** The service fields the list beans (Server_listBean, Os_dplistBean.TjserveBean) read. */
	static final String[] LIST_FIELDS = {"os_id", "dp_id", "os_objid", "os_conid", "os_name", "os_content", "os_originalPrice",
			"os_czPrice", "os_beginDate", "os_endDate", "os_availableTime", "os_appo", "os_sales", "os_photo"};

	/** The fields a publish/edit (Czserve/addServe) sets as sent. */
	static final String[] EDIT_FIELDS = {"os_objid", "os_conid", "os_name", "os_content", "os_originalPrice", "os_czPrice",
			"os_beginDate", "os_endDate", "os_availableTime", "os_appo", "os_rule", "os_introduce"};

	/** The certification fields Czserve/addApprove keeps as sent (the two picture lists are parsed apart). */
	static final String[] APPROVE_FIELDS = {"os_weekly", "os_amBegin", "os_amEnd", "os_pmBegin", "os_pmEnd", "os_allday",
			"os_detailAddress", "os_wifi", "os_park", "os_locPoi", "os_locAddress", "os_locLong", "os_locLat", "os_locProvince",
			"os_locCity", "os_locDistrict"};

	/** The shop's opening hours and place, shown with a service. */
	static final String[] PLACE_FIELDS = {"os_weekly", "os_amBegin", "os_amEnd", "os_pmBegin", "os_pmEnd", "os_allday",
			"os_locPoi", "os_detailAddress"};

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A shop named by its owner's user id (as the service screens send dp_id), else by its dp_id. */
	static JsonObject shop(String dpId) {
		JsonObject sh = st().find("shops", "user_id", dpId);
		return sh != null ? sh : st().find("shops", "dp_id", dpId);
	}

	static JsonObject approve(String dpId) {
		return st().find("serveapproves", "dp_id", dpId);
	}

	static JsonObject serve(String osId) {
		JsonObject sv = st().find("serves", "os_id", osId);
		return sv == null || s(sv, "os_del").equals("1") ? null : sv;
	}

	/** On sale, not deleted and not past its end date: it can be bought. */
	static boolean valid(JsonObject sv) {
		return sv != null && !s(sv, "os_del").equals("1") && s(sv, "os_onSale").equals("1") && Store.within("", s(sv, "os_endDate"), now());
	}

	/** A param that means "no filter" when empty. */
	static boolean any(String v) {
		return v.isEmpty() || v.equals("null");
	}

	/** Kilometres from (lat, lng) to the shop's certified place, -1 when either is unknown. */
	static double km(String dpId, Server.Req r) {
		JsonObject a = approve(dpId);
		double lat2 = d(a == null ? "" : s(a, "os_locLat")), lng2 = d(a == null ? "" : s(a, "os_locLong"));
		if (a == null || s(a, "os_locLat").isEmpty() || r.get("lat").isEmpty()) {
			return -1;
		}
		double lat1 = Math.toRadians(d(r.get("lat"))), la2 = Math.toRadians(lat2);
		double dLat = la2 - lat1, dLng = Math.toRadians(lng2 - d(r.get("lng")));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The distance as the service lists show it: km with one decimal, "0" under 500 m. */
	static String kmText(double km) {
		return km < 0 ? "" : km < 0.5 ? "0" : String.format("%.1f", km);
	}

	static String dpName(String dpId) {
		JsonObject sh = shop(dpId);
		return sh == null ? "" : s(sh, "dp_name");
	}

	/** A Server_listBean row: the service with its shop's name and distance. */
	static JsonObject row(JsonObject sv, Server.Req r) {
		JsonObject o = pick(sv, LIST_FIELDS);
		o.addProperty("distance", kmText(km(s(sv, "dp_id"), r)));
		o.addProperty("dp_name", dpName(s(sv, "dp_id")));
		return o;
	}

	static JsonArray rows(List<JsonObject> l, Server.Req r) {
		JsonArray a = new JsonArray();
		l.forEach(sv -> a.add(row(sv, r)));
		return a;
	}

	/** A JSON array param of {url, des} pictures (Service_Auth's lists), or null when it is not one. */
	static JsonArray pics(String v) {
		try {
			JsonArray a = JsonParser.parseString(v).getAsJsonArray();
			for (JsonElement e : a) {
				if (s(e.getAsJsonObject(), "url").isEmpty()) {
					return null;
				}
			}
			return a;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- service orders ----

	static JsonObject order(String id) {
		return st().find("serveorders", "order_id", id);
	}

	/** The order as the order screens read it, with its shop's name, place and phone and the buyer's name. */
	static JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		String dpId = s(o, "order_dpid");
		JsonObject a = approve(dpId), sh = shop(dpId);
		JsonObject owner = sh == null ? null : st().find("users", "user_id", s(sh, "user_id"));
		JsonObject buyer = st().find("users", "user_id", s(o, "order_userid"));
		v.addProperty("order_dpname", dpName(dpId));
		v.addProperty("order_locAddress", s(a, "os_locPoi"));
		v.addProperty("order_detailAddress", s(a, "os_detailAddress"));
		v.addProperty("order_mobile", s(owner, "user_mobile"));
		v.addProperty("order_servexm", s(buyer, "user_name"));
		return v;
	}

	/** The tabs of both order lists: 0 all, 1 to use, 2 used, 3 refunds; unpaid orders show in none. */
	static boolean tab(JsonObject o, String type) {
		String dd = s(o, "order_ddzt"), tk = s(o, "order_tkzt");
		switch (type) {
			case "1":
				return dd.equals("1") && tk.equals("0");
			case "2":
				return dd.equals("2") && tk.equals("0");
			case "3":
				return !dd.equals("0") && !tk.equals("0");
			default:
				return !dd.equals("0");
		}
	}

	/** One page of the paid orders that owner matches, newest payment first, with the four tab counts. */
	static JsonObject orderList(Predicate<JsonObject> owner, Server.Req r) {
		List<JsonObject> all = st().all("serveorders", owner);
		List<JsonObject> l = st().all("serveorders", o -> owner.test(o) && tab(o, r.get("list_type")));
		l.sort(Comparator.comparingLong((JsonObject o) -> n(o, "order_paytime")).reversed());
		JsonObject sum = new JsonObject();
		String[] keys = {"order_total", "order_pending", "order_alread", "order_cancel"};
		for (int i = 0; i < keys.length; i++) {
			String t = String.valueOf(i);
			sum.addProperty(keys[i], String.valueOf(all.stream().filter(o -> tab(o, t)).count()));
		}
		JsonObject out = ok(GoodsApi.page(l, r.get("page"), ServeApi::view));
		out.add("sum", sum);
		return out;
	}

	/** A new 12-digit consumption code no order has. */
	static String newCode() {
		String c;
		do {
			c = String.format("%012d", (RND.nextLong() & Long.MAX_VALUE) % 1000000000000L);
		} while (c.startsWith("0") || st().find("serveorders", "order_concode", c) != null);
		return c;
	}

	/** Paid: the order gets its paytime and consumption code, the service its sales. */
	static void paid(JsonObject o) {
		o.addProperty("order_ddzt", "1");
		o.addProperty("order_paytime", String.valueOf(now()));
		o.addProperty("order_concode", newCode());
		JsonObject sv = st().find("serves", "os_id", s(o, "order_serveid"));
		if (sv != null) {
			sv.addProperty("os_sales", n(sv, "os_sales") + n(o, "order_sum"));
		}
		Server.log("service order " + s(o, "order_ddh") + " paid, code " + s(o, "order_concode") + " sent to " + s(o, "order_servetel"));
	}

	static JsonObject unpaid(String ddh) {
		List<JsonObject> l = st().all("serveorders", o -> s(o, "order_ddh").equals(ddh) && s(o, "order_ddzt").equals("0"));
		return l.isEmpty() ? null : l.get(0);
	}

	static void register() {
		// ---- service home, search, detail ----

		// ServiceIndex / OslistActivity / OsCategory -> CategoryBean: the pet kinds and the service kinds.
		on("Czserve/getServeCat", r -> {
			JsonObject c = st().db.getAsJsonObject("servecats");
			return ok(obj("objCat", c.getAsJsonArray("objCat").deepCopy(), "conCat", c.getAsJsonArray("conCat").deepCopy()));
		});

		// ServiceIndex.getBan: the service banners running now.
		on("CzserveAdver/getBannerData", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject b : st().all("servebanners", b -> Store.within(s(b, "ad_starttime"), s(b, "ad_endtime"), now()))) {
				out.add(b.deepCopy());
			}
			return ok(out);
		});

		// ServiceIndex.getAdverData: the ad blocks; the first one fills the four picture slots.
		on("CzserveAdver/getAdverData", r -> ok(st().list("serveadblocks").deepCopy()));

		// ServiceIndex.gettijian -> Server_listBean: the recommended services that can be bought, best sellers first.
		on("CzserveIndex/tjServe", r -> {
			List<JsonObject> l = st().all("serves", sv -> valid(sv) && s(sv, "os_tj").equals("1"));
			l.sort(Comparator.comparingLong((JsonObject sv) -> n(sv, "os_sales")).reversed());
			return ok(rows(l, r));
		});

		// OslistActivity.searchlist: searchType "1" services (Server_listBean) by pet kind, service kind and
		// keyword; "2" shops with services (Os_dplistBean, distance in metres, their two best sellers).
		// distance "1" nearest first; os_czPrice "1" cheapest first, "2" dearest first; else best sellers first.
		on("CzserveIndex/searchServeList", r -> {
			String kw = r.get("keyword");
			if (r.get("searchType").equals("2")) {
				List<JsonObject> shops = st().all("shops", sh -> {
					List<JsonObject> l = st().all("serves", sv -> valid(sv) && s(sv, "dp_id").equals(s(sh, "user_id")));
					return !l.isEmpty() && (kw.isEmpty() || s(sh, "dp_name").contains(kw) || l.stream().anyMatch(sv -> s(sv, "os_name").contains(kw)));
				});
				List<JsonObject> out = new java.util.ArrayList<>();
				for (JsonObject sh : shops) {
					List<JsonObject> l = st().all("serves", sv -> valid(sv) && s(sv, "dp_id").equals(s(sh, "user_id")));
					l.sort(Comparator.comparingLong((JsonObject sv) -> n(sv, "os_sales")).reversed());
					JsonArray tj = new JsonArray();
					l.stream().limit(2).forEach(sv -> tj.add(pick(sv, LIST_FIELDS)));
					double km = km(s(sh, "user_id"), r);
					out.add(obj("dp_id", s(sh, "dp_id"), "dp_name", s(sh, "dp_name"), "dp_photopic", s(sh, "dp_pic"),
							"distance", km < 0 ? "" : String.valueOf(Math.round(km * 1000)), "km", km,
							"os_sum", String.valueOf(l.size()), "os_sales", l.stream().mapToLong(sv -> n(sv, "os_sales")).sum(), "tjserve", tj));
				}
				out.sort(r.get("distance").equals("1") ? Comparator.comparingDouble((JsonObject o) -> o.get("km").getAsDouble() < 0 ? Double.MAX_VALUE : o.get("km").getAsDouble())
						: Comparator.comparingLong((JsonObject o) -> n(o, "os_sales")).reversed());
				return ok(GoodsApi.page(out, r.get("page"), o -> {
					o.remove("km");
					return o;
				}));
			}
			String objId = r.get("os_objid"), conId = r.get("os_conid");
			List<JsonObject> l = st().all("serves", sv -> valid(sv) && (any(objId) || s(sv, "os_objid").equals(objId))
					&& (any(conId) || s(sv, "os_conid").equals(conId))
					&& (kw.isEmpty() || s(sv, "os_name").contains(kw) || s(sv, "os_content").contains(kw) || dpName(s(sv, "dp_id")).contains(kw)));
			Comparator<JsonObject> by;
			if (r.get("os_czPrice").equals("1")) {
				by = Comparator.comparingDouble(sv -> d(sv, "os_czPrice"));
			} else if (r.get("os_czPrice").equals("2")) {
				by = Comparator.comparingDouble((JsonObject sv) -> d(sv, "os_czPrice")).reversed();
			} else if (r.get("distance").equals("1")) {
				by = Comparator.comparingDouble(sv -> {
					double km = km(s(sv, "dp_id"), r);
					return km < 0 ? Double.MAX_VALUE : km;
				});
			} else {
				by = Comparator.comparingLong((JsonObject sv) -> n(sv, "os_sales")).reversed();
			}
			l.sort(by);
			return ok(GoodsApi.page(l, r.get("page"), sv -> row(sv, r)));
		});

		// Server_detail.request -> OsDetailsBean: a service (also one off the shelf, for its owner) with its
		// shop's name, phone, place, hours and distance.
		on("CzserveIndex/serveDetail", r -> {
			JsonObject sv = serve(r.get("os_id"));
			if (sv == null) {
				return res("0", "该服务已被删除");
			}
			JsonObject o = row(sv, r);
			for (String f : new String[] {"os_rule", "os_introduce"}) {
				o.addProperty(f, s(sv, f));
			}
			JsonObject a = approve(s(sv, "dp_id"));
			for (String f : PLACE_FIELDS) {
				o.addProperty(f, s(a, f));
			}
			JsonObject sh = shop(s(sv, "dp_id"));
			o.addProperty("user_mobile", s(sh == null ? null : st().find("users", "user_id", s(sh, "user_id")), "user_mobile"));
			return ok(o);
		});

		// Server_detail.http before buying: result 1 the service can be bought, 1003 it cannot (V1 envelope).
		on("V1/Serve/isFailure", r -> valid(serve(r.get("sveId"))) ? obj("status", 200, "result", 1, "msg", "")
				: obj("status", 200, "result", 1003, "msg", "服务商品已失效"));

		// Shop_introduction: the shop with its fans, phone, certified place, hours and pictures (status "1" = certified).
		on("CzserveIndex/showDpinfo", r -> {
			JsonObject sh = shop(r.get("dp_id"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			JsonObject a = approve(s(sh, "user_id"));
			JsonObject d = obj("user_dppic", s(sh, "dp_pic"), "user_dpmc", s(sh, "dp_name"), "user_fs", n(sh, "dp_gz"),
					"user_mobile", s(st().find("users", "user_id", s(sh, "user_id")), "user_mobile"), "status", a == null ? "0" : s(a, "status"));
			for (String f : new String[] {"os_locPoi", "os_amBegin", "os_amEnd", "os_pmBegin", "os_pmEnd", "os_weekly", "os_park", "os_wifi", "os_locLong", "os_locLat"}) {
				d.addProperty(f, s(a, f));
			}
			d.add("approve_aptpic", a == null ? new JsonArray() : a.getAsJsonArray("os_apt").deepCopy());
			d.add("approve_shoppic", a == null ? new JsonArray() : a.getAsJsonArray("os_shopPhotos").deepCopy());
			return obj("result", "1", "msg", "", "data", d, "imgappprefix", imgprefix(), "imguserprefix", imgprefix());
		});

		// ---- favourites ----

		// Server_detail.shoucang / OsListAdapterCo / CollectGoodsActivity: option "1" asks, "2" keeps or lets go
		// a service; data "1" kept, "0" not.
		on("CzserveMember/collectserve", r -> {
			String uid = r.get("userid"), osId = r.get("os_id");
			if (st().find("users", "user_id", uid) == null || serve(osId) == null) {
				return obj("result", "0", "msg", "请先登录", "data", "0");
			}
			List<JsonObject> have = st().all("favserves", f -> s(f, "userid").equals(uid) && s(f, "os_id").equals(osId));
			if (r.get("option").equals("2")) {
				if (have.isEmpty()) {
					st().list("favserves").add(obj("userid", uid, "os_id", osId, "date", String.valueOf(now())));
				} else {
					have.forEach(st().list("favserves")::remove);
				}
				return obj("result", "1", "msg", have.isEmpty() ? "收藏成功" : "取消收藏", "data", have.isEmpty() ? "1" : "0");
			}
			return obj("result", "1", "msg", "", "data", have.isEmpty() ? "0" : "1");
		});

		// CollectGoodsActivity.getCollectStore -> Server_listBean: the kept services, newest first.
		on("CzserveMember/colservelist", r -> {
			List<JsonObject> fav = st().all("favserves", f -> s(f, "userid").equals(r.get("userid")));
			fav.sort(Comparator.comparingLong((JsonObject f) -> n(f, "date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject f : fav) {
				JsonObject sv = serve(s(f, "os_id"));
				if (sv != null) {
					out.add(row(sv, r));
				}
			}
			return ok(out);
		});

		// ---- seller: certification, shop home, publishing ----

		// Service_Auth.upload -> OsCommitBean: hands in the shop's place, hours and pictures for review (status "3").
		on("Czserve/addApprove", r -> {
			String dpId = r.get("dp_id");
			if (st().find("shops", "user_id", dpId) == null) {
				return res("0", "请先开通店铺");
			}
			JsonArray shopPics = pics(r.get("os_shopPhotos")), apt = pics(r.get("os_apt"));
			if (shopPics == null || shopPics.size() == 0 || apt == null || apt.size() == 0) {
				return res("0", "请上传门店照片和资质照片");
			}
			// Handed in again after a rejection without picking the place anew, it comes without os_locPoi:
			// the place handed in before stays.
			JsonObject a = approve(dpId);
			boolean newPlace = !r.get("os_locPoi").isEmpty();
			if ((!newPlace && (a == null || s(a, "os_locPoi").isEmpty())) || r.get("os_detailAddress").isEmpty()) {
				return res("0", "请选择门店地址");
			}
			if (a == null) {
				a = obj("approve_id", st().nextId("serveapproves", "approve_id"), "dp_id", dpId);
				st().list("serveapproves").add(a);
			}
			for (String f : APPROVE_FIELDS) {
				if (newPlace || !f.startsWith("os_loc")) {
					a.addProperty(f, r.get(f));
				}
			}
			a.add("os_shopPhotos", shopPics);
			a.add("os_apt", apt);
			a.addProperty("status", "3");
			a.addProperty("description", "服务认证审核中");
			a.addProperty("rejectInfo", "");
			a.addProperty("date", String.valueOf(now()));
			return res("1", "提交成功，请等待审核");
		});

		// Service_Auth.upbohui -> BohuiBean: the certification handed in, to edit it again.
		on("Czserve/getAppInfo", r -> {
			JsonObject a = approve(r.get("dp_id"));
			return a == null ? res("0", "暂无认证信息") : ok(a.deepCopy());
		});

		// MyStoreActivity.getDpTop -> MyStoreDpInfoBean: the shop, its paid takings and orders (goods and
		// services, refunds left out), visits; dp_osAvailable "1" once its service certification passed.
		on("Czserve/showDpInfo", r -> {
			JsonObject sh = shop(r.get("dp_id"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			double trade = 0;
			int count = 0;
			for (JsonObject o : st().all("orders", o -> s(o.getAsJsonObject("dp"), "dp_id").equals(s(sh, "dp_id")))) {
				JsonObject dp = o.getAsJsonObject("dp");
				if (s(dp, "list_zfzt").equals("1") && s(dp, "list_tkzt").equals("0")) {
					trade += d(dp, "dp_price");
					count++;
				}
			}
			for (JsonObject o : st().all("serveorders", o -> s(o, "order_dpid").equals(s(sh, "user_id")) && !s(o, "order_ddzt").equals("0")
					&& !s(o, "order_tkzt").equals("4"))) {
				trade += d(o, "order_serveprice");
				count++;
			}
			JsonObject a = approve(s(sh, "user_id"));
			return ok(obj("dp_id", s(sh, "dp_id"), "dp_name", s(sh, "dp_name"), "dp_avatar", s(sh, "dp_pic"), "dp_trade", money(trade),
					"dp_pv", String.valueOf(n(sh, "dp_pv")), "dp_orderCount", String.valueOf(count),
					"dp_osAvailable", a != null && s(a, "status").equals("1") ? "1" : "0"));
		});

		// MyStoreActivity.gettou: the sellers' headlines, newest first.
		on("Czserve/showTopLine", r -> {
			List<JsonObject> l = st().all("sellernews", x -> true);
			l.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
			JsonArray out = new JsonArray();
			l.forEach(x -> out.add(pick(x, "title", "url", "date")));
			return ok(out);
		});

		// OsManagerActivity.request -> OsManBean: the shop's services, on ("1") and off ("0") the shelf.
		on("Czserve/getServeList", r -> {
			List<JsonObject> l = st().all("serves", sv -> s(sv, "dp_id").equals(r.get("dp_id")) && !s(sv, "os_del").equals("1"));
			l.sort(Comparator.comparingLong((JsonObject sv) -> n(sv, "os_date")).reversed());
			JsonArray out = new JsonArray();
			l.forEach(sv -> out.add(pick(sv, "os_id", "os_name", "os_czPrice", "os_originalPrice", "os_onSale", "os_sales", "os_photo", "os_date")));
			return ok(out);
		});

		// OsManagerActivity.xiugai -> ReviseBean (int result): os_option "1" delete, "2" on the shelf, "3" off.
		on("Czserve/ServesOperate", r -> {
			JsonObject sv = serve(r.get("os_id"));
			String op = r.get("os_option");
			if (sv == null || !op.matches("[123]")) {
				return obj("result", 0, "msg", "服务不存在");
			}
			if (op.equals("1")) {
				sv.addProperty("os_del", "1");
				sv.addProperty("os_onSale", "0");
			} else {
				sv.addProperty("os_onSale", op.equals("2") ? "1" : "0");
			}
			return obj("result", 1, "msg", "操作成功");
		});

		// PublishingserviceActivity.http: one of the shop's own services to edit, with its kinds' names (int result).
		on("Czserve/getOneServe", r -> {
			JsonObject sv = serve(r.get("os_id"));
			if (sv == null || !s(sv, "dp_id").equals(r.get("dp_id"))) {
				return obj("result", 0, "msg", "服务不存在");
			}
			JsonObject d = sv.deepCopy();
			JsonObject c = st().db.getAsJsonObject("servecats");
			d.addProperty("os_objname", catName(c.getAsJsonArray("objCat"), "obj_id", s(sv, "os_objid"), "obj_name"));
			d.addProperty("os_conname", catName(c.getAsJsonArray("conCat"), "con_id", s(sv, "os_conid"), "con_name"));
			return obj("result", 1, "msg", "", "data", d, "imgprefix", imgprefix());
		});

		// PublishingserviceActivity.FaServer: a new service, or an edit of the shop's own (os_id); os_option "1"
		// publishes, "2" keeps it off the shelf. The app checks data == 1 (int). Needs a passed certification.
		on("Czserve/addServe", r -> {
			String dpId = r.get("dp_id");
			JsonObject a = approve(dpId);
			if (a == null || !s(a, "status").equals("1")) {
				return obj("result", "0", "msg", "请先通过服务认证", "data", 0);
			}
			JsonObject sv = null;
			if (!r.get("os_id").isEmpty()) {
				sv = serve(r.get("os_id"));
				if (sv == null || !s(sv, "dp_id").equals(dpId)) {
					return obj("result", "0", "msg", "服务不存在", "data", 0);
				}
			}
			if (r.get("os_name").isEmpty() || d(r.get("os_czPrice")) <= 0 || !r.get("os_beginDate").matches("\\d+") || !r.get("os_endDate").matches("\\d+")) {
				return obj("result", "0", "msg", "请完整填写服务信息", "data", 0);
			}
			JsonObject c = st().db.getAsJsonObject("servecats");
			if (catName(c.getAsJsonArray("objCat"), "obj_id", r.get("os_objid"), "obj_name").isEmpty()
					|| catName(c.getAsJsonArray("conCat"), "con_id", r.get("os_conid"), "con_name").isEmpty()) {
				return obj("result", "0", "msg", "请选择服务分类", "data", 0);
			}
			JsonObject photo;
			try {
				photo = JsonParser.parseString(r.get("os_photo")).getAsJsonObject();
			} catch (RuntimeException e) {
				photo = sv == null ? null : sv.getAsJsonObject("os_photo");
			}
			if (photo == null || s(photo, "picPrefix").isEmpty()) {
				return obj("result", "0", "msg", "请上传封面图", "data", 0);
			}
			if (sv == null) {
				sv = obj("os_id", st().nextId("serves", "os_id"), "dp_id", dpId, "os_sales", 0, "os_tj", "0", "os_del", "0",
						"os_date", String.valueOf(now()));
				st().list("serves").add(sv);
			}
			for (String f : EDIT_FIELDS) {
				sv.addProperty(f, r.get(f));
			}
			sv.add("os_photo", pick(photo, "picPrefix", "picFix"));
			sv.addProperty("os_onSale", r.get("os_option").equals("1") ? "1" : "0");
			return obj("result", "1", "msg", r.get("os_option").equals("1") ? "发布成功" : "保存成功", "data", 1);
		});

		// ---- buying ----

		// Pay_Order.http: the service's name and price and the buyer's phone the code will be sent to.
		on("CzServeOrder/showOrderPage", r -> {
			JsonObject sv = serve(r.get("os_id"));
			JsonObject u = st().find("users", "user_id", r.get("userid"));
			if (!valid(sv) || u == null) {
				return obj("result", "0", "msg", u == null ? "请先登录" : "服务商品已失效", "data", new JsonObject());
			}
			return ok(obj("os_name", s(sv, "os_name"), "os_czPrice", s(sv, "os_czPrice"), "os_mobile", s(u, "user_mobile")));
		});

		// Pay_Order.httpsub -> Fu_Order_Bean: an unpaid order of os_sum times the service for the buyer.
		on("CzServeOrder/freorder", r -> {
			JsonObject sv = serve(r.get("os_id"));
			JsonObject u = st().find("users", "user_id", r.get("userid"));
			long sum = r.get("os_sum").matches("\\d+") ? Long.parseLong(r.get("os_sum")) : 0;
			if (u == null) {
				return res("0", "请先登录");
			}
			if (!valid(sv)) {
				return res("0", "服务商品已失效");
			}
			if (s(sv, "dp_id").equals(s(u, "user_id"))) {
				return res("0", "自己不能购买自己服务");
			}
			if (sum < 1) {
				return res("0", "购买数量有误");
			}
			String id = st().nextId("serveorders", "order_id");
			String ddh = "S" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Long.parseLong(id));
			JsonObject photo = sv.getAsJsonObject("os_photo");
			JsonObject o = obj("order_id", id, "order_ddh", ddh, "order_userid", s(u, "user_id"), "order_dpid", s(sv, "dp_id"),
					"order_serveid", s(sv, "os_id"), "order_servename", s(sv, "os_name"), "order_picname", s(photo, "picPrefix"),
					"order_pictype", s(photo, "picFix"), "order_content", s(sv, "os_content"), "order_price", s(sv, "os_czPrice"),
					"order_sum", String.valueOf(sum), "order_serveprice", money(d(sv, "os_czPrice") * sum),
					"order_start", s(sv, "os_beginDate"), "order_end", s(sv, "os_endDate"), "order_ddzt", "0", "order_tkzt", "0",
					"order_zffs", "", "order_concode", "", "order_date", String.valueOf(now()), "order_paytime", "", "order_sytime", "",
					"order_tkdate", "", "order_tkreason", "", "order_tkexplain", "", "order_servetel", s(u, "user_mobile"),
					"order_device", r.get("device"));
			st().list("serveorders").add(o);
			return ok(obj("os_ddh", ddh, "os_ddmc", s(sv, "os_name"), "os_price", s(o, "order_serveprice"), "os_ispay", "1"));
		});

		// WXPayUtil.getPrePayfuwu -> WXPayResult: WeChat pay parameters for what the unpaid order owes.
		on("CzServeWxpay/wxpay", r -> {
			JsonObject o = unpaid(r.get("order"));
			return o == null ? res("0", "订单不存在或已支付") : GoodsApi.wxPay(s(o, "order_ddh"), d(o, "order_serveprice"));
		});

		// SelectPayActivity.returefuwuUrl: marks paid only an order that owes nothing; data.order_servetel is
		// where its consumption code went.
		on("CzServeWxpay/returnurl", r -> {
			JsonObject o = unpaid(r.get("orderid"));
			if (o == null) {
				return res("0", "订单不存在或已支付");
			}
			if (!r.get("success").equals("1") || d(o, "order_serveprice") > 0) {
				return res("0", "订单未支付");
			}
			paid(o);
			return ok(obj("order_servetel", s(o, "order_servetel")));
		});

		// ---- the buyer's orders ----

		// ServerOrderList -> SeverOrderBean: the user's paid orders of a tab, a page at a time.
		on("CzServeOrder/buyerList", r -> orderList(o -> s(o, "order_userid").equals(r.get("userid")), r));

		// Server_Order_Detail: one order.
		on("CzServeOrder/buyerOrder", r -> {
			JsonObject o = order(r.get("order_id"));
			return o == null || s(o, "order_ddzt").equals("0") ? res("0", "订单不存在") : ok(view(o));
		});

		// Apply_for_refund: asks a refund of a paid, unused order (order_tkzt "1").
		on("CzServeOrder/refund", r -> {
			JsonObject o = order(r.get("order_id"));
			if (o == null || !s(o, "order_ddzt").equals("1") || !s(o, "order_tkzt").equals("0")) {
				return res("0", o != null && s(o, "order_ddzt").equals("2") ? "服务已使用，不能退款" : "该订单不能申请退款");
			}
			if (r.get("reason").isEmpty()) {
				return res("0", "请选择退款原因");
			}
			o.addProperty("order_tkzt", "1");
			o.addProperty("order_tkdate", String.valueOf(now()));
			o.addProperty("order_tkreason", r.get("reason"));
			o.addProperty("order_tkexplain", r.get("explain"));
			return res("1", "退款申请已提交");
		});

		// TuiKuanDetail: the refund's state and when it was asked.
		on("CzServeOrder/refundProcess", r -> {
			JsonObject o = order(r.get("order_id"));
			return o == null ? res("0", "订单不存在") : ok(pick(o, "order_id", "order_tkzt", "order_tkdate", "order_tkreason"));
		});

		// ---- the shop's orders ----

		// Dian_ServerOrderList: the shop's paid orders of a tab, a page at a time, with the tab counts.
		on("CzServeOrder/orderList", r -> orderList(o -> s(o, "order_dpid").equals(r.get("dp_id")), r));

		// Dian_Order_detail (from the list): one order; 4 = none.
		on("CzServeOrder/detailsOrder", r -> {
			JsonObject o = order(r.get("order_id"));
			return o == null || s(o, "order_ddzt").equals("0") ? res("4", "订单不存在") : ok(view(o));
		});

		// Dian_Order_detail (from OsYzActivity): the shop's paid order of a consumption code; 4 = no such code
		// at this shop, or already used.
		on("CzServeOrder/codeSearchOrder", r -> {
			String code = r.get("order_concode").replaceAll("\\s", "");
			List<JsonObject> l = st().all("serveorders", o -> !code.isEmpty() && s(o, "order_concode").equals(code)
					&& s(o, "order_dpid").equals(r.get("dp_id")) && !s(o, "order_ddzt").equals("0"));
			if (l.isEmpty()) {
				return res("4", "消费码无效");
			}
			if (s(l.get(0), "order_ddzt").equals("2")) {
				return res("4", "该消费码已使用");
			}
			return ok(view(l.get(0)));
		});

		// Dian_Order_detail.httpque: uses a consumption code (shown grouped by spaces) once: order_ddzt "2".
		on("CzServeOrder/consumableOrder", r -> {
			String code = r.get("order_concode").replaceAll("\\s", "");
			JsonObject o = code.isEmpty() ? null : st().find("serveorders", "order_concode", code);
			if (o == null || s(o, "order_ddzt").equals("0")) {
				return res("4", "消费码无效");
			}
			if (!s(o, "order_ddzt").equals("1")) {
				return res("4", "该消费码已使用");
			}
			if (!s(o, "order_tkzt").equals("0")) {
				return res("0", "该订单已申请退款");
			}
			o.addProperty("order_ddzt", "2");
			o.addProperty("order_sytime", String.valueOf(now()));
			return res("1", "验证成功");
		});
	}

	static String catName(JsonArray cats, String idField, String id, String nameField) {
		for (JsonElement e : cats) {
			if (s(e.getAsJsonObject(), idField).equals(id)) {
				return s(e.getAsJsonObject(), nameField);
			}
		}
		return "";
	}
}
