// Server replacement (test side): the live-pet endpoints. The live-pet market home (czHuoti/HuotiIndex) and a
// shop's home (NewBIZStoreActivity, ShopIndexActivity); the pre-sale and purchase agreements (Pre_sale_agreement,
// GoodsDetaileActivity, MSGoodsManagerTypeActivity); reservations of pre-sale live pets in "aniorders" (aniPage /
// aniMake from GoodsDetaileActivity and BlanceActivity; the buyer's YuOrderList / OrdersearchresultsActivity with
// HuotiOrderAdapter, the seller's Dian_YuOrderList with HuotiDianOrderAdapter, ObligDetaileActivity, QueryWLActivity,
// RefundInfoActivity, SelectPayActivity / WXPayUtil); the shop's live-pet certification in "aniapprove"
// (MyStoreActhInfoActivity, MyStoreAuthPicsActivity, MSAuthVerifyActivity, MyStoreClfyActivity, MyStoreActivity,
// MSIss*Activity); the seller's live-pet goods (MSActiveMangerActivity) and a goods' qualifications. Publishing and
// loading a goods (Czanisue/addcbkcprod, getprod, pvw) and the shop cover (CzaniShop/editFmPic) are in StoreApi; a
// live pet's records stay on the goods as the issue form sends them (p_htym, p_htqc, p_htsr, p_xt*, par_*).
// A reservation's order_status: 0 deposit unpaid (for PAY_TIME seconds), 1 payment timed out, 2 deposit paid
// (balance owed), 3 balance paid (to ship), 4 shipped, 5 received; order_apestatus: 0 none, 1 appealed, 2 passed,
// 3 rejected. Payment answers unpaid: only a payment that owes nothing is marked paid by returnUrl.
// The app names a shop by its owner's user id (shopid, sid, p_userid, order_shopid).
package com.quasalin.server;

