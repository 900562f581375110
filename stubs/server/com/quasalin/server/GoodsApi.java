// Server replacement (test side): goods, search, cart, checkout and coupon endpoints. Goods detail and its
// blocks (GoodsDetaileActivity/-New), categories and search (ClassifyActivity, SearchActivity, KeyWordActivity,
// SubmissionDataActivity), the cart (page/ShopCartPage, ShopCarActivity) and delivery addresses, checkout
// (BlanceActivity: settlement data, orders made in "orders" in the shape bean/ObligBean reads), payment
// requests (SelectPayActivity, WXPayUtil, ZFBPayUtil: order infos are made, nothing is
// ever paid; only an order that owes nothing is marked paid by Czgwc/returnurl) and coupons (drawn, used,
// restored). In "goods", p_spyf holds the freight amount ("0.00" = free shipping; the app reads the flag
// "1" = free shipping), p_spggjg maps "spec-spec" to [price, stock].
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {
	static final int PAGE = 10;

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** HttpResult envelope with both image prefixes (shops, goods) that the list screens read. */
	static JsonObject ok(Object data) {
		JsonArray pre = new JsonArray();
		pre.add(st().prefix());
		pre.add(st().prefix());
		return obj("result", "1", "msg", "成功", "data", data, "imgprefix", pre);
	}

	/** A list answer: null data when empty (the screens show "no results" on a null data). */
	static JsonObject okList(JsonArray a) {
		return ok(a.size() == 0 ? null : a);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A param that holds either one id or a JSON array of ids, as '["1","2"]'. */
	static List<String> ids(String v) {
		List<String> out = new ArrayList<>();
		if (v.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
				out.add(e.getAsString());
			}
		} else if (!v.isEmpty()) {
			for (String x : v.split(",")) {
				out.add(x.trim());
			}
		}
		return out;
	}

	static JsonArray page(List<JsonObject> l, String p, java.util.function.Function<JsonObject, JsonObject> f) {
		int pg = Math.max(1, (int) d(p.isEmpty() ? "1" : p));
		JsonArray out = new JsonArray();
		for (int i = (pg - 1) * PAGE; i < Math.min(l.size(), pg * PAGE); i++) {
			out.add(f.apply(l.get(i)));
		}
		return out;
	}

	// ---- goods ----

	static JsonObject goods(String id) {
		return st().find("goods", "p_id", id);
	}

	static boolean onSale(JsonObject g) {
		return g != null && s(g, "p_issj").equals("1") && !s(g, "p_isdj").equals("1");
	}

	static JsonObject shop(String dpId) {
		return st().find("shops", "dp_id", dpId);
	}

	/** The app names a shop by its owner's user id (p_userid); falls back to the shop id. */
	static JsonObject shopOfUser(String uid) {
		JsonObject sh = st().find("shops", "user_id", uid);
		return sh != null ? sh : shop(uid);
	}

	static JsonObject specs(JsonObject g) {
		JsonElement e = g.get("p_spggjg");
		return e != null && e.isJsonObject() && e.getAsJsonObject().size() > 0 ? e.getAsJsonObject() : null;
	}

	/** The spec's [price, stock], or null when the goods has specs and gg names none of them. */
	static String[] priceStock(JsonObject g, String gg) {
		JsonObject sp = specs(g);
		if (sp == null) {
			return new String[] {s(g, "p_bbjg"), s(g, "p_stock")};
		}
		if (!sp.has(gg)) {
			return null;
		}
		JsonArray a = sp.getAsJsonArray(gg);
		return new String[] {a.get(0).getAsString(), a.get(1).getAsString()};
	}

	static void takeStock(JsonObject g, String gg, long num) {
		JsonObject sp = specs(g);
		if (sp != null && sp.has(gg)) {
			JsonArray a = sp.getAsJsonArray(gg);
			a.set(1, Server.json(String.valueOf(Math.max(0, (long) d(a.get(1).getAsString()) - num))));
		}
		g.addProperty("p_stock", String.valueOf(Math.max(0, n(g, "p_stock") - num)));
	}

	static String freeFlag(JsonObject g) {
		return d(g, "p_spyf") == 0 ? "1" : "0";
	}

	static String pic(JsonObject g, String size) {
		return st().prefix() + s(g, "p_photopic") + size + s(g, "pictype");
	}

	/** A goods row of the list beans (SearchGoodsBean, StoreRecommdBean, ShopCarRectBean). */
	static JsonObject row(JsonObject g) {
		JsonObject o = pick(g, "p_id", "p_dpid", "p_title", "p_photopic", "pictype", "p_bbjg", "p_scjg", "p_fhdq", "p_xl", "p_date", "p_issj");
		o.addProperty("p_spyf", freeFlag(g));
		o.addProperty("p_sid", s(g, "p_dpid"));
		return o;
	}

	// ---- categories ----

	static List<JsonObject> children(String catId) {
		List<JsonObject> l = st().all("categories", c -> s(c, "cat_did").equals(catId));
		l.sort(Comparator.comparingLong(c -> n(c, "cat_orderid")));
		return l;
	}

	/** catId and every category below it. */
	static List<String> subtree(String catId) {
		List<String> out = new ArrayList<>();
		out.add(catId);
		for (int i = 0; i < out.size(); i++) {
			for (JsonObject c : children(out.get(i))) {
				out.add(s(c, "cat_id"));
			}
		}
		return out;
	}

	static JsonArray cats(List<JsonObject> l) {
		JsonArray out = new JsonArray();
		for (JsonObject c : l) {
			out.add(pick(c, "cat_id", "cat_did", "cat_name", "cat_pic", "cat_date", "cat_orderid", "cat_istj"));
		}
		return out;
	}

	/** Goods on sale filtered by the search params the screens send, sorted by sorttype. */
	static List<JsonObject> search(Server.Req r) {
		List<String> cat = r.get("catid").isEmpty() ? null : subtree(r.get("catid"));
		List<String> sub = r.get("searchid").isEmpty() ? null : subtree(r.get("searchid"));
		String[] words = r.get("keywords").toLowerCase().split("\\s+");
		double lo = d(r.get("ksjg")), hi = d(r.get("jsjg"));
		JsonObject sx = r.get("sxscreen").isEmpty() ? new JsonObject() : JsonParser.parseString(r.get("sxscreen")).getAsJsonObject();
		String area = r.get("area");
		List<JsonObject> l = st().all("goods", g -> {
			if (!onSale(g) || cat != null && !cat.contains(s(g, "p_cat")) || sub != null && !sub.contains(s(g, "p_cat"))) {
				return false;
			}
			for (String w : words) {
				if (!s(g, "p_title").toLowerCase().contains(w)) {
					return false;
				}
			}
			double p = d(g, "p_bbjg");
			if (lo > 0 && p < lo || hi > 0 && p > hi || !area.isEmpty() && !(area.contains(s(g, "p_fhdq")) || s(g, "p_fhdq").contains(area))) {
				return false;
			}
			JsonObject gsx = g.has("p_sx") ? g.getAsJsonObject("p_sx") : new JsonObject();
			for (Map.Entry<String, JsonElement> e : sx.entrySet()) {
				if (!e.getValue().getAsString().equals(s(gsx, e.getKey()))) {
					return false;
				}
			}
			return true;
		});
		switch (r.get("sorttype")) {
			case "1":
				l.sort(Comparator.comparingDouble(g -> d(g, "p_bbjg")));
				break;
			case "2":
				l.sort(Comparator.comparingDouble((JsonObject g) -> d(g, "p_bbjg")).reversed());
				break;
			case "3":
				l.sort(Comparator.comparingDouble((JsonObject g) -> {
					JsonObject sh = shop(s(g, "p_dpid"));
					return d(sh, "dp_msxf") + d(sh, "dp_fwtd") + d(sh, "dp_fhsd");
				}).reversed());
				break;
			case "4":
				l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
				break;
			default:
		}
		return l;
	}

	static JsonObject goodsList(Server.Req r) {
		return okList(page(search(r), r.get("page"), GoodsApi::row));
	}

	/** Shops with goods on sale among the given ones, with up to three of those goods (SanDpBean). */
	static JsonObject shopList(List<JsonObject> gl, String p) {
		Map<String, List<JsonObject>> by = new LinkedHashMap<>();
		for (JsonObject g : gl) {
			by.computeIfAbsent(s(g, "p_dpid"), k -> new ArrayList<>()).add(g);
		}
		List<JsonObject> shops = new ArrayList<>();
		for (String id : by.keySet()) {
			if (shop(id) != null) {
				shops.add(shop(id));
			}
		}
		JsonArray out = page(shops, p, sh -> {
			JsonArray tags = new JsonArray();
			if (sh.has("dp_tags")) {
				for (JsonElement t : sh.getAsJsonArray("dp_tags")) {
					tags.add(obj("name", t.getAsString()));
				}
			}
			JsonArray prods = new JsonArray();
			for (JsonObject g : by.get(s(sh, "dp_id")).subList(0, Math.min(3, by.get(s(sh, "dp_id")).size()))) {
				prods.add(obj("p_id", s(g, "p_id"), "p_pic", pic(g, "200"), "p_price", s(g, "p_bbjg")));
			}
			return obj("shopId", s(sh, "dp_id"), "shopName", s(sh, "dp_name"), "shopPic", st().prefix() + s(sh, "dp_pic"),
					"shopAdress", s(sh, "dp_adres"), "shopTags", tags, "shopProds", prods);
		});
		return ok(out);
	}

	// ---- cart ----

	static List<JsonObject> cart(String uid) {
		return st().all("carts", c -> s(c, "userid").equals(uid));
	}

	// ---- coupons ----

	static JsonObject coupon(String id) {
		return st().find("coupons", "coupon_id", id);
	}

	static boolean expired(JsonObject c) {
		return !s(c, "coupon_endDate").isEmpty() && n(c, "coupon_endDate") < now();
	}

	static JsonObject held(String uid, String couponId) {
		List<JsonObject> l = st().all("usercoupons", u -> s(u, "userid").equals(uid) && s(u, "coupon_id").equals(couponId));
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject couponRow(JsonObject c) {
		return pick(c, "coupon_id", "coupon_title", "coupon_desc", "coupon_annul", "coupon_meet", "coupon_startDate", "coupon_endDate");
	}

	/** Draws a coupon for the user: "" when drawn, else the reason. */
	static String draw(String uid, JsonObject c) {
		if (st().find("users", "user_id", uid) == null) {
			return "请先登录";
		}
		if (c == null) {
			return "优惠券不存在";
		}
		if (held(uid, s(c, "coupon_id")) != null) {
			return "您已领取过该优惠券";
		}
		if (expired(c) || !Store.within(s(c, "coupon_startDate"), "", now())) {
			return "优惠券不在领取时间内";
		}
		if (n(c, "coupon_num") <= 0) {
			return "优惠券已领完";
		}
		c.addProperty("coupon_num", String.valueOf(n(c, "coupon_num") - 1));
		st().list("usercoupons").add(obj("uc_id", st().nextId("usercoupons", "uc_id"), "userid", uid,
				"coupon_id", s(c, "coupon_id"), "state", "0", "order", ""));
		return "";
	}

	/** The user's coupons of a tab: 1 usable, 2 used, 3 expired unused. */
	static List<JsonObject> userCoupons(String uid, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : st().all("usercoupons", u -> s(u, "userid").equals(uid))) {
			JsonObject c = coupon(s(u, "coupon_id"));
			if (c == null) {
				continue;
			}
			boolean used = s(u, "state").equals("1");
			if (type.equals("1") && !used && !expired(c) || type.equals("2") && used || type.equals("3") && !used && expired(c)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Platform coupons the user can use on an amount of goods, the largest first (JSBean.platCoupon). */
	static JsonArray platCoupons(String uid, double amount) {
		List<JsonObject> l = userCoupons(uid, "1");
		l.removeIf(c -> !s(c, "dp_id").equals("0") || d(c, "coupon_meet") > amount);
		l.sort(Comparator.comparingDouble((JsonObject c) -> d(c, "coupon_annul")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject c : l) {
			out.add(obj("coupon_id", s(c, "coupon_id"), "coupon_name", s(c, "coupon_title"), "coupon_desc", s(c, "coupon_desc"),
					"coupon_price", s(c, "coupon_annul"), "coupon_monetary", s(c, "coupon_meet"),
					"coupon_startDate", s(c, "coupon_startDate"), "coupon_endDate", s(c, "coupon_endDate")));
		}
		return out;
	}

	/** Deletes a coupon the user can no longer use (used or expired): "" when done, else the reason. */
	static String dropCoupon(String uid, String couponId) {
		JsonObject u = held(uid, couponId);
		if (u == null) {
			return "优惠券不存在";
		}
		if (s(u, "state").equals("0") && !expired(coupon(couponId))) {
			return "优惠券没有过期不能删除";
		}
		st().list("usercoupons").remove(u);
		return "";
	}

	// ---- orders ----

	/** Freight choices of goods lines: one express at the largest freight among them, none when all ship free. */
	static JsonArray freData(List<JsonObject> gl) {
		double f = 0;
		for (JsonObject g : gl) {
			f = Math.max(f, d(g, "p_spyf"));
		}
		JsonArray a = new JsonArray();
		if (f > 0) {
			a.add(obj("name", "快递", "price", money(f)));
		}
		return a;
	}

	/** The price of the chosen freight (by name; the first when none is named). */
	static double freight(JsonArray fre, String type) {
		for (JsonElement e : fre) {
			if (type.isEmpty() || s(e.getAsJsonObject(), "name").equals(type)) {
				return d(e.getAsJsonObject(), "price");
			}
		}
		return 0;
	}

	static String stamp(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", st().list("orders").size() + 1);
	}

	/** One shop order as bean/ObligBean reads it (status fields in "dp", goods in "allsp"). */
	static JsonObject newOrder(String uid, String pay, JsonObject sh, JsonObject addr, List<Object[]> lines, double fre, String freType, String msg) {
		String num = stamp("D");
		String t = String.valueOf(now());
		JsonArray allsp = new JsonArray();
		double tot = 0;
		long sum = 0;
		for (Object[] l : lines) {
			JsonObject g = (JsonObject) l[0];
			String gg = (String) l[1];
			long k = (Long) l[2];
			String price = priceStock(g, gg)[0];
			tot += d(price) * k;
			sum += k;
			JsonObject it = obj("list_id", String.valueOf(st().list("orders").size() * 100 + allsp.size() + 1), "list_userid", uid,
					"list_cpid", s(g, "p_id"), "list_cpname", s(g, "p_title"), "list_cpprice", price, "list_cpgg", gg, "list_sum", k,
					"list_zfzt", "0", "list_scjg", s(g, "p_scjg"), "list_pic", s(g, "p_photopic"), "pictype", s(g, "pictype"),
					"list_dpid", s(sh, "dp_id"), "list_ddzt", "0", "list_tkzt", "0", "p_isdj", s(g, "p_isdj"), "p_issj", s(g, "p_issj"));
			allsp.add(it);
			takeStock(g, gg, k);
		}
		JsonObject dp = obj("dp_id", s(sh, "dp_id"), "dp_name", s(sh, "dp_name"), "dp_pic", s(sh, "dp_pic"), "dp_sum", String.valueOf(sum),
				"dp_price", money(tot + fre), "dp_yfprice", money(fre), "dp_yhprice", "0.00", "ispay", "1", "list_ddzt", "0",
				"list_zfzt", "0", "list_djzt", "0", "list_tkzt", "0", "list_plzt", "0", "list_relate", new JsonArray(), "list_date", t,
				"list_isSentDelayed", "n", "list_isReciveDelayed", "0", "list_dplistnumber", num, "jmprice", "0.00",
				"dpcouponprice", "0.00", "ptcouponprice", "0.00", "list_receipt", "", "prodtotal", money(tot));
		JsonObject o = obj("list_dplistnumber", num, "list_paynumber", pay, "userid", uid, "list_date", t, "list_createtime", t,
				"list_paytime", "", "list_receipt", "", "list_xm", s(addr, "ad_xm"), "list_tel", s(addr, "ad_tel"),
				"list_adres", s(addr, "ad_sheng") + " " + s(addr, "ad_shi") + " " + s(addr, "ad_adres"), "list_msg", msg,
				"list_fretype", freType, "list_ptcouponid", "", "dp", dp, "allsp", allsp);
		st().list("orders").add(o);
		return o;
	}

	/** Takes the platform coupon off the batch's orders in turn; marks it used. "" when done, else the reason. */
	static String useCoupon(String uid, String couponId, List<JsonObject> orders, double goodsTotal) {
		if (couponId.isEmpty() || couponId.equals("0")) {
			return "";
		}
		JsonObject u = held(uid, couponId);
		JsonObject c = coupon(couponId);
		if (u == null || !s(u, "state").equals("0") || expired(c) || !s(c, "dp_id").equals("0") || d(c, "coupon_meet") > goodsTotal) {
			return "优惠券不可用";
		}
		double left = d(c, "coupon_annul");
		for (JsonObject o : orders) {
			JsonObject dp = o.getAsJsonObject("dp");
			double off = Math.min(left, d(dp, "dp_price") - d(dp, "dp_yfprice")); // the freight is paid in full, as the checkout shows
			left -= off;
			dp.addProperty("ptcouponprice", money(off));
			dp.addProperty("dp_yhprice", money(off));
			dp.addProperty("dp_price", money(d(dp, "dp_price") - off));
			o.addProperty("list_ptcouponid", couponId);
		}
		u.addProperty("state", "1");
		u.addProperty("order", s(orders.get(0), "list_paynumber"));
		return "";
	}

	/** The batch answer read by BlanceActivity: the pay number, a name, what is owed, isPay "2" when nothing is. */
	static JsonObject batch(List<JsonObject> orders) {
		JsonArray rel = new JsonArray();
		double pay = 0;
		for (JsonObject o : orders) {
			rel.add(s(o, "list_dplistnumber"));
			pay += d(o.getAsJsonObject("dp"), "dp_price");
		}
		for (JsonObject o : orders) {
			o.getAsJsonObject("dp").add("list_relate", rel.deepCopy());
		}
		JsonObject first = orders.get(0).getAsJsonArray("allsp").get(0).getAsJsonObject();
		int items = 0;
		for (JsonObject o : orders) {
			items += o.getAsJsonArray("allsp").size();
		}
		String name = s(first, "list_cpname") + (items > 1 ? "等" + items + "件商品" : "");
		return obj("result", "1", "msg", "下单成功", "data", obj("orderNumber", s(orders.get(0), "list_paynumber"), "orderName", name,
				"payPrice", money(pay), "isPay", pay > 0 ? "1" : "2"));
	}

	/** The user's unpaid orders of a pay number (or of one shop order number). */
	static List<JsonObject> unpaid(String number) {
		return st().all("orders", o -> (s(o, "list_paynumber").equals(number) || s(o, "list_dplistnumber").equals(number))
				&& s(o.getAsJsonObject("dp"), "list_zfzt").equals("0") && s(o.getAsJsonObject("dp"), "list_ddzt").equals("0"));
	}

	static double owed(List<JsonObject> orders) {
		double t = 0;
		for (JsonObject o : orders) {
			t += d(o.getAsJsonObject("dp"), "dp_price");
		}
		return t;
	}

	static String md5(String v) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** WeChat pay request parameters (WXPayResult.data); the app hands them to a WeChat it does not have. */
	static JsonObject wxPay(String tradeNo, double total) throws Exception {
		String nonce = md5(tradeNo + System.nanoTime()).substring(0, 16);
		// The prepay id is made here from an MD5 of the trade number and total, whereas WeChat Pay
		// issues a real prepay id only from its unified order call, so the app cannot complete a
		// payment with this one.
		String prepay = "wx" + md5(tradeNo + total).substring(0, 24);
		String ts = String.valueOf(now());
		// The sign has the WeChat app-pay shape, an uppercase MD5 over the sorted fields plus a
		// key, but the key is a fixed string here and not a merchant's API key, so WeChat would
		// not accept it.
		String sign = md5("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay
				+ "&timestamp=" + ts + "&key=server-replacement").toUpperCase();
		Server.log("wechat prepay " + prepay + " for " + tradeNo + " " + money(total) + " (not payable here)");
		return ok(obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign));
	}

	/** An Alipay app-pay order info string for ZFBPayUtil (the Alipay stand-in answers it unpaid). */
	static String aliInfo(String tradeNo, double total, String subject) throws Exception {
		String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money(total) + "\",\"subject\":\""
				+ subject.replace("\"", "") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
		String info = "app_id=2016&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
		Server.log("alipay order info for " + tradeNo + " " + money(total) + " (not payable here)");
		// The info declares sign_type RSA2, but the appended sign is an MD5 hex of the unencoded
		// string. Alipay expects an RSA-SHA256 signature made with the merchant's private key,
		// Base64-encoded, with the parameter values URL-encoded.
		return info + "&sign=" + md5(info);
	}

	// ---- addresses ----

	/** A province/city name by its id, from whatever area tree the store holds ("" when unknown). */
	static String areaName(JsonElement e, String id) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				String v = areaName(x, id);
				if (!v.isEmpty()) {
					return v;
				}
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if ((s(o, "provinceid").equals(id) || s(o, "cityid").equals(id)) && o.has("name")) {
				return s(o, "name");
			}
			for (Map.Entry<String, JsonElement> x : o.entrySet()) {
				String v = areaName(x.getValue(), id);
				if (!v.isEmpty()) {
					return v;
				}
			}
		}
		return "";
	}

	static String areaName(String id, String known) {
		String v = st().db.has("areas") ? areaName(st().db.get("areas"), id) : "";
		return !v.isEmpty() ? v : known;
	}

	static void register() {
		// ---- goods detail ----

		// GoodsDetaileActivity.getGoodsDel -> GoodsDeltaileBean; off shelf or missing: not "1" (XiaRemoveActivity).
		on("Czprodlist/pshow", r -> {
			JsonObject g = goods(r.get("id"));
			if (g == null || !s(g, "p_issj").equals("1")) {
				return res("3", "商品已下架");
			}
			JsonObject sh = shop(s(g, "p_dpid"));
			JsonObject o = pick(g, "p_id", "p_title", "p_photopic", "pictype", "p_bbjg", "p_scjg", "p_fhdq", "p_pic", "p_spgg", "p_spggjg",
					"p_shfwbz", "p_isdj", "p_ispresell", "p_isanimal");
			o.addProperty("p_userid", s(sh, "user_id"));
			o.addProperty("dp_title", s(sh, "dp_name"));
			o.addProperty("p_kcbj", s(g, "p_stock"));
			o.addProperty("p_spxl", s(g, "p_xl"));
			o.addProperty("p_spyf", freeFlag(g));
			return ok(o);
		});

		// GoodsDetaileActivity(-New).getStoreInfo -> StoreInfoBean: the shop of a user id, its goods on sale counted.
		on("Czprodlist/pshop", r -> {
			JsonObject sh = shopOfUser(r.get("userid"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			JsonObject o = pick(sh, "dp_id", "dp_name", "dp_pic", "dp_fhsd", "dp_fwtd", "dp_msxf", "dp_gz", "dp_new");
			o.addProperty("dp_total", String.valueOf(st().all("goods", g -> s(g, "p_dpid").equals(s(sh, "dp_id")) && onSale(g)).size()));
			return ok(o);
		});

		// GoodsDetaileActivity.getStoreRecommd -> StoreRecommdBean: the shop's recommended goods on sale.
		on("Czprodlist/tjprod", r -> {
			JsonObject sh = shopOfUser(r.get("userid"));
			JsonArray out = new JsonArray();
			for (JsonObject g : st().all("goods", g -> sh != null && s(g, "p_dpid").equals(s(sh, "dp_id")) && onSale(g) && s(g, "p_tj").equals("1"))) {
				out.add(row(g));
			}
			return ok(out);
		});

		// GoodsDetaileActivity.getCpcs -> GetCpcsBean: the goods' parameters as name/value rows.
		on("Czprodlist/prodattr", r -> {
			JsonObject g = goods(r.get("id"));
			JsonArray out = new JsonArray();
			if (g != null && g.has("p_sx")) {
				for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("p_sx").entrySet()) {
					out.add(obj("name", e.getKey(), "value", e.getValue().getAsString()));
				}
			}
			return ok(out);
		});

		// GoodsDetaileActivity.getdiscuss (type 1: the newest two) / CommenDetail (type 2: all) -> Goodscomment.
		on("Czprodlist/discuss", r -> {
			List<JsonObject> l = st().all("reviews", v -> s(v, "p_id").equals(r.get("id")));
			l.sort(Comparator.comparing((JsonObject v) -> s(v, "pl_date")).reversed());
			int good = 0, mid = 0, low = 0;
			for (JsonObject v : l) {
				long m = n(v, "pl_msxf");
				if (m >= 4) {
					good++;
				} else if (m == 3) {
					mid++;
				} else {
					low++;
				}
			}
			JsonArray out = new JsonArray();
			for (JsonObject v : r.get("type").equals("1") ? l.subList(0, Math.min(2, l.size())) : l) {
				JsonObject u = st().find("users", "user_id", s(v, "userid"));
				JsonObject o = pick(v, "pl_msxf", "pl_con", "pl_gg", "pl_date", "pl_pic");
				o.addProperty("user_name", s(u, "user_name"));
				o.addProperty("user_pic", "/" + s(u, "user_pic"));
				o.addProperty("pl_sum", String.valueOf(l.size()));
				o.addProperty("pl_goodsum", String.valueOf(good));
				o.addProperty("pl_zsum", mid);
				o.addProperty("pl_llsum", low);
				out.add(o);
			}
			return ok(out);
		});

		// GoodsDetaileActivity.getEnsure: the live-pet service guarantee as HTML in data.
		on("Hfive/animalser", r -> ok("<html><body><h3>活体服务保障</h3><p>健康承诺：到家7天内发现犬瘟、细小等疾病，凭宠物医院证明全额退款。</p>"
				+ "<p>品种保障：品种不符包退。</p></body></html>"));

		// WebViews of goods detail (TxtDetailesActivity, FragmentGoodsDetail, GoodsDetaileActivity): the goods' pictures.
		on("Hfive/spshow", r -> {
			JsonObject g = goods(r.get("id"));
			StringBuilder h = new StringBuilder("<html><body>");
			if (g != null) {
				h.append("<h3>").append(s(g, "p_title")).append("</h3>");
				for (JsonElement p : g.has("p_pic") ? g.getAsJsonArray("p_pic") : new JsonArray()) {
					h.append("<img width=\"100%\" src=\"").append(st().prefix()).append(p.getAsString()).append("\"/>");
				}
			}
			return h.append("</body></html>").toString();
		});

		// GoodsDetaileActivity: the live-pet trading notice page.
		on("Hfive/animaljy", r -> "<html><body><h3>活体交易须知</h3><p>活体宠物需预约购买，请确认收货地址与联系方式，到货后请在24小时内检查宠物健康状况。</p></body></html>");

		// ---- categories and search ----

		// ClassifyActivity.getSecondList -> ClfySecondBean.
		on("Czprod/scat", r -> ok(cats(children(r.get("catid")))));

		// ClassifyActivity.getThirdCat -> ClfyThirdBean.
		on("Czprod/tcat", r -> ok(cats(children(r.get("catid")))));

		// ClassifyActivity.getTjcat -> HOTRecommendBean: recommended categories below a first-level one.
		on("Czprod/tjcat", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (String id : subtree(r.get("catid"))) {
				JsonObject c = st().find("categories", "cat_id", id);
				if (c != null && !id.equals(r.get("catid")) && s(c, "cat_istj").equals("1")) {
					l.add(c);
				}
			}
			return ok(cats(l));
		});

		// ClassifyActivity.getAdver -> ClfyAdverBean: the ad of a first-level category, none = null data.
		on("Czprod/hotad", r -> {
			JsonObject c = st().find("categories", "cat_id", r.get("catid"));
			return ok(c != null && c.has("cat_ad") ? c.get("cat_ad").deepCopy() : null);
		});

		// SearchActivity.getProdcat -> SearchFSBean: first-level categories with their second level.
		on("Czprod/prodcat", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : children("0")) {
				JsonObject o = pick(c, "cat_id", "cat_did", "cat_name");
				o.add("catlist", cats(children(s(c, "cat_id"))));
				out.add(o);
			}
			return ok(out);
		});

		// SearchActivity.getshuxing -> SearchShuxBean: the attribute names and values of the category's goods.
		on("Czprod/prodsx", r -> {
			List<String> cat = subtree(r.get("catid"));
			Map<String, List<String>> by = new LinkedHashMap<>();
			for (JsonObject g : st().all("goods", g -> onSale(g) && cat.contains(s(g, "p_cat")) && g.has("p_sx"))) {
				for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("p_sx").entrySet()) {
					List<String> v = by.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
					if (!v.contains(e.getValue().getAsString())) {
						v.add(e.getValue().getAsString());
					}
				}
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, List<String>> e : by.entrySet()) {
				JsonArray son = new JsonArray();
				for (String v : e.getValue()) {
					son.add(obj("sx_name", v));
				}
				out.add(obj("sx_name", e.getKey(), "son", son));
			}
			return ok(out);
		});

		// SearchActivity.getGoods / SubmissionDataActivity.getGoods -> SearchGoodsBean, paged.
		on("Czsearchnew/plist", GoodsApi::goodsList);
		on("Czprod/plist", GoodsApi::goodsList);

		// SearchActivity.getKeyGoods -> SearchGoodsBean, paged: by keywords (catid "1" only says goods, not a category).
		on("Czsearchnew/slist", r -> {
			r.p.remove("catid");
			return goodsList(r);
		});

		// KeyWordActivity: catid "1" goods (SearchGoodsBean), "2" shops (DpSearchResultBean) by keyword.
		on("Czsearch/slist", r -> {
			String kw = r.get("keywords").toLowerCase();
			if (!r.get("catid").equals("2")) {
				JsonArray out = new JsonArray();
				for (JsonObject g : st().all("goods", g -> onSale(g) && s(g, "p_title").toLowerCase().contains(kw))) {
					out.add(row(g));
				}
				return okList(out);
			}
			JsonArray out = new JsonArray();
			for (JsonObject sh : st().all("shops", sh -> s(sh, "dp_name").toLowerCase().contains(kw))) {
				List<JsonObject> gl = st().all("goods", g -> s(g, "p_dpid").equals(s(sh, "dp_id")) && onSale(g));
				JsonArray tj = new JsonArray();
				long sold = 0;
				for (JsonObject g : gl) {
					sold += n(g, "p_xl");
					if (tj.size() < 3) {
						tj.add(pick(g, "p_id", "p_photopic", "pictype", "p_bbjg", "p_dpid"));
					}
				}
				out.add(obj("dp_id", s(sh, "dp_id"), "dp_name", s(sh, "dp_name"), "dp_photopic", s(sh, "dp_pic"),
						"prodsum", String.valueOf(gl.size()), "xssum", String.valueOf(sold), "tjprod", tj));
			}
			return okList(out);
		});

		// SearchActivity.getsearchdp -> SanDpBean: shops by name (keywords), paged.
		on("Czsearchnew/getSearchShop", r -> {
			String kw = r.get("keywords").toLowerCase();
			List<JsonObject> gl = st().all("goods", g -> onSale(g) && s(shop(s(g, "p_dpid")), "dp_name").toLowerCase().contains(kw));
			return shopList(gl, r.get("page"));
		});

		// SearchActivity.getdp -> SanDpBean: shops selling goods of a category (any when cateId is missing), paged.
		on("CzCate/getShop", r -> {
			List<String> cat = r.get("cateId").isEmpty() ? null : subtree(r.get("cateId"));
			return shopList(st().all("goods", g -> onSale(g) && (cat == null || cat.contains(s(g, "p_cat")))), r.get("page"));
		});

		// ---- cart ----

		// ShopCartPage / ShopCarActivity.getShopCar -> GetShopCarBean[]: the user's cart by shop; empty = null data.
		on("Czgwc/gwclist", r -> {
			Map<String, JsonArray> by = new LinkedHashMap<>();
			for (JsonObject c : cart(r.get("userid"))) {
				JsonObject g = goods(s(c, "p_id"));
				if (g == null) {
					continue;
				}
				String[] ps = priceStock(g, s(c, "g_gwcgg"));
				JsonObject o = pick(g, "p_id", "p_photopic", "p_title", "p_scjg", "p_spgg", "p_spggjg", "p_isdj", "p_issj", "pictype");
				o.addProperty("g_id", s(c, "gwc_id"));
				o.addProperty("p_bbjg", ps == null ? s(g, "p_bbjg") : ps[0]);
				o.addProperty("g_gwcgg", s(c, "g_gwcgg"));
				o.addProperty("g_sum", n(c, "num"));
				o.addProperty("checked", false);
				o.addProperty("checkedbox", false);
				by.computeIfAbsent(s(g, "p_dpid"), k -> new JsonArray()).add(o);
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonArray> e : by.entrySet()) {
				JsonObject sh = shop(e.getKey());
				out.add(obj("dp", obj("id", e.getKey(), "dp_id", e.getKey(), "dp_name", s(sh, "dp_name"), "dp_pic", s(sh, "dp_pic"),
						"dpcheckbox", false), "allsp", e.getValue()));
			}
			return okList(out);
		});

		// GoodsDetaileActivity.addCar: 1 added (to the same goods and spec when in the cart), 4 not enough stock {kcsum}.
		on("Czgwc/gwcadd", r -> {
			String uid = r.get("userid");
			JsonObject g = goods(r.get("g_cpid"));
			long num = (long) d(r.get("g_sum"));
			if (st().find("users", "user_id", uid) == null) {
				return res("0", "请先登录");
			}
			if (!onSale(g) || num <= 0) {
				return res("0", "商品已下架");
			}
			String gg = r.get("g_cpgg");
			String[] ps = priceStock(g, gg);
			if (ps == null) {
				return res("0", "请选择商品规格");
			}
			List<JsonObject> same = st().all("carts", c -> s(c, "userid").equals(uid) && s(c, "p_id").equals(s(g, "p_id"))
					&& s(c, "g_gwcgg").equals(gg));
			long have = same.isEmpty() ? 0 : n(same.get(0), "num");
			if (have + num > d(ps[1])) {
				return obj("result", "4", "msg", "库存不足", "data", obj("kcsum", ps[1]));
			}
			if (same.isEmpty()) {
				st().list("carts").add(obj("gwc_id", st().nextId("carts", "gwc_id"), "userid", uid, "p_id", s(g, "p_id"),
						"num", String.valueOf(num), "g_gwcgg", gg));
			} else {
				same.get(0).addProperty("num", String.valueOf(have + num));
			}
			return res("1", "添加成功");
		});

		// ShopCartPage / ShopCarActivity.updateCar: 1 changed {g_sum}, 5 nothing changed, 6 only kcsum left (set to it).
		on("Czgwc/gwcedit", r -> {
			JsonObject c = st().find("carts", "gwc_id", r.get("g_id"));
			JsonObject g = c == null ? null : goods(s(c, "p_id"));
			if (g == null) {
				return res("0", "购物车商品不存在");
			}
			String gg = r.get("g_spgg").isEmpty() && specs(g) == null ? "" : r.get("g_spgg");
			long num = (long) d(r.get("g_sum"));
			String[] ps = priceStock(g, gg);
			if (ps == null || num <= 0) {
				return res("0", "请选择商品规格");
			}
			if (gg.equals(s(c, "g_gwcgg")) && num == n(c, "num")) {
				return res("5", "没有任何更改");
			}
			c.addProperty("g_gwcgg", gg);
			if (num > d(ps[1])) {
				c.addProperty("num", ps[1]);
				return obj("result", "6", "msg", "没有更多库存", "data", obj("g_sum", ps[1], "kcsum", ps[1]));
			}
			c.addProperty("num", String.valueOf(num));
			return ok(obj("g_sum", String.valueOf(num), "kcsum", ps[1]));
		});

		// ShopCartPage / ShopCarActivity.deleteSP: one cart id or a JSON array of them.
		on("Czgwc/gwcdel", r -> {
			List<String> ids = ids(r.get("g_id"));
			int before = st().list("carts").size();
			for (JsonObject c : st().all("carts", c -> ids.contains(s(c, "gwc_id")))) {
				st().list("carts").remove(c);
			}
			return before == st().list("carts").size() ? res("0", "删除失败") : res("1", "删除成功");
		});

		// Cart / order detail "guess you like" -> ShopCarRectBean[]: recommended goods on sale, best sellers first.
		on("Czgwc/tjprod", r -> {
			List<JsonObject> l = st().all("goods", g -> onSale(g) && s(g, "p_tj").equals("1"));
			l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject g : l) {
				out.add(row(g));
			}
			return ok(out);
		});

		// ---- delivery addresses ----

		// AddrListActivity / BlanceActivity.getAddrList -> AddrListBean[]: the default first (checkbox); none = null data.
		on("Czgwc/dzlist", r -> {
			List<JsonObject> l = st().all("addresses", a -> s(a, "userid").equals(r.get("userid")));
			l.sort(Comparator.comparing((JsonObject a) -> s(a, "ad_mrdz")));
			JsonArray out = new JsonArray();
			for (JsonObject a : l) {
				JsonObject o = pick(a, "ad_id", "ad_xm", "ad_tel", "ad_sheng", "ad_sheng_id", "ad_shi", "ad_shi_id", "ad_yb", "ad_adres", "ad_mrdz");
				o.addProperty("checkbox", s(a, "ad_mrdz").equals("1"));
				out.add(o);
			}
			return okList(out);
		});

		// AddAddressActivity / AddrListActivity.editAddr: add (no ad_id) or edit; ad_mrdz "1" makes it the only default.
		on("Czgwc/dzadd", r -> {
			String uid = r.get("userid");
			if (st().find("users", "user_id", uid) == null) {
				return res("0", "请先登录");
			}
			JsonObject a;
			if (r.get("ad_id").isEmpty()) {
				a = obj("ad_id", st().nextId("addresses", "ad_id"), "userid", uid);
			} else {
				a = st().find("addresses", "ad_id", r.get("ad_id"));
				if (a == null || !s(a, "userid").equals(uid)) {
					return res("0", "地址不存在");
				}
			}
			for (String k : new String[] {"ad_xm", "ad_tel", "ad_sheng", "ad_shi", "ad_adres"}) {
				if (r.get(k).isEmpty()) {
					return res("0", "请填写完整的收货地址");
				}
			}
			String sheng = areaName(r.get("ad_sheng"), r.get("ad_sheng").equals(s(a, "ad_sheng_id")) ? s(a, "ad_sheng") : "");
			String shi = areaName(r.get("ad_shi"), r.get("ad_shi").equals(s(a, "ad_shi_id")) ? s(a, "ad_shi") : "");
			if (sheng.isEmpty() || shi.isEmpty()) {
				return res("0", "请选择所在地区");
			}
			a.addProperty("ad_sheng", sheng);
			a.addProperty("ad_shi", shi);
			a.addProperty("ad_sheng_id", r.get("ad_sheng"));
			a.addProperty("ad_shi_id", r.get("ad_shi"));
			for (String k : new String[] {"ad_xm", "ad_tel", "ad_yb", "ad_adres"}) {
				a.addProperty(k, r.get(k));
			}
			a.addProperty("ad_mrdz", r.get("ad_mrdz").equals("1") ? "1" : "2");
			if (r.get("ad_mrdz").equals("1")) {
				for (JsonObject o : st().all("addresses", o -> s(o, "userid").equals(uid))) {
					o.addProperty("ad_mrdz", "2");
				}
				a.addProperty("ad_mrdz", "1");
			}
			if (r.get("ad_id").isEmpty()) {
				st().list("addresses").add(a);
			}
			return res("1", "保存成功");
		});

		// AddrListActivity.deleteAddr.
		on("Czgwc/dzdel", r -> {
			JsonObject a = st().find("addresses", "ad_id", r.get("ad_id"));
			if (a == null || !s(a, "userid").equals(r.get("userid"))) {
				return res("0", "地址不存在");
			}
			st().list("addresses").remove(a);
			return res("1", "删除成功");
		});

		// ---- checkout ----

		// GoodsDetaileActivity / BlanceActivity.getNowBuyInfo -> JSBean: one goods bought now; 4 = not enough stock {kcsum}.
		on("CzCart/buyNow", r -> {
			JsonObject g = goods(r.get("prodId"));
			long num = (long) d(r.get("sum"));
			if (!onSale(g) || num <= 0) {
				return res("0", "商品已下架");
			}
			String[] ps = priceStock(g, r.get("prodGg"));
			if (ps == null) {
				return res("0", "请选择商品规格");
			}
			if (num > d(ps[1])) {
				return obj("result", "4", "msg", "库存不足", "data", obj("kcsum", ps[1]));
			}
			JsonObject sh = shop(s(g, "p_dpid"));
			List<JsonObject> one = new ArrayList<>();
			one.add(g);
			return obj("result", "1", "msg", "成功", "data", obj("shopName", s(sh, "dp_name"), "shopPic", st().prefix() + s(sh, "dp_pic"),
					"prod_name", s(g, "p_title"), "prod_pic", pic(g, "200"), "prod_price", ps[0], "prod_sum", String.valueOf(num),
					"prod_buyGg", r.get("prodGg"), "freId", s(sh, "dp_id"), "freData", freData(one),
					"platCoupon", platCoupons(r.get("userId"), d(ps[0]) * num), "credits", new JsonArray()));
		});

		// BlanceActivity.getBlanceInfo -> GwcJSBean: the chosen cart lines by shop, one freight group a shop.
		on("CzCart/calculate", r -> {
			String uid = r.get("userId");
			Map<String, List<JsonObject>> by = new LinkedHashMap<>();
			double total = 0;
			for (String id : ids(r.get("cartId"))) {
				JsonObject c = st().find("carts", "gwc_id", id);
				JsonObject g = c == null || !s(c, "userid").equals(uid) ? null : goods(s(c, "p_id"));
				if (!onSale(g)) {
					return obj("result", "0", "msg", "商品已下架或不在购物车中");
				}
				String[] ps = priceStock(g, s(c, "g_gwcgg"));
				if (ps == null || n(c, "num") > d(ps[1])) {
					return obj("result", "0", "msg", s(g, "p_title") + " 库存不足");
				}
				total += d(ps[0]) * n(c, "num");
				by.computeIfAbsent(s(g, "p_dpid"), k -> new ArrayList<>()).add(c);
			}
			if (by.isEmpty()) {
				return obj("result", "0", "msg", "请选择商品");
			}
			JsonArray prod = new JsonArray();
			for (Map.Entry<String, List<JsonObject>> e : by.entrySet()) {
				JsonObject sh = shop(e.getKey());
				JsonArray lines = new JsonArray();
				List<JsonObject> gl = new ArrayList<>();
				for (JsonObject c : e.getValue()) {
					JsonObject g = goods(s(c, "p_id"));
					gl.add(g);
					lines.add(obj("prod_id", s(g, "p_id"), "prod_cartId", s(c, "gwc_id"), "prod_name", s(g, "p_title"), "prod_pic", pic(g, "200"),
							"prod_buyGg", s(c, "g_gwcgg"), "prod_price", priceStock(g, s(c, "g_gwcgg"))[0], "prod_sum", s(c, "num")));
				}
				JsonArray son = new JsonArray();
				son.add(obj("cart_freId", e.getKey(), "cart_freData", freData(gl), "sonData", lines));
				prod.add(obj("cart_shopId", e.getKey(), "cart_shopName", s(sh, "dp_name"), "cart_shopPic", st().prefix() + s(sh, "dp_pic"), "sonData", son));
			}
			return obj("result", "1", "msg", "成功", "data", obj("prod", prod, "platCoupon", platCoupons(uid, total), "credits", new JsonArray()));
		});

		// BlanceActivity.payOrder: an order for one goods bought now -> {orderNumber, orderName, payPrice, isPay}.
		on("CzCart/buyNowOrder", r -> {
			String uid = r.get("userId");
			JsonObject addr = st().find("addresses", "ad_id", r.get("adresId"));
			if (addr == null || !s(addr, "userid").equals(uid)) {
				return res("0", "请选择收货地址");
			}
			JsonObject g = goods(r.get("prodId"));
			long num = (long) d(r.get("sum"));
			if (!onSale(g) || num <= 0) {
				return res("0", "商品已下架");
			}
			String[] ps = priceStock(g, r.get("prodGg"));
			if (ps == null || num > d(ps[1])) {
				return res("0", "库存不足");
			}
			JsonObject cu = coupon(r.get("platCouponId"));
			JsonObject held = held(uid, r.get("platCouponId"));
			if (!r.get("platCouponId").matches("0?") && (cu == null || held == null || !s(held, "state").equals("0") || expired(cu)
					|| d(cu, "coupon_meet") > d(ps[0]) * num)) {
				return res("0", "优惠券不可用");
			}
			List<JsonObject> one = new ArrayList<>();
			one.add(g);
			JsonArray fre = freData(one);
			List<Object[]> lines = new ArrayList<>();
			lines.add(new Object[] {g, r.get("prodGg"), num});
			List<JsonObject> orders = new ArrayList<>();
			orders.add(newOrder(uid, stamp("P"), shop(s(g, "p_dpid")), addr, lines, freight(fre, r.get("freType")),
					fre.size() == 0 ? "" : r.get("freType"), r.get("msg")));
			useCoupon(uid, r.get("platCouponId"), orders, d(ps[0]) * num);
			return batch(orders);
		});

		// BlanceActivity.submitOrder: one order a shop from orderData [{shopId, msg, freData:[{freType, cartId[], freId}]}];
		// the cart lines leave the cart.
		on("CzCart/plaOrder", r -> {
			String uid = r.get("userId");
			JsonObject addr = st().find("addresses", "ad_id", r.get("adresId"));
			if (addr == null || !s(addr, "userid").equals(uid)) {
				return res("0", "请选择收货地址");
			}
			JsonArray data = JsonParser.parseString(r.get("orderData").isEmpty() ? "[]" : r.get("orderData")).getAsJsonArray();
			List<Object[]> plan = new ArrayList<>();
			double total = 0;
			for (JsonElement e : data) {
				JsonObject sd = e.getAsJsonObject();
				List<Object[]> lines = new ArrayList<>();
				List<JsonObject> carts = new ArrayList<>();
				double fre = 0;
				String freType = "";
				for (JsonElement fe : sd.getAsJsonArray("freData")) {
					List<JsonObject> gl = new ArrayList<>();
					for (JsonElement ce : fe.getAsJsonObject().getAsJsonArray("cartId")) {
						JsonObject c = st().find("carts", "gwc_id", ce.getAsString());
						JsonObject g = c == null || !s(c, "userid").equals(uid) ? null : goods(s(c, "p_id"));
						String[] ps = g == null ? null : priceStock(g, s(c, "g_gwcgg"));
						if (!onSale(g) || ps == null || n(c, "num") > d(ps[1])) {
							return res("0", (g == null ? "商品" : s(g, "p_title")) + " 库存不足或已下架");
						}
						total += d(ps[0]) * n(c, "num");
						gl.add(g);
						carts.add(c);
						lines.add(new Object[] {g, s(c, "g_gwcgg"), n(c, "num")});
					}
					JsonArray fd = freData(gl);
					fre += freight(fd, s(fe.getAsJsonObject(), "freType"));
					freType = fd.size() == 0 ? freType : s(fe.getAsJsonObject(), "freType");
				}
				if (!lines.isEmpty()) {
					plan.add(new Object[] {shop(s((JsonObject) lines.get(0)[0], "p_dpid")), lines, fre, freType, s(sd, "msg"), carts});
				}
			}
			if (plan.isEmpty()) {
				return res("0", "请选择商品");
			}
			JsonObject cu = coupon(r.get("platCouponId"));
			JsonObject held = held(uid, r.get("platCouponId"));
			if (!r.get("platCouponId").matches("0?") && (cu == null || held == null || !s(held, "state").equals("0") || expired(cu)
					|| d(cu, "coupon_meet") > total)) {
				return res("0", "优惠券不可用");
			}
			String pay = stamp("P");
			List<JsonObject> orders = new ArrayList<>();
			for (Object[] p : plan) {
				@SuppressWarnings("unchecked")
				List<Object[]> lines = (List<Object[]>) p[1];
				orders.add(newOrder(uid, pay, (JsonObject) p[0], addr, lines, (Double) p[2], (String) p[3], (String) p[4]));
				for (Object c : (List<?>) p[5]) {
					st().list("carts").remove((JsonObject) c);
				}
			}
			useCoupon(uid, r.get("platCouponId"), orders, total);
			return batch(orders);
		});

		// SelectPayActivity.httpxiao: an unpaid order gives its platform coupon back.
		on("CzCart/privilege", r -> {
			List<JsonObject> l = unpaid(r.get("orderNumber"));
			l.removeIf(o -> !s(o, "userid").equals(r.get("userId")));
			if (l.isEmpty()) {
				return res("0", "订单不存在");
			}
			for (JsonObject o : l) {
				JsonObject dp = o.getAsJsonObject("dp");
				JsonObject u = held(r.get("userId"), s(o, "list_ptcouponid"));
				if (u != null && s(u, "state").equals("1")) {
					u.addProperty("state", "0");
					u.addProperty("order", "");
				}
				dp.addProperty("dp_price", money(d(dp, "dp_price") + d(dp, "ptcouponprice")));
				dp.addProperty("ptcouponprice", "0.00");
				dp.addProperty("dp_yhprice", "0.00");
				o.addProperty("list_ptcouponid", "");
			}
			return res("1", "优惠已恢复");
		});

		// ---- payment ----

		// SelectPayActivity.retureUrl -> PayFinishBean: marks paid only orders that owe nothing; others stay unpaid.
		on("Czgwc/returnurl", r -> {
			List<JsonObject> l = unpaid(r.get("orderid"));
			if (l.isEmpty()) {
				return res("0", "订单不存在或已支付");
			}
			if (!r.get("success").equals("1") || owed(l) > 0) {
				return res("0", "订单未支付");
			}
			for (JsonObject o : l) {
				o.getAsJsonObject("dp").addProperty("list_zfzt", "1");
				o.addProperty("list_paytime", String.valueOf(now()));
				for (JsonElement e : o.getAsJsonArray("allsp")) {
					JsonObject it = e.getAsJsonObject();
					it.addProperty("list_zfzt", "1");
					JsonObject g = goods(s(it, "list_cpid"));
					if (g != null) {
						g.addProperty("p_xl", String.valueOf(n(g, "p_xl") + n(it, "list_sum")));
					}
				}
			}
			JsonObject o = l.get(0);
			return ok(obj("dd_xm", s(o, "list_xm"), "dd_tel", s(o, "list_tel"), "dd_adres", s(o, "list_adres"), "order_total", money(owed(l))));
		});

		// WXPayUtil.getPrePay -> WXPayResult: WeChat pay parameters for what the order owes.
		on("Czwxpay/wxpay", r -> {
			List<JsonObject> l = unpaid(r.get("order"));
			return l.isEmpty() ? res("0", "订单不存在或已支付") : wxPay(r.get("order"), owed(l));
		});

		// ZFBPayUtil.getPrePay: Alipay order info for what the goods order owes.
		on("Czalipay/alipay", r -> {
			List<JsonObject> l = unpaid(r.get("order"));
			if (l.isEmpty()) {
				return obj("result", "0", "msg", "订单不存在或已支付", "data", "");
			}
			return obj("result", "1", "msg", "", "data", aliInfo(r.get("order"), owed(l), r.get("subject")));
		});

		// ZFBPayUtil.getPrePayfuwu: Alipay order info for a service order.
		on("CzServeAlipay/alipay", r -> {
			if (r.get("order").isEmpty() || d(r.get("total")) <= 0) {
				return obj("result", "0", "msg", "订单信息有误", "data", "");
			}
			return obj("result", "1", "msg", "", "data", aliInfo(r.get("order"), d(r.get("total")), r.get("subject")));
		});

		// ZFBPayUtil.httpYuPay: Alipay order info for a reservation's deposit (type 1) or balance (type 2), with its pay number.
		on("CzaniOrder/aliPayOrder", r -> {
			if (r.get("ordernumber").isEmpty() || !r.get("type").matches("[12]")) {
				return obj("result", "0", "msg", "订单信息有误", "data", "");
			}
			String pay = "A" + r.get("ordernumber") + r.get("type");
			return obj("result", "1", "msg", "", "data", aliInfo(pay, 0, r.get("type").equals("1") ? "预约定金" : "预约尾款"), "paynumber", pay);
		});

		// ---- coupons ----

		// CouponCenterActivity (prodId "0") / GoodsDetaileActivity -> UserCouponBean: platform coupons the user can still draw.
		on("CzCart/prodCoupon", r -> {
			String uid = r.get("userId");
			JsonArray out = new JsonArray();
			for (JsonObject c : st().all("coupons", c -> s(c, "dp_id").equals("0") && s(c, "coupon_code").isEmpty() && !expired(c)
					&& n(c, "coupon_num") > 0 && held(uid, s(c, "coupon_id")) == null)) {
				out.add(couponRow(c));
			}
			return ok(out);
		});

		// GoodsDetaileActivity.getDpCoupon -> BIZCouponDrawBean: the shop's coupons, isclaimed "1" when drawn.
		on("Czcoupon/couponreceive", r -> {
			JsonObject sh = shopOfUser(r.get("dpid"));
			JsonArray out = new JsonArray();
			for (JsonObject c : st().all("coupons", c -> sh != null && s(c, "dp_id").equals(s(sh, "dp_id")) && !expired(c))) {
				JsonObject o = couponRow(c);
				o.addProperty("id", s(c, "coupon_id"));
				o.addProperty("isclaimed", held(r.get("userid"), s(c, "coupon_id")) != null ? "1" : "0");
				out.add(o);
			}
			return ok(out);
		});

		// UserCouponAdapter / CouponCenterActivity.
		on("CzCart/drawCoupon", r -> {
			String why = draw(r.get("userId"), coupon(r.get("couponId")));
			return why.isEmpty() ? res("1", "领取成功") : res("0", why);
		});

		// GoodsDetaileActivity.drawCoupon: a shop coupon.
		on("Czcoupon/coupondraw", r -> {
			String why = draw(r.get("userid"), coupon(r.get("id")));
			return why.isEmpty() ? res("1", "领取成功") : res("0", why);
		});

		// MyCouponActivity.duihuan: a coupon by its redeem code.
		on("CzCart/exchangeCoupon", r -> {
			JsonObject c = null;
			for (JsonObject x : st().all("coupons", x -> !s(x, "coupon_code").isEmpty() && s(x, "coupon_code").equalsIgnoreCase(r.get("code")))) {
				c = x;
			}
			if (c == null) {
				return res("0", "兑换码无效");
			}
			String why = draw(r.get("userId"), c);
			return why.isEmpty() ? res("1", "兑换成功") : res("0", why.equals("您已领取过该优惠券") ? "该兑换码已兑换" : why);
		});

		// MyCouponActivity.getUserCoupon -> UserCouponBean: type 1 usable, 2 used, 3 expired; paged.
		on("CzCart/userCoupon", r -> ok(page(userCoupons(r.get("userId"), r.get("type")), r.get("page"), GoodsApi::couponRow)));

		// viewpager/FragmentUserCoupon -> UserCouponBean: type 1 usable, otherwise used and expired.
		on("Czcoupon/couponlist", r -> {
			List<JsonObject> l = userCoupons(r.get("userid"), r.get("type").equals("1") ? "1" : "2");
			if (!r.get("type").equals("1")) {
				l.addAll(userCoupons(r.get("userid"), "3"));
			}
			JsonArray out = new JsonArray();
			for (JsonObject c : l) {
				out.add(couponRow(c));
			}
			return ok(out);
		});

		// MyCouponActivity.httpdelete: only a coupon that can no longer be used.
		on("CzCart/delCoupon", r -> {
			String why = dropCoupon(r.get("userId"), r.get("couponId"));
			return why.isEmpty() ? res("1", "删除成功") : res("0", why);
		});

		// viewpager/FragmentUserCoupon.httpdelete.
		on("Czcoupon/coupondel", r -> {
			String why = dropCoupon(r.get("userid"), r.get("couponid"));
			return why.isEmpty() ? res("1", "删除成功") : res("0", why);
		});
	}
}
