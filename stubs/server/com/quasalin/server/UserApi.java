// Server replacement (test side): the buyer's account area. Goods orders (list, search, detail address,
// cancel/delete, re-pay, remind, confirm receipt, longer receipt, logistics, refunds and appeals, reviews),
// the user centre (profile, counters, nickname/sex/avatar, mobile), favourite goods and shops, WeChat account
// binding, the shop-opening application, the photo contest, the wiki, pet archives (detail, list, delete,
// feeding plan), pet kinds, lost/rescued pet notices, the search areas and the update notes.
// Orders are the "orders" records in the ObligBean shape: top-level times, address, pay number and express
// (list_kdgs company, list_kddh waybill number, list_trace extra steps), "dp" the shop part with the states,
// "allsp" the goods lines (a line's refund in "refund", its appeal in "appeal"). States: list_zfzt 0 unpaid,
// 1 paid; list_ddzt 0 open or awaiting shipment, 1 closed, 2 shipped, 3 received; list_plzt 1 reviewed;
// list_tkzt 0 none, 1 refund asked, 2 refused, 3 agreed, 4 refunded, 5 appealed.
package com.quasalin.server;

import static com.quasalin.server.Server.imgprefix;
import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Server.status;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class UserApi {
	static final int PAGE = 10;
	/** The user fields of UpdateInfoBean. */
	static final String[] USER_FIELDS = {"user_id", "user_name", "user_sex", "user_pic", "user_mobile", "user_isdp", "user_isdj"};
	/** The dated steps of a pet archive, "0" when not set. */
	static final String[] PET_DATES = {"pet_vaceDate", "pet_inExpgDate", "pet_outExpgDate", "pet_bathDate", "pet_phyDate"};

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Unix seconds as text in a pattern, "" when not set. */
	static String fmt(String secs, String pattern) {
		long t = num(secs);
		return t == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(t * 1000));
	}

	/** HttpResult with two image prefixes (shop pictures, goods pictures), as the order and favourite lists read. */
	static JsonObject ok2(Object data) {
		JsonObject o = ok(data);
		o.add("imgprefix", pair());
		return o;
	}

	static JsonArray pair() {
		JsonArray a = imgprefix();
		a.add(st().prefix());
		return a;
	}

	/** A number sent as text, 0 when it is none. */
	static long num(String v) {
		return v.matches("\\d+") ? Long.parseLong(v) : 0;
	}

	/** One page (1-based, PAGE rows) of l; without a page param all of it. */
	static <T> List<T> page(List<T> l, Server.Req r) {
		if (!r.p.containsKey("page")) {
			return l;
		}
		int p = (int) Math.max(1, num(r.get("page")));
		return l.subList(Math.min(l.size(), (p - 1) * PAGE), Math.min(l.size(), p * PAGE));
	}

	/** A list answer: the rows, or null data when there are none (an empty first page of a paged list is []). */
	static JsonArray rows(List<JsonObject> l, Server.Req r) {
		if (l.isEmpty() && !r.get("page").equals("1")) {
			return null;
		}
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	static JsonObject user(String id) {
		return st().find("users", "user_id", id);
	}

	/** A shop by its dp_id, else by its owner's user id (the app names shops either way). */
	static JsonObject shop(String id) {
		JsonObject sh = st().find("shops", "dp_id", id);
		return sh != null ? sh : st().find("shops", "user_id", id);
	}

	/** Adds a message for a user: "userpush" (buyer) or "shoppush" (seller). */
	static void push(String list, String uid, String type, String title, String sub, String img, String order) {
		st().list(list).add(obj("id", st().nextId(list, "id"), "userid", uid, "notify_type", type, "notify_title", title,
				"notify_subtitle", sub, "notify_date", String.valueOf(now()), "notify_imgurl", img, "orderid", order, "read", "0"));
	}

	// ---- orders ----

	static JsonObject order(String number) {
		return st().find("orders", "list_dplistnumber", number);
	}

	static JsonObject dp(JsonObject o) {
		return o.getAsJsonObject("dp");
	}

	static List<JsonObject> lines(JsonObject o) {
		List<JsonObject> l = new ArrayList<>();
		o.getAsJsonArray("allsp").forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	/** The goods line list_id of any order, with its order as [order, line], or null. */
	static JsonObject[] line(String id) {
		for (JsonObject o : st().all("orders", o -> true)) {
			for (JsonObject l : lines(o)) {
				if (s(l, "list_id").equals(id)) {
					return new JsonObject[] {o, l};
				}
			}
		}
		return null;
	}

	/** Sets a state on the order and on each of its goods lines. */
	static void state(JsonObject o, String field, String value) {
		dp(o).addProperty(field, value);
		lines(o).forEach(l -> l.addProperty(field, value));
	}

	/** The order's refund state follows its lines: the first line with one, else "0". */
	static void refundState(JsonObject o) {
		String tk = "0";
		for (JsonObject l : lines(o)) {
			if (!s(l, "list_tkzt").equals("0") && !s(l, "list_tkzt").isEmpty()) {
				tk = s(l, "list_tkzt");
				break;
			}
		}
		dp(o).addProperty("list_tkzt", tk);
	}

	static boolean unpaidOpen(JsonObject o) {
		return s(dp(o), "list_zfzt").equals("0") && s(dp(o), "list_ddzt").equals("0") && !s(dp(o), "list_djzt").equals("1");
	}

	/** An unpaid order (its stock is set aside) can still be paid while each of its goods is on shelf. */
	static String payable(JsonObject o) {
		if (!unpaidOpen(o)) {
			return s(dp(o), "ispay");
		}
		for (JsonObject l : lines(o)) {
			JsonObject g = st().find("goods", "p_id", s(l, "list_cpid"));
			if (g == null || !s(g, "p_issj").equals("1")) {
				return "0";
			}
		}
		return "1";
	}

	/** The order's times the screens read: unix seconds, "0" when not reached (list_date is the shipping time). */
	static final String[] TIMES = {"list_date", "list_createtime", "list_paytime", "list_receipt"};

	/** The order as the app reads it (ObligBean), with ispay worked out now and unset times "0". */
	static JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		for (String f : TIMES) {
			for (JsonObject part : new JsonObject[] {v, dp(v)}) {
				if (part.has(f)) {
					part.addProperty(f, f.equals("list_date") && n(dp(o), "list_ddzt") < 2 ? "0" : t0(s(part, f)));
				}
			}
		}
		dp(v).addProperty("ispay", payable(o));
		if (!dp(v).has("list_relate")) {
			dp(v).add("list_relate", new JsonArray());
		}
		return v;
	}

	static List<JsonObject> ordersOf(String uid, Predicate<JsonObject> test) {
		List<JsonObject> l = st().all("orders", o -> s(o, "userid").equals(uid) && test.test(o));
		l.sort(Comparator.comparingLong((JsonObject o) -> n(o, "list_createtime")).reversed());
		return l;
	}

	static List<JsonObject> views(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<>();
		l.forEach(o -> out.add(view(o)));
		return out;
	}

	/** The order-list tabs: each status param sent must match the order's state. */
	static boolean matches(JsonObject o, Server.Req r) {
		for (String f : new String[] {"zfzt", "ddzt", "tkzt", "plzt"}) {
			if (r.p.containsKey(f) && !r.get(f).equals(s(dp(o), "list_" + f))) {
				return false;
			}
		}
		return true;
	}

	/** The user-centre counters of a user's orders. */
	static long count(String uid, Predicate<JsonObject> test) {
		return ordersOf(uid, o -> test.test(dp(o))).size();
	}

	/** Logistics of a goods order, newest first: its own steps and any trace lines the seller added. */
	static JsonArray trace(JsonObject o) {
		List<String[]> steps = new ArrayList<>();
		steps.add(new String[] {s(o, "list_createtime"), "订单已提交，等待付款"});
		steps.add(new String[] {s(o, "list_paytime"), "订单已付款，等待卖家发货"});
		if (n(dp(o), "list_ddzt") >= 2) {
			steps.add(new String[] {s(dp(o), "list_date"), "卖家已发货，" + s(o, "list_kdgs") + "已揽收，运单号 " + s(o, "list_kddh")});
		}
		if (o.has("list_trace")) {
			for (JsonElement e : o.getAsJsonArray("list_trace")) {
				steps.add(new String[] {s(e.getAsJsonObject(), "time"), s(e.getAsJsonObject(), "con")});
			}
		}
		steps.add(new String[] {s(dp(o), "list_receipt"), "已签收，感谢使用" + s(o, "list_kdgs")});
		steps.removeIf(x -> num(x[0]) == 0);
		steps.sort(Comparator.comparingLong((String[] x) -> Long.parseLong(x[0])).reversed());
		JsonArray out = new JsonArray();
		for (String[] x : steps) {
			out.add(obj("con", x[1], "time", fmt(x[0], "yyyy-MM-dd HH:mm:ss")));
		}
		return out;
	}

	/** A time field for the refund detail: unix seconds, "0" when not reached. */
	static String t0(String v) {
		return v.isEmpty() ? "0" : v;
	}

	/** The shop's owner, who gets the seller messages of an order. */
	static String seller(JsonObject o) {
		JsonObject sh = shop(s(dp(o), "dp_id"));
		return sh == null ? "" : s(sh, "user_id");
	}

	// ---- pets ----

	static LocalDate date(String v) {
		try {
			return LocalDate.parse(v);
		} catch (Exception e) {
			return null;
		}
	}

	static String catName(String id) {
		JsonObject c = st().find("categories", "cat_id", id);
		return c == null ? "" : s(c, "cat_name");
	}

	/** A pet archive as CwBean reads it: pet_pic a full URL, sex GG/MM ("0" none), unset dates "0". */
	static JsonObject pet(JsonObject p) {
		JsonObject v = p.deepCopy();
		v.addProperty("pet_pic", s(p, "pet_pic").isEmpty() ? "" : st().prefix() + s(p, "pet_pic"));
		v.addProperty("pet_sex", s(p, "pet_sex").equals("1") ? "GG" : s(p, "pet_sex").equals("2") ? "MM" : "0");
		v.addProperty("pet_sex_old", s(p, "pet_sex"));
		v.addProperty("pet_birthday_param", s(p, "pet_birthday").isEmpty() ? "0" : s(p, "pet_birthday"));
		v.addProperty("pet_hometime_param", s(p, "pet_hometime").isEmpty() ? "0" : s(p, "pet_hometime"));
		v.addProperty("pet_weight_old", s(p, "pet_weight"));
		v.addProperty("pet_breed_name", catName(s(p, "pet_breed")));
		v.addProperty("pet_breed_cate_name", catName(s(p, "pet_breed_cate")));
		v.addProperty("pet_brand_old", s(p, "pet_brand"));
		List<String> names = new ArrayList<>();
		for (String id : s(p, "pet_brand").split(",")) {
			JsonObject b = st().find("brands", "pb_id", id);
			if (b != null) {
				names.add(s(b, "pb_name"));
			}
		}
		v.addProperty("pet_brand_name", String.join(",", names));
		v.addProperty("pet_status", s(p, "pet_status").isEmpty() ? "0" : s(p, "pet_status"));
		v.addProperty("pet_vaceCateName", s(p, "pet_vaceCate").isEmpty() ? "0" : s(p, "pet_vaceCate"));
		for (String f : PET_DATES) {
			v.addProperty(f, s(p, f).isEmpty() ? "0" : s(p, f));
		}
		v.addProperty("pet_isRemind", s(p, "pet_isRemind").equals("1") ? "1" : "0");
		return v;
	}

	/** The list summary (MycwBean): how complete the archive is, days at home, age in months and as y/m. */
	static JsonObject petSummary(JsonObject p) {
		JsonObject v = pet(p);
		String[] filled = {"pet_name", "pet_pic", "pet_sex", "pet_birthday", "pet_weight", "pet_hometime", "pet_isjy",
				"pet_breed_cate", "pet_brand", "pet_vaceDate", "pet_inExpgDate", "pet_outExpgDate", "pet_bathDate", "pet_phyDate"};
		int have = 0;
		for (String f : filled) {
			have += s(p, f).isEmpty() || s(p, f).equals("未知") ? 0 : 1;
		}
		v.addProperty("pet_integrity", String.valueOf(have * 100 / filled.length));
		LocalDate today = LocalDate.now();
		LocalDate home = date(s(p, "pet_hometime"));
		v.addProperty("pet_homeday", home == null || home.isAfter(today) ? "0" : String.valueOf(ChronoUnit.DAYS.between(home, today)));
		LocalDate born = date(s(p, "pet_birthday"));
		Period age = born == null || born.isAfter(today) ? null : Period.between(born, today);
		v.addProperty("pet_birthday_age", age == null ? "0" : String.valueOf(Math.max(1, age.toTotalMonths())));
		v.add("pet_birthday_diff", obj("y", age == null ? "0" : String.valueOf(age.getYears()), "m", age == null ? "0" : String.valueOf(age.getMonths())));
		return v;
	}

	/** The feeding-plan text of one part whose selector fits the pet (a breed, a breed list, an upper bound). */
	static String plan(String part, JsonObject p, double amount) {
		for (JsonObject f : st().all("feedplans", f -> s(f, "part").equals(part))) {
			boolean breed = s(f, "breed").isEmpty() || s(f, "breed").equals(s(p, "pet_breed"));
			boolean cate = s(f, "cates").isEmpty() || Arrays.asList(s(f, "cates").split(",")).contains(s(p, "pet_breed_cate"));
			boolean upto = s(f, "upto").isEmpty() || amount <= Double.parseDouble(s(f, "upto"));
			if (breed && cate && upto) {
				return s(f, "content");
			}
		}
		return "";
	}

	// ---- wiki ----

	/** A wiki article as WiKiGoodsBean reads it: bk_pic the full picture URLs. */
	static JsonObject article(JsonObject a) {
		JsonObject v = pick(a, "bk_id", "bk_title", "bk_remark", "bk_type", "bk_date", "bk_isrecommend", "bk_istop");
		JsonArray pics = new JsonArray();
		a.getAsJsonArray("bk_pic").forEach(e -> pics.add(st().prefix() + e.getAsString()));
		v.add("bk_pic", pics);
		return v;
	}

	/** Articles, pinned first, then newest first ("yyyy-MM-dd HH:mm:ss" sorts as text). */
	static List<JsonObject> articles(Predicate<JsonObject> test) {
		List<JsonObject> l = st().all("wikis", test);
		l.sort(Comparator.comparing((JsonObject a) -> s(a, "bk_istop")).thenComparing(a -> s(a, "bk_date")).reversed());
		return l;
	}

	static JsonArray articleRows(List<JsonObject> l) {
		JsonArray out = new JsonArray();
		l.forEach(a -> out.add(article(a)));
		return out;
	}

	// ---- the rest ----

	static JsonObject userInfo(JsonObject u) {
		return pick(u, USER_FIELDS);
	}

	/** The shop-opening application fields (RENQIBean / VerifySettledBean), "" when not filled. */
	static final String[] RZ_FIELDS = {"rz_adds", "rz_email", "rz_kdlx", "rz_qymc", "rz_sfz", "rz_sfzfm", "rz_sfzzm", "rz_swdjz",
			"rz_tel", "rz_type", "rz_wx", "rz_xm", "rz_yyzz", "rz_yyzzadds", "rz_yyzzhm", "rz_zfb", "rz_zzjgdmz", "rz_zzjgdmzh",
			"rz_dpmc", "rz_dplogo", "rz_dpjj", "rz_sbzcz", "rz_ppsqs", "rz_tmmc", "rz_tmdz", "rz_jdmc", "rz_jddz", "rz_cdkey", "rz_zt"};

	/** A user's contest entries as SubmissionResultBean reads them, with the picture prefix. */
	static JsonObject entries(String result, String uid) {
		JsonArray out = new JsonArray();
		for (JsonObject c : st().all("contest_entries", c -> s(c, "culture_userid").equals(uid))) {
			out.add(c.deepCopy());
		}
		return obj("result", result, "msg", result.equals("4") ? "您已参加过本次活动" : "提交成功", "data", out, "imgprefix", imgprefix());
	}

	/** The comma list or JSON array of ids the app sends. */
	static List<String> idList(String v) {
		List<String> l = new ArrayList<>();
		if (v.startsWith("[")) {
			JsonParser.parseString(v).getAsJsonArray().forEach(e -> l.add(e.getAsString()));
		} else if (!v.isEmpty()) {
			l.addAll(Arrays.asList(v.split(",")));
		}
		return l;
	}

	static void register() {
		orders();
		member();
		account();
		content();
		pets();
	}

	static void orders() {
		// FragmentUserOrder (page, tabs by zfzt/ddzt/tkzt/plzt), AllOrderActivity, ObligActivity (zfzt 0): the
		// user's orders, newest first; imgprefix = [shop pictures, goods pictures].
		on("Czorder/orderlist", r -> ok2(rows(page(views(ordersOf(r.get("userid"), o -> matches(o, r))), r), r)));

		// OrdersearchresultsActivity: the user's orders whose number or goods name holds the keyword.
		on("Czorder/searchorder", r -> {
			String key = r.get("search");
			return ok2(rows(page(views(ordersOf(r.get("userid"), o -> s(o, "list_dplistnumber").contains(key)
					|| lines(o).stream().anyMatch(l -> s(l, "list_cpname").contains(key)))), r), r));
		});

		// Cancel an unpaid order (it closes; its stock comes back, and its platform coupon when no other open
		// order uses it; it leaves its fellows' list_relate), or delete a closed or finished one.
		on("Czorder/orderdel", r -> {
			JsonObject o = order(r.get("order"));
			if (o == null || !s(o, "userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			JsonObject d = dp(o);
			if (unpaidOpen(o)) {
				state(o, "list_ddzt", "1");
				String no = s(o, "list_dplistnumber"), uid = s(o, "userid"), cid = s(o, "list_ptcouponid");
				for (JsonObject l : lines(o)) {
					JsonObject g = st().find("goods", "p_id", s(l, "list_cpid"));
					if (g != null) {
						GoodsApi.takeStock(g, s(l, "list_cpgg"), -n(l, "list_sum"));
					}
				}
				if (!cid.isEmpty() && st().all("orders", x -> x != o && s(x, "userid").equals(uid) && s(x, "list_ptcouponid").equals(cid)
						&& !s(dp(x), "list_ddzt").equals("1")).isEmpty()) {
					for (JsonObject uc : st().all("usercoupons", uc -> s(uc, "userid").equals(uid) && s(uc, "coupon_id").equals(cid))) {
						uc.addProperty("state", "0");
						uc.addProperty("order", "");
					}
				}
				for (JsonElement e : d.has("list_relate") ? d.getAsJsonArray("list_relate").deepCopy() : new JsonArray()) {
					JsonObject other = order(e.getAsString());
					if (other != null && dp(other).has("list_relate")) {
						dp(other).getAsJsonArray("list_relate").remove(new JsonPrimitive(no));
					}
				}
				d.add("list_relate", new JsonArray());
				return res("1", "订单已取消");
			}
			boolean closed = s(d, "list_zfzt").equals("0") && !s(d, "list_ddzt").equals("0");
			boolean done = s(d, "list_ddzt").equals("3") && s(d, "list_plzt").equals("1") && s(d, "list_tkzt").matches("0|2|3|4");
			if (closed || done || s(d, "list_djzt").equals("1")) {
				st().list("orders").remove(o);
				return res("1", "订单已删除");
			}
			return res("0", "订单当前状态不能取消");
		});

		// Pay now / pay together (ordernumber: one or more order numbers) -> SubOrderBean: a pay number for
		// those unpaid orders, their total and a name. Nothing is paid here.
		on("Czorder/zhorder", r -> {
			List<JsonObject> os = new ArrayList<>();
			for (String no : idList(r.get("ordernumber"))) {
				JsonObject o = order(no.trim());
				if (o == null || !s(o, "userid").equals(r.get("userid"))) {
					return res("0", "订单不存在");
				}
				if (!unpaidOpen(o) || !payable(o).equals("1")) {
					return res("0", "订单" + no + "已失效，不能付款");
				}
				os.add(o);
			}
			if (os.isEmpty()) {
				return res("0", "请选择订单");
			}
			Set<String> pays = new LinkedHashSet<>();
			os.forEach(o -> pays.add(s(o, "list_paynumber")));
			String pay = pays.iterator().next();
			if (pays.size() > 1 || pay.isEmpty() || st().all("orders", o -> s(o, "list_paynumber").equals(pay)).size() != os.size()) {
				String base = "P" + fmt(String.valueOf(now()), "yyyyMMddHHmmss");
				String fresh = base;
				for (int i = 1; st().find("orders", "list_paynumber", fresh) != null; i++) {
					fresh = base + "-" + i;
				}
				for (JsonObject o : os) {
					o.addProperty("list_paynumber", fresh);
				}
			}
			double price = 0;
			int goods = 0;
			for (JsonObject o : os) {
				price += Double.parseDouble(s(dp(o), "dp_price"));
				goods += lines(o).size();
			}
			String first = s(lines(os.get(0)).get(0), "list_cpname");
			return ok(obj("ddh", s(os.get(0), "list_paynumber"), "ddmc", goods > 1 ? first + "等" + goods + "件商品" : first,
					"ispay", "1", "price", String.format("%.2f", price)));
		});

		// UserOrderGroupAdapter: remind the seller to ship a paid order, once (4 = already reminded).
		on("Czorder/remind", r -> {
			JsonObject o = order(r.get("listnumber"));
			if (o == null || !s(dp(o), "list_zfzt").equals("1") || !s(dp(o), "list_ddzt").equals("0")) {
				return res("0", "订单不是待发货状态");
			}
			if (s(o, "list_remind").equals("1")) {
				return res("4", "卖家已收到发货提醒");
			}
			o.addProperty("list_remind", "1");
			push("shoppush", seller(o), "notify_seller", "买家提醒发货", "订单" + s(o, "list_dplistnumber") + "的买家提醒您尽快发货",
					"push/order.png", s(o, "list_dplistnumber"));
			return res("1", "提醒成功");
		});

		// UserOrderGroupAdapter: confirm receipt (ddzt "3") of a shipped order.
		on("Czorder/editordernew", r -> {
			JsonObject o = order(r.get("listnumber"));
			if (o == null || !s(dp(o), "list_ddzt").equals("2")) {
				return res("0", "订单不是待收货状态");
			}
			state(o, "list_ddzt", "3");
			String t = String.valueOf(now());
			o.addProperty("list_receipt", t);
			dp(o).addProperty("list_receipt", t);
			push("shoppush", seller(o), "notify_seller", "买家已确认收货", "订单" + s(o, "list_dplistnumber") + "买家已确认收货",
					"push/order.png", s(o, "list_dplistnumber"));
			return res("1", "确认收货成功");
		});

		// UserOrderGroupAdapter: take longer to receive a shipped order (type "2", day), once.
		on("Czorder/editorderstatus", r -> {
			JsonObject o = order(r.get("listnumber"));
			if (o == null || !s(dp(o), "list_ddzt").equals("2")) {
				return res("0", "订单不是待收货状态");
			}
			if (!s(dp(o), "list_isReciveDelayed").equals("0")) {
				return res("0", "已延长过收货时间");
			}
			dp(o).addProperty("list_isReciveDelayed", "1");
			o.addProperty("list_recivedays", r.get("day"));
			return res("1", "延长收货成功");
		});

		// QueryWLActivity -> GetWlgzBean {con, time}; "express" the company, "number" the waybill number.
		on("Czorder/logistics", r -> {
			JsonObject o = order(r.get("listnumber"));
			if (o == null || n(dp(o), "list_ddzt") < 2 || s(o, "list_kddh").isEmpty()) {
				return res("0", "订单尚未发货");
			}
			JsonObject out = ok(trace(o));
			out.addProperty("express", s(o, "list_kdgs"));
			out.addProperty("number", s(o, "list_kddh"));
			return out;
		});

		// HuotiDianOrderAdapter -> MyStoreKdsxBean: the express companies.
		on("Czorder/kdgs", r -> ok(st().list("express").deepCopy()));

		// RefundInfoActivity: a refund picture; data its path after imgprefix.
		on("Czorder/pic", r -> {
			byte[] pic = r.files.get("pic");
			return pic == null || pic.length == 0 ? res("0", "请选择图片") : ok(ServiceApi.keepUpload(r.get("userid"), "refund", ".jpg", pic));
		});

		// RefundInfoActivity: ask a refund of one goods line (id) of a paid order; the seller is told.
		on("Czorder/refund", r -> {
			JsonObject[] ol = line(r.get("id"));
			if (ol == null || !s(ol[0], "list_dplistnumber").equals(r.get("listnumber"))) {
				return res("0", "订单不存在");
			}
			JsonObject o = ol[0], l = ol[1];
			if (!s(dp(o), "list_zfzt").equals("1") || !s(l, "list_tkzt").equals("0")) {
				return res("0", "该商品不能申请退款");
			}
			if (r.get("reason").isEmpty()) {
				return res("0", "请选择退款原因");
			}
			l.addProperty("list_tkzt", "1");
			l.add("refund", obj("cause", r.get("reason"), "explain", r.get("explain"), "photopic", r.get("photopic"),
					"time", String.valueOf(now()), "price", String.format("%.2f", Double.parseDouble(s(l, "list_cpprice")) * n(l, "list_sum")),
					"reject", ""));
			refundState(o);
			String no = s(o, "list_dplistnumber");
			push("shoppush", seller(o), "notify_seller", "买家申请退款", "订单" + no + "的买家申请退款：" + r.get("reason"), "push/order.png", no);
			push("userpush", s(o, "userid"), "notify_aftersale", "售后通知", "您的退款申请已提交，等待卖家处理",
					s(l, "list_pic") + "200" + s(l, "pictype"), no);
			return res("1", "提交成功");
		});

		// RefundOrderDetaileActivity / MyStoreOdDelActivity -> MyStoreTkxqBean: a line's refund and its order's times.
		on("Czorder/refundcheck", r -> {
			JsonObject[] ol = line(r.get("id"));
			if (ol == null || !ol[1].has("refund")) {
				return res("0", "没有退款申请");
			}
			JsonObject o = ol[0], f = ol[1].getAsJsonObject("refund");
			JsonObject d = obj("cause", s(f, "cause"), "time", fmt(s(f, "time"), "yyyy-MM-dd HH:mm"), "explain", s(f, "explain"),
					"photopic", s(f, "photopic").isEmpty() ? "" : st().prefix() + s(f, "photopic"), "dpname", s(dp(o), "dp_name"),
					"price", s(f, "price"), "list_createtime", t0(s(o, "list_createtime")), "list_paytime", t0(s(o, "list_paytime")),
					"list_date", n(dp(o), "list_ddzt") >= 2 ? t0(s(dp(o), "list_date")) : "0", "list_receipt", t0(s(dp(o), "list_receipt")));
			if (!s(f, "reject").isEmpty()) {
				d.addProperty("reject", s(f, "reject"));
			}
			return ok(d);
		});

		// SubmitAppealActivity: appeal a refused refund of a line (ddid) of the user's order.
		on("Czorder/appeal", r -> {
			JsonObject[] ol = line(r.get("ddid"));
			if (ol == null || !s(ol[0], "userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			if (!s(ol[1], "list_tkzt").equals("2")) {
				return res("0", "只有被驳回的退款才能申诉");
			}
			if (r.get("con").isEmpty()) {
				return res("0", "请填写申诉理由");
			}
			ol[1].addProperty("list_tkzt", "5");
			ol[1].add("appeal", obj("con", r.get("con"), "time", String.valueOf(now()), "zt", "0"));
			refundState(ol[0]);
			return res("1", "提交成功");
		});

		// MyStoreOdDelActivity -> MyStoreSsxqBean {zt, time, con}: the appeal of a line.
		on("Czorder/appealcheck", r -> {
			JsonObject[] ol = line(r.get("id"));
			if (ol == null || !ol[1].has("appeal")) {
				return res("0", "没有申诉");
			}
			JsonObject a = ol[1].getAsJsonObject("appeal");
			return ok(obj("zt", s(a, "zt"), "time", fmt(s(a, "time"), "yyyy-MM-dd HH:mm"), "con", s(a, "con")));
		});

		// ProductEvaluateActivity: review a received order (json {listnumber, wlsd, fwtd, data [{ddid, msxf,
		// photopic, con}]}): one review per goods line, the order becomes reviewed.
		on("Czmember/discuss", r -> {
			JsonObject j = JsonParser.parseString(r.get("json").isEmpty() ? "{}" : r.get("json")).getAsJsonObject();
			JsonObject o = order(s(j, "listnumber"));
			if (o == null || !s(o, "userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			if (!s(dp(o), "list_ddzt").equals("3") || s(dp(o), "list_plzt").equals("1")) {
				return res("0", "该订单不能评价");
			}
			for (JsonElement e : j.getAsJsonArray("data")) {
				JsonObject pj = e.getAsJsonObject();
				JsonObject[] ol = line(s(pj, "ddid"));
				if (ol == null || ol[0] != o) {
					continue;
				}
				JsonArray pics = new JsonArray();
				idList(s(pj, "photopic")).forEach(pics::add);
				st().list("reviews").add(obj("pl_id", st().nextId("reviews", "pl_id"), "p_id", s(ol[1], "list_cpid"),
						"userid", r.get("userid"), "pl_msxf", String.valueOf((long) Double.parseDouble(s(pj, "msxf"))),
						"pl_con", s(pj, "con"), "pl_gg", s(ol[1], "list_cpgg"), "pl_date", fmt(String.valueOf(now()), "yyyy-MM-dd"),
						"pl_pic", pics, "pl_listid", s(ol[1], "list_id"), "dp_id", s(dp(o), "dp_id"), "pl_wlsd", s(j, "wlsd"),
						"pl_fwtd", s(j, "fwtd")));
			}
			dp(o).addProperty("list_plzt", "1");
			return res("1", "评论成功");
		});

		// ProductEvaluateActivity: a review picture; data its path after imgprefix.
		on("Czmember/plpic", r -> {
			byte[] pic = r.files.get("pic");
			return pic == null || pic.length == 0 ? res("0", "请选择图片") : ok(ServiceApi.keepUpload(r.get("userid"), "review", ".jpg", pic));
		});
	}

	static void member() {
		// UserCentrePage -> UserInfoTjnumBean: how many goods and shops the user keeps.
		on("Czmember/memcount", r -> {
			String uid = r.get("userid");
			return ok(obj("prodsum", String.valueOf(st().all("favgoods", f -> s(f, "userid").equals(uid)).size()),
					"dpsum", String.valueOf(st().all("favshops", f -> s(f, "userid").equals(uid)).size())));
		});

		// GoodsDetaileActivity / CollectGoodsActivity / CollectGoodsAdapter: option "1" asks, "2" keeps or lets
		// go a goods; data "1" kept, "0" not.
		on("Czmember/collectprod", r -> {
			String uid = r.get("userid"), pid = r.get("p_id");
			if (user(uid) == null || st().find("goods", "p_id", pid) == null) {
				return obj("result", "0", "msg", "请先登录", "data", "0");
			}
			List<JsonObject> have = st().all("favgoods", f -> s(f, "userid").equals(uid) && s(f, "p_id").equals(pid));
			if (r.get("option").equals("2")) {
				if (have.isEmpty()) {
					st().list("favgoods").add(obj("userid", uid, "p_id", pid, "date", String.valueOf(now())));
				} else {
					have.forEach(st().list("favgoods")::remove);
				}
				return obj("result", "1", "msg", have.isEmpty() ? "收藏成功" : "已取消收藏", "data", have.isEmpty() ? "1" : "0");
			}
			return obj("result", "1", "msg", "", "data", have.isEmpty() ? "0" : "1");
		});

		// CollectGoodsActivity: let go the chosen goods (p_id a JSON array of ids).
		on("Czmember/cancelcollect", r -> {
			List<String> ids = idList(r.get("p_id"));
			String uid = r.get("userid");
			st().all("favgoods", f -> s(f, "userid").equals(uid) && ids.contains(s(f, "p_id"))).forEach(st().list("favgoods")::remove);
			return res("1", "删除成功");
		});

		// CollectGoodsActivity / CollectBabyFragment -> CollectGoodsBean: the kept goods, newest first.
		on("Czmember/colprolist", r -> {
			String uid = r.get("userid");
			List<JsonObject> fav = st().all("favgoods", f -> s(f, "userid").equals(uid));
			fav.sort(Comparator.comparingLong((JsonObject f) -> n(f, "date")).reversed());
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : fav) {
				JsonObject g = st().find("goods", "p_id", s(f, "p_id"));
				if (g != null) {
					JsonObject v = pick(g, "p_id", "p_title", "p_photopic", "p_bbjg", "p_dpid", "p_fhdq", "p_xl", "pictype");
					JsonObject sh = shop(s(g, "p_dpid"));
					v.addProperty("p_userid", sh == null ? "" : s(sh, "user_id"));
					out.add(v);
				}
			}
			return ok(rows(out, r));
		});

		// FollowdpActivity / CollectStoreAdapter / Shop_introduction: option "1" asks, "2" follows or stops
		// following a shop (its fans count follows); data "1" followed, "0" not.
		on("Czmember/collectdp", r -> {
			String uid = r.get("userid");
			JsonObject sh = shop(r.get("dp_id"));
			if (user(uid) == null || sh == null) {
				return obj("result", "0", "msg", "店铺不存在", "data", "0");
			}
			String dpid = s(sh, "dp_id");
			List<JsonObject> have = st().all("favshops", f -> s(f, "userid").equals(uid) && s(f, "dp_id").equals(dpid));
			if (r.get("option").equals("2")) {
				if (have.isEmpty()) {
					st().list("favshops").add(obj("userid", uid, "dp_id", dpid, "date", String.valueOf(now())));
				} else {
					have.forEach(st().list("favshops")::remove);
				}
				sh.addProperty("dp_gz", String.valueOf(Math.max(0, n(sh, "dp_gz") + (have.isEmpty() ? 1 : -1))));
				return obj("result", "1", "msg", have.isEmpty() ? "关注成功" : "取消关注成功", "data", have.isEmpty() ? "1" : "0");
			}
			return obj("result", "1", "msg", "", "data", have.isEmpty() ? "0" : "1");
		});

		// FollowdpActivity / CollectStoreFragment -> CollectStoreBean: the followed shops with their goods on
		// shelf, sales and three best sellers; imgprefix = [shop pictures, goods pictures].
		on("Czmember/coldplist", r -> {
			String uid = r.get("userid");
			List<JsonObject> fav = st().all("favshops", f -> s(f, "userid").equals(uid));
			fav.sort(Comparator.comparingLong((JsonObject f) -> n(f, "date")).reversed());
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : fav) {
				JsonObject sh = shop(s(f, "dp_id"));
				if (sh == null) {
					continue;
				}
				List<JsonObject> gs = st().all("goods", g -> s(g, "p_dpid").equals(s(sh, "dp_id")) && s(g, "p_issj").equals("1"));
				gs.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
				JsonArray tj = new JsonArray();
				gs.stream().limit(3).forEach(g -> tj.add(pick(g, "p_id", "p_bbjg", "p_dpid", "p_photopic", "pictype")));
				out.add(obj("dp_id", s(sh, "dp_id"), "dp_name", s(sh, "dp_name"), "dp_photopic", s(sh, "dp_pic"),
						"prodsum", String.valueOf(gs.size()), "xssum", String.valueOf(gs.stream().mapToLong(g -> n(g, "p_xl")).sum()),
						"tjprod", tj));
			}
			return ok2(rows(out, r));
		});

		// MyStoreIssueActivity / MyStoreBbglWsjAdapter: 1 the user's shop has its name and picture, 4 not yet.
		on("Czmember/checkdpinfo", r -> {
			JsonObject sh = st().find("shops", "user_id", r.get("userid"));
			if (sh == null) {
				return res("0", "您还没有店铺");
			}
			return s(sh, "dp_name").isEmpty() || s(sh, "dp_pic").isEmpty() ? res("4", "请先完善店铺信息") : res("1", "店铺信息完整");
		});

		// SearchActivity -> AreaBean: the places goods on shelf ship from (no status field).
		on("Czarea/getSearchArea", r -> {
			Set<String> areas = new LinkedHashSet<>();
			st().all("goods", g -> s(g, "p_issj").equals("1") && !s(g, "p_fhdq").isEmpty()).forEach(g -> areas.add(s(g, "p_fhdq")));
			JsonArray out = new JsonArray();
			areas.forEach(out::add);
			return obj("result", "1", "msg", "", "data", out);
		});

	}

	static void account() {
		// UserCentrePage -> UpdateInfoBean: the user's profile and the counts of the order tabs.
		on("Czreg/loginhy", r -> {
			String uid = r.get("userid");
			JsonObject u = user(uid);
			if (u == null) {
				return res("0", "用户不存在");
			}
			JsonObject d = userInfo(u);
			d.addProperty("paysum", String.valueOf(count(uid, p -> s(p, "list_zfzt").equals("0") && s(p, "list_ddzt").equals("0")
					&& !s(p, "list_djzt").equals("1"))));
			d.addProperty("sendsum", String.valueOf(count(uid, p -> s(p, "list_zfzt").equals("1") && s(p, "list_ddzt").equals("0")
					&& s(p, "list_tkzt").equals("0"))));
			d.addProperty("receiptsum", String.valueOf(count(uid, p -> s(p, "list_ddzt").equals("2") && s(p, "list_tkzt").equals("0"))));
			d.addProperty("discusssum", String.valueOf(count(uid, p -> s(p, "list_ddzt").equals("3") && s(p, "list_plzt").equals("0")
					&& s(p, "list_tkzt").equals("0"))));
			d.addProperty("aftersalesum", String.valueOf(count(uid, p -> s(p, "list_tkzt").equals("1") || s(p, "list_tkzt").equals("5"))));
			return ok(d);
		});

		// UpdateInfoActivity (user_name) / SetActivity (user_sex, or the avatar file user_pic) -> UpdateInfoBean.
		on("Czreg/xgreg", r -> {
			JsonObject u = user(r.get("userid"));
			if (u == null) {
				return res("0", "用户不存在");
			}
			if (r.p.containsKey("user_name")) {
				if (r.get("user_name").isEmpty()) {
					return res("0", "昵称不能为空");
				}
				u.addProperty("user_name", r.get("user_name"));
			}
			if (r.p.containsKey("user_sex")) {
				if (!r.get("user_sex").matches("[12]")) {
					return res("0", "性别不正确");
				}
				u.addProperty("user_sex", r.get("user_sex"));
			}
			byte[] pic = r.files.get("user_pic");
			if (pic != null && pic.length > 0) {
				u.addProperty("user_pic", ServiceApi.keepUpload(s(u, "user_id"), "avatar", ".jpg", pic));
			}
			return ok(userInfo(u));
		});

		// UdpMobileActivity: a new mobile number for the user (not one another account has).
		on("Czreg/xgtel", r -> {
			JsonObject u = user(r.get("userid"));
			String mobile = r.get("mobile");
			if (u == null) {
				return res("0", "用户不存在");
			}
			if (!mobile.matches("1\\d{10}")) {
				return res("0", "手机号格式不正确");
			}
			JsonObject other = st().find("users", "user_mobile", mobile);
			if (other != null && other != u) {
				return res("0", "该手机号已被其他账号使用");
			}
			u.addProperty("user_mobile", mobile);
			return res("1", "修改成功");
		});

		// WXBindToCzActivity: a new account for a WeChat user (mobile + password) -> LoginBean.
		on("Czloginapi/regmember", r -> {
			String mobile = r.get("mobile");
			if (st().find("users", "user_mobile", mobile) != null) {
				return res("0", "该手机号已注册，请绑定已有账号");
			}
			if (!mobile.matches("1\\d{10}") || r.get("pass").isEmpty()) {
				return res("0", "请填写正确的手机号和密码");
			}
			JsonObject u = AccountApi.newUser(mobile, r.get("pass"));
			if (!r.get("name").isEmpty()) {
				u.addProperty("user_name", r.get("name"));
			}
			u.addProperty("wx_openid", r.get("openid"));
			AccountApi.setPushid(u, r.get("pushid"));
			return ok(AccountApi.loginData(u));
		});

		// WXBindToCzActivity: bind a WeChat user to an existing account -> LoginBean; 3 wrong password, 4 no user.
		on("Czloginapi/boundopenid", r -> {
			JsonObject u = st().find("users", "user_mobile", r.get("user_mobile"));
			if (u == null) {
				return res("4", "用户不存在");
			}
			if (!s(u, "user_pass").equalsIgnoreCase(r.get("user_pass"))) {
				return res("3", "用户名或密码不正确");
			}
			u.addProperty("wx_openid", r.get("openid"));
			AccountApi.setPushid(u, r.get("pushid"));
			return ok(AccountApi.loginData(u));
		});

		// BindMobileActivity: a mobile number and password for the signed-in account.
		on("Czloginapi/setpass", r -> {
			JsonObject u = user(r.get("userid"));
			String mobile = r.get("mobile");
			if (u == null) {
				return res("0", "用户不存在");
			}
			JsonObject other = st().find("users", "user_mobile", mobile);
			if (!mobile.matches("1\\d{10}") || r.get("pass").isEmpty() || (other != null && other != u)) {
				return res("0", other != null && other != u ? "该手机号已被其他账号使用" : "请填写正确的手机号和密码");
			}
			u.addProperty("user_mobile", mobile);
			u.addProperty("user_pass", r.get("pass"));
			return res("1", "设置成功");
		});

		// StoreTypeActivity / PerfectInfoActivity / OpendpQIActivity / UserCentrePage: the user's shop-opening
		// application (every rz_ field, data.imgprefix); 4 = already handed in (rz_zt "3").
		on("Czsjrz/sjyz", r -> {
			JsonObject a = st().find("shopapps", "userid", r.get("userid"));
			JsonObject d = new JsonObject();
			for (String f : RZ_FIELDS) {
				d.addProperty(f, s(a, f));
			}
			d.add("imgprefix", imgprefix());
			if (a != null && s(a, "rz_zt").equals("3")) {
				return obj("result", "4", "msg", "您的开店申请已提交，请耐心等待审核", "data", d);
			}
			return obj("result", "1", "msg", "", "data", d);
		});

		// The shop-opening steps (StoreTypeActivity, PerfectInfoActivity, OpendpQIActivity, OpendpinfoActivity):
		// each keeps the rz_ fields it sends; the last one hands the application in (rz_zt "3").
		on("Czsjrz/sjrz", r -> {
			String uid = r.get("userid");
			if (user(uid) == null) {
				return res("0", "请先登录");
			}
			JsonObject a = st().find("shopapps", "userid", uid);
			if (a != null && s(a, "rz_zt").equals("3")) {
				return res("4", "您的开店申请已提交，请耐心等待审核");
			}
			if (a == null) {
				a = obj("userid", uid, "rz_zt", "0", "rz_date", String.valueOf(now()));
				st().list("shopapps").add(a);
			}
			for (String f : RZ_FIELDS) {
				if (r.p.containsKey(f)) {
					a.addProperty(f, r.get(f));
				}
			}
			if (s(a, "rz_zt").equals("3")) {
				a.addProperty("rz_date", String.valueOf(now()));
			}
			return res("1", "保存成功");
		});

		// The shop-opening pictures (the file part named by "field"); data its path after imgprefix.
		on("Czsjrz/addimg", r -> {
			byte[] pic = r.files.get(r.get("field").isEmpty() ? "fiel" : r.get("field"));
			return pic == null || pic.length == 0 ? res("0", "请选择图片")
					: ok(ServiceApi.keepUpload(r.get("userid"), "apply", ".jpg", pic));
		});

		// TishiDialog: the release notes of the newest version (data.app_con).
		on("Czupdate/updatecontent", r -> {
			JsonObject up = st().db.getAsJsonObject("appupdate");
			JsonObject v = up.getAsJsonObject(r.get("type").isEmpty() ? "android" : r.get("type"));
			return v == null ? res("0", "暂无更新") : ok(v.deepCopy());
		});
	}

	static void content() {
		// WiKiPage1 / WiKiPage -> WiKiClyBean: the wiki categories (the first is the recommended tab).
		on("Czbknew/bkcat", r -> ok(st().list("wikicats").deepCopy()));
		on("Czbk/bkcat", r -> ok(st().list("wikicats").deepCopy()));

		// CommonUIFragment (first tab) -> WikiGoodsTjBean: the banners (full picture URLs) and the recommended
		// articles, a page at a time.
		on("Czbknew/getrecommend", r -> {
			JsonArray ban = new JsonArray();
			for (JsonObject b : st().all("wikibanners", b -> st().find("wikis", "bk_id", s(b, "ban_newsid")) != null)) {
				ban.add(obj("ban_newsid", s(b, "ban_newsid"), "ban_pic", st().prefix() + s(b, "ban_pic"), "ban_title", s(b, "ban_title")));
			}
			return ok(obj("banner", ban, "news", articleRows(page(articles(a -> s(a, "bk_isrecommend").equals("1")), r))));
		});

		// CommonUIFragment (other tabs) -> WiKiGoodsBean: the articles of a category, a page at a time.
		on("Czbknew/bklist", r -> ok(articleRows(page(articles(a -> s(a, "bk_cat").equals(r.get("catid"))), r))));

		// WiKiSearchActivity -> WiKiGoodsBean: articles whose title or summary holds the words.
		on("Czbknew/serach", r -> {
			String t = r.get("title");
			return ok(articleRows(page(articles(a -> !t.isEmpty() && (s(a, "bk_title").contains(t) || s(a, "bk_remark").contains(t))), r)));
		});

		// WIKIWebviewActivity: a comment of the user on an article.
		on("Czbknew/discuss_emoji", r -> {
			if (user(r.get("userid")) == null) {
				return res("0", "请先登录");
			}
			if (st().find("wikis", "bk_id", r.get("newsid")) == null) {
				return res("0", "文章不存在");
			}
			if (r.get("content").isEmpty()) {
				return res("0", "评论内容不能为空");
			}
			st().list("wikicomments").add(obj("id", st().nextId("wikicomments", "id"), "newsid", r.get("newsid"),
					"userid", r.get("userid"), "content", r.get("content"), "date", String.valueOf(now())));
			return res("1", "评论成功");
		});

		// WIKIWebviewActivity -> ShareDataBean: the title, summary and first picture of an article.
		on("Czbk/getsharedata", r -> {
			JsonObject a = st().find("wikis", "bk_id", r.get("id"));
			if (a == null) {
				return res("0", "文章不存在");
			}
			JsonArray pics = a.getAsJsonArray("bk_pic");
			return ok(obj("title", s(a, "bk_title"), "description", s(a, "bk_remark"),
					"pic", pics.size() == 0 ? "" : st().prefix() + pics.get(0).getAsString()));
		});

		// SubmissionActivity / SubmissionResultActivity: data the full URL of the contest banner.
		on("Czculture/banner", r -> ok(st().prefix() + s(st().db.getAsJsonObject("contest"), "banner")));

		// SubmissionActivity: 1 may join, 4 joined already (with the user's entries).
		on("Czculture/checkJoin", r -> st().all("contest_entries", c -> s(c, "culture_userid").equals(r.get("userid"))).isEmpty()
				? res("1", "可以参加") : entries("4", r.get("userid")));

		// SubmissionActivity: the entries ("pic<#>text" joined by "<;>"), each with its contest number;
		// answers the user's entries as SubmissionResultActivity reads them.
		on("Czculture/addData", r -> {
			String uid = r.get("userid");
			if (user(uid) == null) {
				return res("0", "请先登录");
			}
			if (!st().all("contest_entries", c -> s(c, "culture_userid").equals(uid)).isEmpty()) {
				return entries("4", uid);
			}
			List<String[]> add = new ArrayList<>();
			for (String part : r.get("data").split("<;>")) {
				String[] pt = part.split("<#>", 2);
				if (!pt[0].isEmpty() && !pt[0].equals("null")) {
					add.add(new String[] {pt[0], pt.length > 1 ? pt[1] : ""});
				}
			}
			if (add.isEmpty()) {
				return res("0", "请上传作品");
			}
			for (String[] pt : add) {
				String id = st().nextId("contest_entries", "culture_id");
				st().list("contest_entries").add(obj("culture_id", id, "culture_userid", uid, "culture_pic", pt[0], "culture_con", pt[1],
						"culture_number", String.format("%04d", Long.parseLong(id)), "culture_poll", "0", "culture_date", String.valueOf(now())));
			}
			return entries("1", uid);
		});

		// SubmissionActivity: a contest picture; data its path after imgprefix.
		on("Czculture/addimg", r -> {
			byte[] pic = r.files.get("pic");
			return pic == null || pic.length == 0 ? res("0", "请选择图片") : ok(ServiceApi.keepUpload(r.get("userid"), "culture", ".jpg", pic));
		});

		// SearchDogActivity (lost pet) / HelpDogActivity (pet in need): a picture; data its path after imgprefix.
		on("Czpet/addimg", r -> {
			byte[] pic = r.files.get("pic");
			return pic == null || pic.length == 0 ? res("0", "请选择图片") : ok(ServiceApi.keepUpload(r.get("userid"), "lostpet", ".jpg", pic));
		});

		// SearchDogActivity: a lost-pet notice; HelpDogActivity: a rescue request.
		on("Czpet/forpet", r -> petNotice(r, "lostpets", "pet_name"));
		on("Czpet/helppet", r -> petNotice(r, "helppets", "pet_title"));

		// PetTypeActivity / XcSortGroupActivity -> PetTypeBean: the pet kinds with their breeds.
		on("Czpet/getcate", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject k : sorted("0")) {
				JsonArray son = new JsonArray();
				sorted(s(k, "cat_id")).forEach(c -> son.add(pick(c, "cat_id", "cat_name")));
				out.add(obj("cat_id", s(k, "cat_id"), "cat_name", s(k, "cat_name"), "sondata", son));
			}
			return ok(out);
		});
	}

	/** Keeps a notice of the user with every pet_ field sent; the named field and the phone are needed. */
	static JsonObject petNotice(Server.Req r, String list, String need) {
		if (user(r.get("userid")) == null) {
			return res("0", "请先登录");
		}
		if (r.get(need).isEmpty() || r.get("pet_tel").isEmpty()) {
			return res("0", "请填写完整信息");
		}
		JsonObject notice = obj("id", st().nextId(list, "id"), "userid", r.get("userid"), "date", String.valueOf(now()));
		r.p.forEach((key, v) -> {
			if (key.startsWith("pet_")) {
				notice.addProperty(key, v);
			}
		});
		st().list(list).add(notice);
		return res("1", "发布成功");
	}

	/** The pet kinds (pid "0": the live-pet categories under 5) or a kind's breeds, in their order. */
	static List<JsonObject> sorted(String pid) {
		List<JsonObject> l = st().all("categories", c -> s(c, "cat_did").equals(pid.equals("0") ? "5" : pid));
		l.sort(Comparator.comparingLong(c -> n(c, "cat_orderid")));
		return l;
	}

	static void pets() {
		// AddCwActivity -> CwBean: one archive of the user (status 1).
		on("CzPetFile/GetPetInfo", r -> {
			JsonObject p = st().find("pets", "pet_id", r.get("petid"));
			if (p == null || !s(p, "pet_userid").equals(r.get("userid"))) {
				return status("0", "宠物档案不存在");
			}
			JsonObject out = status("1", "成功");
			out.add("data", pet(p));
			return out;
		});

		// UserCentrePage -> MycwBean (status an int): the user's pets with their summaries.
		on("CzPetFile/GetPetPartInfo", r -> {
			JsonArray out = new JsonArray();
			st().all("pets", p -> s(p, "pet_userid").equals(r.get("userid"))).forEach(p -> out.add(petSummary(p)));
			return obj("status", 1, "msg", "成功", "data", out);
		});

		// AddCwActivity: delete an archive of the user.
		on("CzPetFile/DelPetFile", r -> {
			JsonObject p = st().find("pets", "pet_id", r.get("delid"));
			if (p == null || !s(p, "pet_userid").equals(r.get("userid"))) {
				return status("0", "宠物档案不存在");
			}
			st().list("pets").remove(p);
			return status("1", "删除成功");
		});

		// PinzhongActivity "look around first": no archive for now; the new-pet flow is not offered again
		// (a half-made archive pet_id is dropped).
		on("CzPetFile/editPetStatus", r -> {
			JsonObject u = user(r.get("userid"));
			if (u == null) {
				return status("0", "请先登录");
			}
			JsonObject p = st().find("pets", "pet_id", r.get("pet_id"));
			if (p != null && s(p, "pet_userid").equals(s(u, "user_id")) && s(p, "pet_name").isEmpty()) {
				st().list("pets").remove(p);
			}
			u.addProperty("user_isPetFile", "1");
			return status("1", "成功");
		});

		// PetPlanActivity -> YcjhBean (V1 envelope): feeding advice for the pet's kind, coat, age and weight.
		on("V1/Pet/feedPlan", r -> {
			JsonObject p = st().find("pets", "pet_id", r.get("petId"));
			if (p == null) {
				return obj("status", 200, "result", 0, "msg", "宠物档案不存在");
			}
			LocalDate born = date(s(p, "pet_birthday"));
			double months = born == null ? 12 : ChronoUnit.MONTHS.between(born, LocalDate.now());
			double kg = s(p, "pet_weight").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(s(p, "pet_weight")) : 100;
			return obj("status", 200, "result", 1, "msg", "", "data", obj("species", obj("content", plan("species", p, 0)),
					"hair", obj("content", plan("hair", p, 0)), "age", obj("content", plan("age", p, months)),
					"weight", obj("content", plan("weight", p, kg))));
		});

	}
}