import static com.quasalin.server.GoodsApi.d;
import static com.quasalin.server.GoodsApi.goods;
import static com.quasalin.server.GoodsApi.money;
import static com.quasalin.server.GoodsApi.shopOfUser;
import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;
import static com.quasalin.server.UserApi.fmt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class AnimalApi {
	/** The app's fixed id of the live-pet top category (HuotiIndex, MyStoreClfyActivity, MyStoreIssueActivity "did"). */
	static final String LIVE_CAT = "5";
	/** A reservation's deposit: this share of the goods' price. */
	static final double DEPOSIT = 0.2;
	/** Seconds a new reservation has to pay its deposit (the order screens count down 300). */
	static final long PAY_TIME = 300;
	/** Seconds before an order's reminder may be sent again. */
	static final long REMIND_GAP = 24 * 3600;
	/** Seconds after receipt an appeal may still be made (the buyer's list disables it after 7 days). */
	static final long APPEAL_TIME = 7 * 24 * 3600;
	/** The certification fields of Czanimal/approve, kept as sent. */
	static final String[] APPROVE_FIELDS = {"approve_bank", "approve_bank_name", "approve_bank_account", "approve_address",
			"approve_type", "approve_cert1_pic", "approve_cert1_type", "approve_cert1_number", "approve_cert1_cate", "approve_cert2_pic",
			"approve_cert2_type", "approve_cert2_number", "approve_cert2_cate", "approve_cert3_pic", "approve_cert3_type",
			"approve_cert3_number", "approve_cert3_cate"};

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String url(String path) {
		return path.isEmpty() ? "" : st().prefix() + path;
	}

	// ---- agreements and certification ----

	/** type "presale": the pre-sale agreement (buyers and sellers); "animal": the live-pet purchase agreement. */
	static boolean agreed(String uid, String type) {
		return !st().all("aniagrees", a -> s(a, "userid").equals(uid) && s(a, "type").equals(type)).isEmpty();
	}

	static void agree(String uid, String type) {
		st().list("aniagrees").add(obj("userid", uid, "type", type, "date", String.valueOf(now())));
	}

	static JsonObject approval(String uid) {
		return st().find("aniapprove", "approve_shopid", uid);
	}

	/** The certification state as the screens read it: 6 certified, 5 under review, 3 rejected, 4 never submitted
	 * (approve_status "1" passed, "3" handed in, "2" rejected, with the reason in approve_con). */
	static String certCode(JsonObject a) {
		String stt = a == null ? "" : s(a, "approve_status");
		return a == null ? "4" : stt.equals("1") ? "6" : stt.equals("3") ? "5" : "3";
	}

	static boolean certified(String uid) {
		return certCode(approval(uid)).equals("6");
	}

	static String certName(String id) {
		JsonObject c = st().find("anicerts", "id", id);
		return c == null ? "" : s(c, "name");
	}

	/** A certified shop one of whose certificates is a CBKC one. */
	static boolean cbkc(JsonObject a) {
		if (!certCode(a).equals("6")) {
			return false;
		}
		for (int i = 1; i <= 3; i++) {
			if (certName(s(a, "approve_cert" + i + "_type")).contains("CBKC")) {
				return true;
			}
		}
		return false;
	}

	/** MSAuthBxBean.data: the record with the names of its certificate types and pet kinds. */
	static JsonObject approvalView(JsonObject a) {
		JsonObject o = a.deepCopy();
		for (int i = 1; i <= 3; i++) {
			JsonObject kind = st().find("pettypes", "cat_id", s(a, "approve_cert" + i + "_cate"));
			o.addProperty("approve_cert" + i + "_type_name", certName(s(a, "approve_cert" + i + "_type")));
			o.addProperty("approve_cert" + i + "_cate_name", kind == null ? "" : s(kind, "cat_name"));
		}
		return o;
	}

	static JsonArray shopTags(String uid) {
		JsonArray t = new JsonArray();
		if (certified(uid)) {
			t.add(obj("name", "活体认证", "pic", url("tag/huoti.png")));
		}
		if (cbkc(approval(uid))) {
			t.add(obj("name", "CBKC认证", "pic", url("tag/cbkc.png")));
		}
		return t;
	}

	static String ownerOf(JsonObject g) {
		JsonObject sh = GoodsApi.shop(s(g, "p_dpid"));
		return sh == null ? "" : s(sh, "user_id");
	}

	/** The records of a live pet's vaccines or dewormings as the issue form sends them: "1@name@yyyy-MM-dd[@pic];2@...". */
	static String[] records(String raw) {
		return raw.isEmpty() ? new String[0] : raw.split(";");
	}

	static String field(String rec, int i) {
		String[] f = rec.split("@");
		return i < f.length ? f[i] : "";
	}

	static boolean live(JsonObject g) {
		return s(g, "p_isanimal").equals("1") || s(g, "p_ispresell").equals("1");
	}

	/** A goods' qualifications as {key, name, content}: the shop's certification and a live pet's records. */
	static List<String[]> quals(JsonObject g) {
		List<String[]> l = new ArrayList<>();
		if (certified(ownerOf(g))) {
			l.add(new String[] {"huoti", "活体交易认证", "店铺已通过活体交易资质认证"});
		}
		if (!s(g, "p_isanimal").equals("1")) {
			return l;
		}
		if (!s(g, "p_xtnumber").isEmpty()) {
			String c = certName(s(g, "p_xtcate"));
			l.add(new String[] {"xt", "血统证书", (c.isEmpty() ? "" : c + " ") + "编号 " + s(g, "p_xtnumber")});
		}
		String[] ym = records(s(g, "p_htym")), qc = records(s(g, "p_htqc"));
		if (ym.length > 0) {
			l.add(new String[] {"ym", "已免疫", "已接种疫苗" + ym.length + "次，最近一次 " + field(ym[ym.length - 1], 2)});
		}
		if (qc.length > 0) {
			l.add(new String[] {"qc", "已驱虫", "已驱虫" + qc.length + "次，最近一次 " + field(qc[qc.length - 1], 2)});
		}
		if (!s(g, "p_htsr").isEmpty()) {
			l.add(new String[] {"sr", "出生日期", s(g, "p_htsr")});
		}
		return l;
	}

	static JsonArray goodsTags(JsonObject g) {
		JsonArray t = new JsonArray();
		for (String[] q : quals(g)) {
			t.add(obj("name", q[1], "pic", url("tag/" + q[0] + ".png")));
		}
		return t;
	}

	// ---- reservations ----

	/** An order by number, its deposit timed out when PAY_TIME has passed unpaid. */
	static JsonObject order(String number) {
		JsonObject o = st().find("aniorders", "order_number", number);
		return o == null ? null : aged(o);
	}

	static JsonObject aged(JsonObject o) {
		if (s(o, "order_status").equals("0") && now() - n(o, "order_date") > PAY_TIME) {
			o.addProperty("order_status", "1");
		}
		return o;
	}

	static List<JsonObject> orders(Predicate<JsonObject> test) {
		List<JsonObject> l = st().all("aniorders", o -> test.test(aged(o)));
		l.sort(Comparator.comparingLong((JsonObject o) -> n(o, "order_date")).reversed());
		return l;
	}

	static String deposit(String price) {
		return money(d(price) * DEPOSIT);
	}

	/** What is left to pay after the deposit: price + freight - discount - deposit. */
	static double balance(JsonObject o) {
		return d(o, "order_price") + d(o, "order_freprice") - d(o, "order_sale") - d(o, "order_deposit");
	}

	/** The list tabs: 1 unpaid (or timed out), 2 reserved, 3 to ship, 4 shipped, 5 received, 6 appealed. */
	static boolean inTab(JsonObject o, String type) {
		String stt = s(o, "order_status");
		if (type.equals("6")) {
			return !s(o, "order_apestatus").equals("0");
		}
		if (type.isEmpty()) {
			return true;
		}
		return s(o, "order_apestatus").equals("0") && (type.equals("1") ? stt.equals("0") || stt.equals("1") : stt.equals(type));
	}

	/** An order row (OrderBea / DianOrderBean / OrderDetailBean): the record with names and full picture URLs. */
	static JsonObject row(JsonObject o) {
		JsonObject r = o.deepCopy();
		JsonObject sh = shopOfUser(s(o, "order_shopid"));
		JsonObject u = st().find("users", "user_id", s(o, "order_userid"));
		JsonObject g = goods(s(o, "order_prodid"));
		r.addProperty("order_shopname", sh == null ? "" : s(sh, "dp_name"));
		r.addProperty("order_shoppic", sh == null ? "" : url(s(sh, "dp_pic")));
		r.addProperty("order_username", u == null ? "" : s(u, "user_name"));
		r.addProperty("order_userpic", u == null ? "" : url(s(u, "user_pic")));
		r.addProperty("order_prodpic", g == null ? "" : GoodsApi.pic(g, "200"));
		return r;
	}

	static JsonObject page(List<JsonObject> l, Server.Req r) {
		return ok(GoodsApi.page(l, r.get("page"), AnimalApi::row));
	}

	static String expressName(String id) {
		JsonObject e = st().find("express", "id", id);
		return e == null ? "" : s(e, "name");
	}

	/** The first param check of a shipping change: "" when the company and number are good, else the answer's code. */
	static String badExpress(Server.Req r) {
		if (expressName(r.get("logid")).isEmpty()) {
			return "0";
		}
		return r.get("lognumber").matches("[A-Za-z0-9]{8,20}") ? "" : "4";
	}

	static JsonArray trace(JsonObject o) {
		String[][] steps = {{s(o, "order_date"), "订单已提交，等待支付定金"}, {s(o, "order_depdate"), "定金已支付，宠物预约成功"},
				{s(o, "order_findate"), "尾款已支付，等待卖家发货"},
				{s(o, "order_shipdate"), "卖家已发货，" + expressName(s(o, "order_logid")) + "已揽收，运单号 " + s(o, "order_lognumber")},
				{s(o, "order_firmdate"), "买家已确认收货"}};
		List<String[]> l = new ArrayList<>();
		for (String[] x : steps) {
			if (UserApi.num(x[0]) > 0) {
				l.add(x);
			}
		}
		l.sort(Comparator.comparingLong((String[] x) -> Long.parseLong(x[0])).reversed());
		JsonArray out = new JsonArray();
		for (String[] x : l) {
			out.add(obj("con", x[1], "time", fmt(x[0], "yyyy-MM-dd HH:mm:ss")));
		}
		return out;
	}

	static void toSeller(JsonObject o, String title, String sub) {
		UserApi.push("shoppush", s(o, "order_shopid"), "notify_anishop", title, sub, "push/order.png", s(o, "order_number"));
	}

	static void toBuyer(JsonObject o, String title, String sub) {
		UserApi.push("userpush", s(o, "order_userid"), "notify_order", title, sub, "push/order.png", s(o, "order_number"));
	}

	/** The reservation checks of aniPage and aniMake: null when the goods may be reserved, else the answer. */
	static JsonObject refuse(JsonObject g, String[] ps, String uid) {
		if (g == null || !GoodsApi.onSale(g) || !s(g, "p_ispresell").equals("1")) {
			return res("0", "商品已下架或不可预约");
		}
		if (uid.isEmpty() || st().find("users", "user_id", uid) == null) {
			return res("0", "请先登录");
		}
		if (uid.equals(ownerOf(g))) {
			return res("0", "您不可购买自己的商品");
		}
		if (ps == null) {
			return res("0", "请选择规格");
		}
		if (d(ps[1]) <= 0) {
			return res("4", "已售罄");
		}
		if (orders(o -> s(o, "order_userid").equals(uid) && s(o, "order_status").equals("0")).size() >= 2) {
			return res("5", "待付款订单超出2笔");
		}
		return null;
	}

	static void register() {
		// ---- agreements ----

		// GoodsDetaileActivity / MSGoodsManagerTypeActivity: 3 = the user has not agreed to the pre-sale agreement yet.
		on("CzaniMake/isAgree", r -> agreed(r.get("userid"), "presale") ? res("1", "已同意预售协议") : res("3", "未同意预售协议"));

		// Pre_sale_agreement: 1 agreed now, 3 agreed before.
		on("CzaniMake/agreeSer", r -> {
			String uid = r.get("userid");
			if (st().find("users", "user_id", uid) == null) {
				return res("0", "请先登录");
			}
			if (agreed(uid, "presale")) {
				return res("3", "已同意过预售协议");
			}
			agree(uid, "presale");
			return res("1", "同意成功");
		});

		// GoodsDetaileActivity.checkAgre: 1 agreed to the live-pet purchase agreement, 3 not yet.
		on("Czanimal/checkAgre", r -> agreed(r.get("userid"), "animal") ? res("1", "已同意") : res("3", "未同意活体交易协议"));

		// GoodsDetaileActivity.consentAgre: the buyer agrees to the live-pet purchase agreement.
		on("Czanimal/consentAgre", r -> {
			String uid = r.get("userid");
			if (st().find("users", "user_id", uid) == null) {
				return res("0", "请先登录");
			}
			if (!agreed(uid, "animal")) {
				agree(uid, "animal");
			}
			return res("1", "同意成功");
		});

		// ---- certification ----

		// MyStoreAuthPicsActivity / MSIss*Activity -> MSAuthZsKindBean: the certificate types.
		on("Czanimal/getCert", r -> ok(st().list("anicerts").deepCopy()));

		// MyStoreAuthPicsActivity: a certificate picture; data its path after imgprefix.
		on("Czanimal/addimg", r -> {
			byte[] pic = r.files.get("pic");
			return pic == null || pic.length == 0 ? res("0", "请选择图片") : ok(ServiceApi.keepUpload(r.get("shopid"), "approve", ".jpg", pic));
		});

		// MyStoreActhInfoActivity: submit (type 1) or change (type 2) the shop's certification; it waits for review.
		on("Czanimal/approve", r -> {
			String uid = r.get("shopid");
			if (shopOfUser(uid) == null) {
				return res("0", "店铺不存在");
			}
			if (r.get("approve_address").isEmpty()) {
				return res("0", "请填写地址");
			}
			if (r.get("approve_type").equals("1") && r.get("approve_cert1_pic").isEmpty()) {
				return res("0", "请您上传认证证书");
			}
			JsonObject a = approval(uid);
			if (a == null) {
				a = obj("approve_id", st().nextId("aniapprove", "approve_id"), "approve_shopid", uid, "approve_deposit", "0.00",
						"approve_tgdate", "");
				st().list("aniapprove").add(a);
			}
			for (String k : APPROVE_FIELDS) {
				a.addProperty(k, r.get(k));
			}
			a.addProperty("approve_status", "3");
			a.addProperty("approve_date", String.valueOf(now()));
			a.addProperty("approve_bhdate", "");
			a.addProperty("approve_con", "");
			return res("1", "提交成功，请等待审核");
		});

		// MSAuthVerifyActivity (MSAuthBxBean) / MSGoodsManagerTypeActivity / MyStoreClfyActivity: 6 certified, 5 under review.
		on("Czanimal/checkApprove", r -> {
			JsonObject a = approval(r.get("shopid"));
			String code = certCode(a);
			return obj("result", code, "msg", code.equals("6") ? "已认证" : code.equals("5") ? "审核中" : "未认证", "data",
					a == null ? null : approvalView(a), "imgprefix", Server.imgprefix());
		});

		// MyStoreActivity.checkShop: the same state, kept by the screen as its "authselect".
		on("Czanimal/checkShop", r -> {
			String code = certCode(approval(r.get("shopid")));
			return res(code, code.equals("6") ? "已认证" : code.equals("5") ? "审核中" : "未认证");
		});

		// MSIssXtzsActivity: 1 = a CBKC-certified shop.
		on("Czanimal/checkCbkc", r -> cbkc(approval(r.get("shopid"))) ? res("1", "CBKC认证商家") : res("2", "普通商家"));

		// GoodsDetaileActivity -> AuthenticateBean: the goods' qualifications.
		on("Czanimal/getCertification", r -> {
			JsonObject g = goods(r.get("goodsid"));
			JsonArray out = new JsonArray();
			if (g != null) {
				for (String[] q : quals(g)) {
					out.add(obj("name", q[1], "content", q[2]));
				}
			}
			return ok(out);
		});

		// ---- the live-pet market and shop homes ----

		// HuotiIndex -> HuotiCateBean: the live-pet categories (the grid opens ClassifyActivity on LIVE_CAT).
		on("CzaniShop/getCate", r -> {
			List<JsonObject> l = st().all("categories", c -> s(c, "cat_did").equals(LIVE_CAT));
			l.sort(Comparator.comparingLong(c -> n(c, "cat_orderid")));
			JsonArray out = new JsonArray();
			for (JsonObject c : l) {
				out.add(pick(c, "cat_id", "cat_name", "cat_pic"));
			}
			return ok(out);
		});

		// HuotiIndex -> HuotiIndexBean: banners, certified shops, live pets on sale (best sellers first);
		// imgprefix holds the shop, goods and banner prefixes.
		on("CzaniShop/shopIndex", r -> {
			JsonObject m = st().db.getAsJsonObject("animarket");
			JsonArray shops = new JsonArray(), prods = new JsonArray(), pre = new JsonArray();
			for (JsonObject sh : st().all("shops", sh -> certified(s(sh, "user_id")))) {
				JsonObject u = st().find("users", "user_id", s(sh, "user_id"));
				if (u != null && !s(u, "user_isdj").equals("1")) {
					shops.add(obj("shop_id", s(sh, "user_id"), "shop_name", s(sh, "dp_name"), "shop_pic", s(sh, "dp_pic"),
							"shop_address", s(sh, "dp_adres"), "shop_tags", shopTags(s(sh, "user_id"))));
				}
			}
			List<JsonObject> l = st().all("goods", g -> GoodsApi.onSale(g) && live(g));
			l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
			for (JsonObject g : l) {
				JsonObject p = pick(g, "p_id", "p_title", "p_fhdq", "p_bbjg", "p_photopic", "pictype");
				p.add("p_tags", goodsTags(g));
				prods.add(p);
			}
			for (int i = 0; i < 3; i++) {
				pre.add(st().prefix());
			}
			JsonArray adver = new JsonArray();
			adver.add(obj("ads", m.getAsJsonArray("banners").deepCopy()));
			return obj("result", "1", "msg", "成功", "data", obj("adver", adver, "remShop", shops, "remProd", prods), "imgprefix", pre);
		});

		// NewBIZStoreActivity / ShopIndexActivity (also BIZInfoBean for sharing): the shop of a user id; user_isdj "1" = frozen.
		on("CzaniShop/dpinfo", r -> {
			String uid = r.get("userid");
			JsonObject sh = shopOfUser(uid);
			JsonObject u = st().find("users", "user_id", uid);
			if (sh == null || u == null) {
				return res("0", "店铺不存在");
			}
			return ok(obj("user_id", uid, "user_dpmc", s(sh, "dp_name"), "user_dppic", s(sh, "dp_pic"), "user_address", s(sh, "dp_adres"),
					"user_isdj", s(u, "user_isdj").isEmpty() ? "0" : s(u, "user_isdj"), "user_tags", shopTags(uid)));
		});

		// NationalActivity: the event page's title.
		on("CzaniShop/appTitle", r -> ok(s(st().db.getAsJsonObject("animarket"), "event_title")));

		// ---- reservations: the buyer ----

		// GoodsDetaileActivity.getyuedingButInfo: 1 -> BlanceActivity with data.prod_deposit; 3 no default address,
		// 4 sold out, 5 two unpaid reservations already.
		on("CzaniMake/aniPage", r -> {
			String uid = r.get("userid");
			JsonObject g = goods(r.get("prodid"));
			String[] ps = g == null ? null : GoodsApi.priceStock(g, r.get("prodgg"));
			JsonObject no = refuse(g, ps, uid);
			if (no != null) {
				return no;
			}
			if (st().all("addresses", a -> s(a, "userid").equals(uid) && s(a, "ad_mrdz").equals("1")).isEmpty()) {
				return res("3", "未设置默认收货地址");
			}
			return ok(obj("prod_id", s(g, "p_id"), "prod_title", s(g, "p_title"), "prod_gg", r.get("prodgg"), "prod_price", ps[0],
					"prod_deposit", deposit(ps[0])));
		});

		// BlanceActivity.payYuOrder: makes the reservation (deposit unpaid) -> data {order_number, order_date}.
		on("CzaniMake/aniMake", r -> {
			String uid = r.get("userid");
			JsonObject g = goods(r.get("prodid"));
			String gg = r.get("prodgg");
			String[] ps = g == null ? null : GoodsApi.priceStock(g, gg);
			JsonObject no = refuse(g, ps, uid);
			if (no != null) {
				return no;
			}
			if (r.get("name").isEmpty() || r.get("tel").isEmpty() || r.get("adress").isEmpty()) {
				return res("0", "请填写收货信息");
			}
			String id = st().nextId("aniorders", "order_id"), t = String.valueOf(now());
			String num = "Y" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Long.parseLong(id) % 10000);
			JsonObject o = obj("order_id", id, "order_number", num, "order_userid", uid, "order_shopid", ownerOf(g),
					"order_prodid", s(g, "p_id"), "order_prodname", s(g, "p_title"), "order_prodgg", gg, "order_price", ps[0],
					"order_deposit", deposit(ps[0]), "order_freprice", money(d(r.get("freprice"))), "order_sale", "0.00",
					"order_status", "0", "order_apestatus", "0", "order_date", t, "order_depdate", "", "order_findate", "",
					"order_shipdate", "", "order_firmdate", "", "order_fretype", r.get("fretype"), "order_name", r.get("name"),
					"order_tel", r.get("tel"), "order_adress", r.get("adress"), "order_msg", r.get("msg"), "order_isanon", r.get("isanon"),
					"order_logid", "", "order_lognumber", "", "order_depmoney", "", "order_finmoney", "", "order_apecause", "",
					"order_apecon", "", "order_apepic", "", "order_apedate", "", "order_apedisdate", "", "order_apeturncon", "",
					"order_remdate", "", "order_remfindate", "");
			st().list("aniorders").add(o);
			GoodsApi.takeStock(g, gg, 1);
			toSeller(o, "新的预约订单", "买家预约了" + s(g, "p_title") + "，订单" + num + "待支付定金");
			return obj("result", "1", "msg", "下单成功", "data", obj("order_number", num, "order_date", t));
		});

		// WXPayUtil.getPrePayYu -> ResultBean: WeChat pay parameters for the deposit (type 1) or the balance (type 2).
		on("CzaniOrder/payOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			String type = r.get("type");
			if (o == null) {
				return res("0", "订单不存在");
			}
			double owed;
			if (type.equals("1") && s(o, "order_status").equals("0")) {
				owed = d(o, "order_deposit");
			} else if (type.equals("2") && s(o, "order_status").equals("2") && s(o, "order_apestatus").equals("0")) {
				owed = balance(o);
			} else {
				return res("0", s(o, "order_status").equals("1") ? "付款超时" : "订单当前不能支付");
			}
			String pay = "W" + s(o, "order_number") + type;
			return obj("result", "1", "msg", "", "paynumber", pay, "data",
					obj("wxpayData", GoodsApi.wxPay(pay, owed).getAsJsonObject("data")));
		});

		// SelectPayActivity.retureYuUrl: a pay number (W/A + order number + type) is marked paid only when it owes nothing.
		on("CzaniOrder/returnUrl", r -> {
			String pay = r.get("paynumber"), type = r.get("type");
			JsonObject o = pay.length() > 2 && pay.endsWith(type) ? order(pay.substring(1, pay.length() - 1)) : null;
			boolean dep = o != null && type.equals("1") && s(o, "order_status").equals("0");
			boolean fin = o != null && type.equals("2") && s(o, "order_status").equals("2");
			if (!dep && !fin) {
				return res("0", "订单不存在或已支付");
			}
			double owed = dep ? d(o, "order_deposit") : balance(o);
			if (owed > 0) {
				return res("0", "订单未支付");
			}
			String t = String.valueOf(now());
			o.addProperty("order_status", dep ? "2" : "3");
			o.addProperty(dep ? "order_depdate" : "order_findate", t);
			o.addProperty(dep ? "order_depmoney" : "order_finmoney", money(owed));
			return ok(obj("order_totalfee", money(owed), "order_tel", s(o, "order_tel"), "order_name", s(o, "order_name"),
					"order_adress", s(o, "order_adress")));
		});

		// YuOrderList -> OrderBea: the buyer's reservations of a tab, newest first, paged.
		on("CzaniOrder/orderList", r -> page(orders(o -> s(o, "order_userid").equals(r.get("userid")) && inTab(o, r.get("type"))), r));

		// OrdersearchresultsActivity (type 2) -> OrderBea: the buyer's reservations whose number, goods or shop holds the words.
		on("CzaniOrder/searchorder", r -> {
			String w = r.get("search");
			return page(orders(o -> {
				JsonObject sh = shopOfUser(s(o, "order_shopid"));
				return s(o, "order_userid").equals(r.get("userid")) && (s(o, "order_number").contains(w)
						|| s(o, "order_prodname").contains(w) || sh != null && s(sh, "dp_name").contains(w));
			}), r);
		});

		// ObligDetaileActivity -> OrderDetailBean: one reservation.
		on("CzaniOrder/orderDetail", r -> {
			JsonObject o = order(r.get("ordernumber"));
			return o == null ? res("0", "订单不存在") : ok(row(o));
		});

		// HuotiOrderAdapter.httpquxiao: the buyer cancels an unpaid reservation; the pet is free again.
		on("CzaniOrder/abrOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			if (n(o, "order_status") > 1) {
				return res("0", "定金已支付，不能取消");
			}
			st().list("aniorders").remove(o);
			JsonObject g = goods(s(o, "order_prodid"));
			if (g != null) {
				GoodsApi.takeStock(g, s(o, "order_prodgg"), -1);
			}
			return res("1", "取消成功");
		});

		// HuotiOrderAdapter.updateOrderStatus: the buyer confirms receipt of a shipped pet.
		on("CzaniOrder/firOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("4") || !s(o, "order_apestatus").equals("0")) {
				return res("0", "订单不是待收货状态");
			}
			o.addProperty("order_status", "5");
			o.addProperty("order_firmdate", String.valueOf(now()));
			JsonObject g = goods(s(o, "order_prodid"));
			if (g != null) {
				g.addProperty("p_xl", String.valueOf(n(g, "p_xl") + 1));
			}
			toSeller(o, "买家已确认收货", "预约订单" + s(o, "order_number") + "买家已确认收货");
			return res("1", "确认收货成功");
		});

		// HuotiOrderAdapter.remind: the buyer asks the seller to ship; 3 when reminded within REMIND_GAP.
		on("CzaniOrder/remOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_userid").equals(r.get("userid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("3")) {
				return res("0", "订单不是待发货状态");
			}
			if (now() - n(o, "order_remdate") < REMIND_GAP) {
				return res("3", "请求频繁");
			}
			o.addProperty("order_remdate", String.valueOf(now()));
			toSeller(o, "买家提醒发货", "预约订单" + s(o, "order_number") + "的买家提醒您尽快发货");
			return res("1", "提醒成功");
		});

		// RefundInfoActivity.submitYuRefundInfo: the buyer appeals a paid reservation (cause, text, picture);
		// 4 when received more than APPEAL_TIME ago.
		on("CzaniOrder/apeOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			String uid = r.get("userid");
			if (o == null || !s(o, "order_userid").equals(uid)) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_apestatus").equals("0") || n(o, "order_status") < 2) {
				return res("0", "该订单不能申诉");
			}
			if (s(o, "order_status").equals("5") && now() - n(o, "order_firmdate") > APPEAL_TIME) {
				return res("4", "申诉过期");
			}
			if (r.get("cause").isEmpty()) {
				return res("0", "请选择申诉原因");
			}
			byte[] pic = r.files.get("pic");
			o.addProperty("order_apestatus", "1");
			o.addProperty("order_apecause", r.get("cause"));
			o.addProperty("order_apecon", r.get("con"));
			o.addProperty("order_apepic", pic == null || pic.length == 0 ? "" : ServiceApi.keepUpload(uid, "appeal", ".jpg", pic));
			o.addProperty("order_apedate", String.valueOf(now()));
			toSeller(o, "买家提交了申诉", "预约订单" + s(o, "order_number") + "的买家申诉：" + r.get("cause"));
			return res("1", "提交成功");
		});

		// QueryWLActivity.queryYuWl -> GetWlgzBean, with the express company and number.
		on("CzaniOrder/checkLog", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || n(o, "order_status") < 4 || s(o, "order_lognumber").isEmpty()) {
				return res("0", "订单尚未发货");
			}
			JsonObject out = ok(trace(o));
			out.addProperty("express", expressName(s(o, "order_logid")));
			out.addProperty("number", s(o, "order_lognumber"));
			return out;
		});

		// ---- reservations: the seller ----

		// Dian_YuOrderList -> DianOrderBean: the shop's reservations of a tab, newest first, paged.
		on("CzaniShop/orderList", r -> page(orders(o -> s(o, "order_shopid").equals(r.get("shopid")) && inTab(o, r.get("type"))), r));

		// HuotiDianOrderAdapter.sendOut: ship a reservation whose balance is paid; 4 a wrong express number.
		on("CzaniShop/shipOrder", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_shopid").equals(r.get("shopid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("3") || !s(o, "order_apestatus").equals("0")) {
				return res("0", "订单不是待发货状态");
			}
			String bad = badExpress(r);
			if (!bad.isEmpty()) {
				return res(bad, bad.equals("4") ? "快递单号填写错误" : "请选择快递公司");
			}
			o.addProperty("order_status", "4");
			o.addProperty("order_shipdate", String.valueOf(now()));
			o.addProperty("order_logid", r.get("logid"));
			o.addProperty("order_lognumber", r.get("lognumber"));
			toBuyer(o, "物流通知", "您预约的" + s(o, "order_prodname") + "已发货，" + expressName(r.get("logid")) + " " + r.get("lognumber"));
			return res("1", "发货成功");
		});

		// HuotiDianOrderAdapter.xiugaiwu: change a shipped reservation's express company and number; 4 a wrong number.
		on("CzaniShop/editFre", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_shopid").equals(r.get("shopid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("4")) {
				return res("0", "订单不是已发货状态");
			}
			String bad = badExpress(r);
			if (!bad.isEmpty()) {
				return res(bad, bad.equals("4") ? "快递单号填写错误" : "请选择快递公司");
			}
			o.addProperty("order_logid", r.get("logid"));
			o.addProperty("order_lognumber", r.get("lognumber"));
			return res("1", "修改物流成功");
		});

		// HuotiDianOrderAdapter.updateYhjg: the discount off a reserved pet's balance.
		on("CzaniShop/editSale", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_shopid").equals(r.get("shopid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("2") || !s(o, "order_apestatus").equals("0")) {
				return res("0", "订单当前不能修改价格");
			}
			double sale = d(r.get("saleprice"));
			if (sale < 0 || !r.get("saleprice").matches("\\d+(\\.\\d+)?")) {
				return res("0", "请输入正确的优惠价格");
			}
			if (d(o, "order_price") + d(o, "order_freprice") - sale - d(o, "order_deposit") < 0) {
				return res("0", "优惠不能超过尾款");
			}
			o.addProperty("order_sale", money(sale));
			return res("1", "修改成功");
		});

		// HuotiDianOrderAdapter.tixing: remind the buyer to pay the balance; 3 when reminded within REMIND_GAP.
		on("CzaniShop/remFin", r -> {
			JsonObject o = order(r.get("ordernumber"));
			if (o == null || !s(o, "order_shopid").equals(r.get("shopid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_status").equals("2")) {
				return res("0", "订单不是待付尾款状态");
			}
			if (now() - n(o, "order_remfindate") < REMIND_GAP) {
				return res("3", "请求频繁");
			}
			o.addProperty("order_remfindate", String.valueOf(now()));
			toBuyer(o, "订单通知", "您预约的" + s(o, "order_prodname") + "待支付尾款" + money(balance(o)) + "元，请尽快支付");
			return res("1", "提醒成功");
		});

		// HuotiDianOrderAdapter.shRefund: type 1 passes the buyer's appeal, 2 rejects it (turncon the reason).
		on("CzaniShop/disAppeal", r -> {
			JsonObject o = order(r.get("ordernumber"));
			String type = r.get("type");
			if (o == null || !s(o, "order_shopid").equals(r.get("shopid"))) {
				return res("0", "订单不存在");
			}
			if (!s(o, "order_apestatus").equals("1") || !type.matches("[12]")) {
				return res("0", "没有待处理的申诉");
			}
			if (type.equals("2") && r.get("turncon").isEmpty()) {
				return res("0", "请输入驳回原因");
			}
			o.addProperty("order_apestatus", type.equals("1") ? "2" : "3");
			o.addProperty("order_apedisdate", String.valueOf(now()));
			o.addProperty("order_apeturncon", r.get("turncon"));
			toBuyer(o, "申诉结果", "预约订单" + s(o, "order_number") + "的申诉" + (type.equals("1") ? "已通过" : "被驳回：" + r.get("turncon")));
			return res("1", type.equals("1") ? "通过申诉成功" : "驳回申诉成功");
		});

		// ---- the seller's live-pet goods (MSActiveMangerActivity, the parents of MSIssFxxxActivity / MSIssMxxxActivity) ----

		// MSIssFxxxActivity / MSIssMxxxActivity -> fmxBean: the shop's live pets that can be named as a parent, paged.
		on("Czanisue/getParent", r -> {
			JsonObject sh = shopOfUser(r.get("shopId"));
			List<JsonObject> l = st().all("goods", g -> sh != null && s(g, "p_dpid").equals(s(sh, "dp_id")) && s(g, "p_isanimal").equals("1"));
			return ok(GoodsApi.page(l, r.get("page"), g -> pick(g, "p_id", "p_title")));
		});

		// MSActiveMangerActivity -> MSActiveProductsBean: the shop's live-pet and pre-sale goods of a shelf state
		// (0 warehouse, 1 on sale, 2 under review, 3 rejected).
		on("Czanisue/prodlist", r -> {
			JsonObject sh = shopOfUser(r.get("p_userid"));
			JsonArray out = new JsonArray();
			for (JsonObject g : st().all("goods", g -> sh != null && s(g, "p_dpid").equals(s(sh, "dp_id")) && live(g)
					&& s(g, "p_issj").equals(r.get("p_issj")))) {
				out.add(obj("p_id", s(g, "p_id"), "p_picname", s(g, "p_photopic"), "pictype", s(g, "pictype"), "p_price", s(g, "p_bbjg"),
						"p_spcode", s(g, "p_spcode"), "p_kcsum", s(g, "p_stock"), "p_title", s(g, "p_title"), "p_xssum", s(g, "p_xl"),
						"p_isanimal", s(g, "p_isanimal"), "p_ispresell", s(g, "p_ispresell"), "p_issj", s(g, "p_issj"),
						"p_bhyy", s(g, "p_bhyy")));
			}
			return ok(out);
		});

		// MSActiveMangerActivity.putArray: on (1) or off (0) the shelf; goods under review or rejected stay.
		on("Czanisue/putaway", r -> {
			JsonObject sh = shopOfUser(r.get("p_userid"));
			JsonObject g = goods(r.get("p_id"));
			String to = r.get("p_issj");
			if (sh == null || g == null || !s(g, "p_dpid").equals(s(sh, "dp_id"))) {
				return res("0", "商品不存在");
			}
			if (!to.matches("[01]") || !s(g, "p_issj").matches("[01]")) {
				return res("0", "该商品当前不能上下架");
			}
			g.addProperty("p_issj", to);
			return res("1", to.equals("1") ? "上架成功" : "下架成功");
		});
	}
}
