// Server replacement (test side): the shop-owner area. Shop settings and pictures (MyStoreSetActivity,
// ShopdecorationActivity), platform categories and after-sale options for publishing (MyStoreClfyActivity,
// MyStoreShfwActivity), the goods manager (MyStoreManageActivity, MSActiveMangerActivity) and publishing or
// editing a goods (MyStoreIssueActivity: Czanisue/pvw, getprod, addcbkcprod; its pictures, the MSIss* pictures),
// freight templates (FreightBoardActivity), shop categories (DpCateActivity, AdddpCateActivity, MyStoreFClfyActivity),
// the seller help centre (MyStoreHelp*), the seller's orders and their actions (FragmentMyStoreOrder,
// MyStoreOdltGroupAdapter, MyStoreOdDelActivity), shop ad slots (GuanggaoManagerActivity, Add_AdverActivity,
// Avder*), shop navigation (ShopnavigationActivity), the certification states (MSAuthVerifyActivity), WeChat
// phone binding (WXBindingActivity), the chat peer (ConversationActivity); and the pages WebViews load
// (Hfive/* and the .html pages: wiki article, H5 shop, goods).
// A shop's certifications are read from "aniapprove" (live pets) and "serveapproves" (services); its
// navigation is "dp_nav" (ids of "shopnavs", a module's "need" the certification it waits for).
// A published goods keeps the publish form's strings too: ptfl, p_shfwgroups, p_htym, p_htqc, p_htsr, ...
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Server.status;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;
import static com.quasalin.server.UserApi.dp;
import static com.quasalin.server.UserApi.lines;
import static com.quasalin.server.UserApi.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class StoreApi {
	/** Publish-form params a goods keeps as sent. */
	static final String[] RAW = {"p_title", "ptfl", "dpfl", "p_fhdq", "p_yd", "p_content", "p_bjkcsum", "p_bzccc", "p_bzcck",
			"p_bzccg", "p_wltj", "p_wlzl", "p_htym", "p_htqc", "p_htsr", "par_malesId", "par_femalesId", "p_xtpic", "p_xtnumber", "p_xtcate"};
	/** The fields GoodsDetaileActivityNew reads from a preview. */
	static final String[] PREVIEW = {"p_title", "p_yd", "p_fhdq", "p_content", "p_shfwbz", "p_allpic", "p_spsxjg", "p_spggjg", "p_price"};
	/** Certification states 0 none, 1 passed, 2 rejected, 3 handed in. */
	static final String[] APPROVAL = {"尚未提交认证", "认证已通过", "认证未通过", "认证审核中"};

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static JsonObject shopOf(String uid) {
		return ShopOwnerApi.shopOf(uid);
	}

	/** A goods of the user's shop, or null. */
	static JsonObject myGoods(String uid, String pid) {
		JsonObject sh = shopOf(uid), g = GoodsApi.goods(pid);
		return sh != null && g != null && s(g, "p_dpid").equals(s(sh, "dp_id")) ? g : null;
	}

	static boolean mine(JsonObject o, String uid) {
		JsonObject sh = shopOf(uid);
		return sh != null && s(dp(o), "dp_id").equals(s(sh, "dp_id"));
	}

	/** The order order_dplistnumber when it is one of p_userid's shop, else null. */
	static JsonObject sellerOrder(Server.Req r) {
		JsonObject o = UserApi.order(r.get("order_dplistnumber"));
		return o != null && mine(o, r.get("p_userid")) ? o : null;
	}

	/** The goods line id of an order of p_userid's shop as [order, line], else null. */
	static JsonObject[] sellerLine(Server.Req r) {
		JsonObject[] ol = UserApi.line(r.get("id"));
		return ol != null && mine(ol[0], r.get("p_userid")) ? ol : null;
	}

	/** The category ids from the top level down to catId. */
	static List<String> chain(String catId) {
		LinkedList<String> l = new LinkedList<>();
		for (JsonObject c = st().find("categories", "cat_id", catId); c != null; c = st().find("categories", "cat_id", s(c, "cat_did"))) {
			l.addFirst(s(c, "cat_id"));
		}
		return l;
	}

	static String catName(String id) {
		return s(st().find("categories", "cat_id", id), "cat_name");
	}

	/** A shop's own categories, two levels in their order, the sub-categories under sonKey. */
	static JsonArray shopCats(String uid, String sonKey) {
		JsonArray out = new JsonArray();
		for (JsonObject c : ShopOwnerApi.ordered("dpcats", "dp_userid", uid, "dp_orderid")) {
			if (s(c, "dp_flid").equals("0")) {
				JsonArray son = new JsonArray();
				ShopOwnerApi.ordered("dpcats", "dp_flid", s(c, "dp_id"), "dp_orderid")
						.forEach(k -> son.add(pick(k, "dp_id", "dp_flid", "dp_parname", "dp_flname", "dp_orderid")));
				JsonObject o = pick(c, "dp_id", "dp_flid", "dp_parname", "dp_flname", "dp_orderid");
				o.add(sonKey, son);
				out.add(o);
			}
		}
		return out;
	}

	static JsonArray rows(List<JsonObject> l, String... keys) {
		JsonArray out = new JsonArray();
		l.forEach(o -> out.add(pick(o, keys)));
		return out;
	}

	/** The goods row of the seller's goods lists (MSActiveProductsBean). */
	static JsonObject goodsRow(JsonObject g) {
		return obj("p_id", s(g, "p_id"), "p_picname", s(g, "p_photopic"), "pictype", s(g, "pictype"), "p_price", s(g, "p_bbjg"),
				"p_spcode", s(g, "p_spcode"), "p_kcsum", s(g, "p_stock"), "p_title", s(g, "p_title"), "p_xssum", s(g, "p_xl"),
				"p_isanimal", s(g, "p_isanimal"), "p_bhyy", s(g, "p_bhyy"), "p_issj", s(g, "p_issj"), "p_ispresell", s(g, "p_ispresell"));
	}

	static String upload(Server.Req r, String dir, String ext) {
		byte[] pic = r.files.get("pic");
		return pic == null || pic.length == 0 ? null : ServiceApi.keepUpload(r.get("userid"), dir, ext, pic);
	}

	/** A shop's live-pet ("aniapprove") or service ("serveapproves") certification as {status, description,
	 * rejectInfo}; both name the shop by its owner's user id. */
	static JsonObject approval(JsonObject sh, boolean pets) {
		JsonObject a = st().find(pets ? "aniapprove" : "serveapproves", pets ? "approve_shopid" : "dp_id", s(sh, "user_id"));
		String state = a == null ? "0" : s(a, pets ? "approve_status" : "status");
		String desc = a != null && !pets ? s(a, "description") : "";
		return obj("status", state, "description", !desc.isEmpty() ? desc : (pets ? "活体交易" : "服务") + APPROVAL[state.matches("[0-3]") ? Integer.parseInt(state) : 0],
				"rejectInfo", a == null ? "" : s(a, pets ? "approve_con" : "rejectInfo"));
	}

	/** Whether a navigation module's certification ("need": ani / serve) is passed. */
	static boolean allowed(JsonObject sh, JsonObject nav) {
		return s(nav, "need").isEmpty() || approval(sh, s(nav, "need").equals("ani")).get("status").getAsString().equals("1");
	}

	/** A "yyyy-MM-dd" date as unix seconds, "0" when none. */
	static String secs(String day) {
		try {
			return String.valueOf(LocalDate.parse(day.trim()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
		} catch (Exception e) {
			return "0";
		}
	}

	/** "a@b@c;a@b@c" records (vaccines, deworming) as objects with keys; the date key as unix seconds. */
	static JsonArray records(String raw, String dateKey, String... keys) {
		JsonArray out = new JsonArray();
		for (String rec : raw.split(";")) {
			if (rec.isEmpty()) {
				continue;
			}
			String[] f = rec.split("@");
			JsonObject o = new JsonObject();
			for (int i = 0; i < keys.length; i++) {
				String v = i < f.length ? f[i] : "";
				o.addProperty(keys[i], keys[i].equals(dateKey) ? secs(v) : v);
			}
			out.add(o);
		}
		return out;
	}

	/** Joins a JSON array of strings. */
	static String join(JsonElement a, String sep) {
		List<String> l = new ArrayList<>();
		if (a != null && a.isJsonArray()) {
			a.getAsJsonArray().forEach(e -> l.add(e.getAsString()));
		}
		return String.join(sep, l);
	}

	/** Sets a goods from the publish form (MyStoreIssueActivity.addProduct). */
	static void fill(JsonObject g, Server.Req r, String uid) {
		for (String k : RAW) {
			if (r.p.containsKey(k)) {
				g.addProperty(k, r.get(k));
			}
		}
		List<String> cat = GoodsApi.ids(r.get("ptfl"));
		g.addProperty("p_cat", cat.get(cat.size() - 1));
		g.addProperty("p_isanimal", cat.get(0).equals("5") ? "1" : "0");
		g.addProperty("p_ispresell", r.get("p_ispresell").equals("1") ? "1" : "0");
		g.addProperty("p_issj", r.get("p_issj"));
		g.addProperty("p_photopic", r.get("p_picname"));
		g.addProperty("pictype", r.get("p_pictype"));
		JsonArray pics = new JsonArray();
		GoodsApi.ids(r.get("p_allpic")).stream().filter(p -> !p.isEmpty()).forEach(pics::add);
		g.add("p_pic", pics);
		// specs "name:a-b,name:c" and their combinations "a-c:price#stock,..."
		JsonArray spgg = new JsonArray();
		JsonObject spggjg = new JsonObject();
		for (String grp : r.get("p_spgg").isEmpty() ? new String[0] : r.get("p_spgg").split(",")) {
			JsonArray vals = new JsonArray(), one = new JsonArray();
			for (String v : grp.substring(grp.indexOf(':') + 1).split("-")) {
				vals.add(v);
			}
			one.add(grp.substring(0, Math.max(0, grp.indexOf(':'))));
			one.add(vals);
			spgg.add(one);
		}
		double low = -1;
		long stock = 0;
		for (String c : r.get("p_spggjg").isEmpty() ? new String[0] : r.get("p_spggjg").split(",")) {
			int i = c.lastIndexOf(':'), j = c.indexOf('#', i);
			JsonArray ps = new JsonArray();
			ps.add(c.substring(i + 1, j));
			ps.add(c.substring(j + 1));
			spggjg.add(c.substring(0, i), ps);
			low = low < 0 ? GoodsApi.d(ps.get(0).getAsString()) : Math.min(low, GoodsApi.d(ps.get(0).getAsString()));
			stock += (long) GoodsApi.d(ps.get(1).getAsString());
		}
		g.add("p_spgg", spggjg.size() == 0 ? Server.json("") : spgg);
		g.add("p_spggjg", spggjg.size() == 0 ? Server.json("") : spggjg);
		g.addProperty("p_bbjg", spggjg.size() == 0 ? GoodsApi.money(GoodsApi.d(r.get("p_price"))) : GoodsApi.money(low));
		g.addProperty("p_stock", spggjg.size() == 0 ? String.valueOf((long) GoodsApi.d(r.get("p_kcsum"))) : String.valueOf(stock));
		if (!g.has("p_scjg")) {
			g.addProperty("p_scjg", s(g, "p_bbjg"));
		}
		// attributes "name@isss:value,..."
		JsonObject sx = new JsonObject();
		for (String a : r.get("p_spsxjg").isEmpty() ? new String[0] : r.get("p_spsxjg").split(",")) {
			sx.addProperty(a.substring(0, Math.max(0, a.indexOf('@'))), a.substring(a.indexOf(':') + 1));
		}
		g.add("p_sx", sx);
		// after-sale groups "name:a-b,name:c": each value one promise
		g.addProperty("p_shfwgroups", r.get("p_shfwbz"));
		JsonArray shfw = new JsonArray();
		for (String grp : r.get("p_shfwbz").isEmpty() ? new String[0] : r.get("p_shfwbz").split(",")) {
			for (String v : grp.substring(grp.indexOf(':') + 1).split("-")) {
				JsonArray one = new JsonArray();
				one.add(String.valueOf(shfw.size() + 1));
				one.add(v);
				shfw.add(one);
			}
		}
		g.add("p_shfwbz", shfw);
		// freight: free ("p_yd" 1), a fixed price (kept as the user's custom template) or a template's fee
		if (r.get("p_yd").equals("1")) {
			g.addProperty("p_spyf", "0.00");
		} else if (!r.get("p_yfmb_price").isEmpty()) {
			String name = "自定义运费" + r.get("p_yfmb_price") + "元";
			List<JsonObject> l = st().all("freights", f -> s(f, "userid").equals(uid) && s(f, "name").equals(name));
			JsonObject t = l.isEmpty() ? obj("id", st().nextId("freights", "id"), "userid", uid, "name", name, "iszdy", "1",
					"fee", GoodsApi.money(GoodsApi.d(r.get("p_yfmb_price")))) : l.get(0);
			if (l.isEmpty()) {
				st().list("freights").add(t);
			}
			g.addProperty("p_yfmb", s(t, "id"));
			g.addProperty("p_spyf", s(t, "fee"));
		} else {
			g.addProperty("p_yfmb", r.get("p_yfmb"));
			g.addProperty("p_spyf", GoodsApi.money(GoodsApi.d(st().find("freights", "id", r.get("p_yfmb")), "fee")));
		}
	}

	/** A goods as MyStoreIssueActivity loads it back (MyStoreUpdateBean) plus the user's freight templates. */
	static JsonObject edit(JsonObject g, String uid) {
		String cat = s(g, "p_cat");
		List<String> path = chain(cat);
		List<String> names = new ArrayList<>();
		path.forEach(id -> names.add(catName(id)));
		List<String> dpNames = new ArrayList<>();
		ShopOwnerApi.ids(s(g, "dpfl")).forEach(id -> dpNames.add(s(st().find("dpcats", "dp_id", id), "dp_flname")));
		List<String> spgg = new ArrayList<>();
		if (g.get("p_spgg") != null && g.get("p_spgg").isJsonArray()) {
			g.getAsJsonArray("p_spgg").forEach(e -> spgg.add(e.getAsJsonArray().get(0).getAsString() + ":" + join(e.getAsJsonArray().get(1), "-")));
		}
		JsonArray spggjg = new JsonArray(), spsxjg = new JsonArray();
		JsonObject sp = GoodsApi.specs(g);
		if (sp != null) {
			for (Map.Entry<String, JsonElement> e : sp.entrySet()) {
				JsonArray a = e.getValue().getAsJsonArray();
				spggjg.add(obj("gg_ggvalue", e.getKey(), "gg_price", a.get(0).getAsString(), "gg_sum", a.get(1).getAsString()));
			}
		}
		List<JsonObject> attrs = st().all("catattrs", a -> s(a, "cat_id").equals(cat));
		if (g.has("p_sx")) {
			for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("p_sx").entrySet()) {
				String isss = attrs.stream().filter(a -> s(a, "sx_sxname").equals(e.getKey())).map(a -> s(a, "sx_isss")).findFirst().orElse("0");
				spsxjg.add(obj("sx_sxname", e.getKey(), "sx_isss", isss, "sx_sxvalue", e.getValue().getAsString()));
			}
		}
		List<String> promises = new ArrayList<>();
		if (g.get("p_shfwbz") != null && g.get("p_shfwbz").isJsonArray()) {
			g.getAsJsonArray("p_shfwbz").forEach(e -> promises.add(e.getAsJsonArray().get(1).getAsString()));
		}
		String cert = s(g, "p_xtcate");
		JsonObject certRow = st().find("anicerts", "id", cert);
		JsonObject o = obj("p_id", s(g, "p_id"), "p_title", s(g, "p_title"), "p_trid", cat, "ptfl", String.join(",", path),
				"ptflname", String.join("-", names), "dpfl", s(g, "dpfl"), "dpflname", String.join(",", dpNames),
				"p_allpic", join(g.get("p_pic"), ","),
				"titlepic", obj("p_pic", s(g, "p_photopic") + "400" + s(g, "pictype"), "p_picname", s(g, "p_photopic"), "p_pictype", s(g, "pictype")),
				"p_price", s(g, "p_bbjg"), "p_kcsum", s(g, "p_stock"), "p_bjkcsum", s(g, "p_bjkcsum"),
				"p_xssum", String.valueOf(attrs.stream().filter(a -> s(a, "sx_isbx").equals("1")).count()),
				"p_content", s(g, "p_content"), "p_yd", g.has("p_yd") ? s(g, "p_yd") : GoodsApi.d(g, "p_spyf") == 0 ? "1" : "2",
				"p_yfmb", s(g, "p_yfmb"), "p_bzccc", s(g, "p_bzccc"), "p_bzcck", s(g, "p_bzcck"), "p_bzccg", s(g, "p_bzccg"),
				"p_wltj", s(g, "p_wltj"), "p_wlzl", s(g, "p_wlzl"),
				"p_shfwbz", g.has("p_shfwgroups") ? s(g, "p_shfwgroups") : promises.isEmpty() ? "" : "服务保障:" + String.join("-", promises),
				"p_fhdq", s(g, "p_fhdq"), "p_spgg", String.join(",", spgg), "p_spcode", s(g, "p_spcode"),
				"p_spggjg", sp == null ? null : spggjg, "p_spsxjg", spsxjg.size() == 0 ? null : spsxjg,
				"allgg", rows(st().all("catspecs", c -> s(c, "cat_id").equals(cat)), "gg_name", "gg_value"),
				"allsx", rows(attrs, "sx_sxname", "sx_isss", "sx_isbx", "sx_value"),
				"p_homeid", path.isEmpty() ? "" : path.get(0), "p_htsr", secs(s(g, "p_htsr")),
				"p_xtname", certRow != null ? s(certRow, "name") : cert, "p_xtnumber", s(g, "p_xtnumber"), "p_xtpic", s(g, "p_xtpic"),
				"p_xtcate", cert, "par_femalesId", s(g, "par_femalesId").isEmpty() ? "0" : s(g, "par_femalesId"),
				"par_malesId", s(g, "par_malesId").isEmpty() ? "0" : s(g, "par_malesId"),
				"p_htym", records(s(g, "p_htym"), "htym_date", "htym_ymcs", "htym_couplet", "htym_date", "htym_file"),
				"p_htqc", records(s(g, "p_htqc"), "htqc_date", "htqc_qccs", "htqc_type", "htqc_date"));
		o.add("allyfmb", rows(st().all("freights", f -> s(f, "userid").equals(uid)), "id", "name", "iszdy"));
		return o;
	}

	// ---- pages ----

	static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String text(String title, String content) {
		return html(title, "<p>" + esc(content) + "</p>");
	}

	static String img(String path) {
		return "<img style=\"max-width:100%\" src=\"" + esc(st().prefix() + path) + "\"/>";
	}

	/** An .html page: the wiki article (news/index.html, newsShow.html ?id=bk_id), the H5 shop (shop/index.html,
	 * shop.html ?id=) or a goods (show.html ?id=p_id); null when there is none. */
	static String page(String path, Map<String, String> p) {
		String id = p.getOrDefault("id", "");
		if (path.endsWith("/news/index.html") || path.endsWith("/newsShow.html")) {
			JsonObject a = st().find("wikis", "bk_id", id);
			if (a == null) {
				return null;
			}
			StringBuilder b = new StringBuilder("<p style=\"color:#999\">" + esc(s(a, "bk_date")) + "</p>");
			a.getAsJsonArray("bk_pic").forEach(x -> b.append(img(x.getAsString())));
			b.append("<p>").append(esc(s(a, "bk_con"))).append("</p><h4>评论</h4>");
			for (JsonObject c : st().all("wikicomments", c -> s(c, "newsid").equals(id))) {
				b.append("<p><b>").append(esc(s(UserApi.user(s(c, "userid")), "user_name"))).append("</b>：")
						.append(esc(s(c, "content"))).append(" <small>").append(UserApi.fmt(s(c, "date"), "yyyy-MM-dd HH:mm")).append("</small></p>");
			}
			// WIKIWebviewActivity calls fun.getData(id, type) after a comment is posted: show it.
			return html(s(a, "bk_title"), b.append("<script>var fun={getData:function(id,t){location.reload();}};</script>").toString());
		}
		if (path.endsWith("/show.html")) {
			JsonObject g = GoodsApi.goods(id);
			if (g == null) {
				return null;
			}
			StringBuilder b = new StringBuilder("<p>¥" + esc(s(g, "p_bbjg")) + "</p>");
			(g.has("p_pic") ? g.getAsJsonArray("p_pic") : new JsonArray()).forEach(x -> b.append(img(x.getAsString())));
			return html(s(g, "p_title"), b.toString());
		}
		if (path.endsWith("/shop/index.html") || path.endsWith("/shop.html")) {
			// NewBIZStoreActivity loads the page, then calls appIntH5.setShopId(sid); a goods tap calls back openProd.
			JsonObject shops = new JsonObject();
			for (JsonObject sh : st().all("shops", x -> true)) {
				JsonArray goods = new JsonArray();
				st().all("goods", g -> s(g, "p_dpid").equals(s(sh, "dp_id")) && GoodsApi.onSale(g)).forEach(g -> goods.add(obj("id", s(g, "p_id"),
						"title", s(g, "p_title"), "price", s(g, "p_bbjg"), "pic", GoodsApi.pic(g, "200"))));
				JsonObject o = obj("id", s(sh, "dp_id"), "name", s(sh, "dp_name"), "desc", s(sh, "dp_desc"), "goods", goods);
				shops.add(s(sh, "dp_id"), o);
				shops.add("u" + s(sh, "user_id"), o);
			}
			return html("店铺首页", "<div id=\"shop\"></div><script>var shops=" + Server.GSON.toJson(shops) + ";"
					+ "function el(t,x){var e=document.createElement(t);if(x)e.textContent=x;return e;}"
					+ "var appIntH5={setUserId:function(u){},setAxes:function(a,b){},setShopId:function(id){"
					+ "var s=shops[id]||shops['u'+id],d=document.getElementById('shop');if(!s)return;d.innerHTML='';"
					+ "d.appendChild(el('h3',s.name));d.appendChild(el('p',s.desc));s.goods.forEach(function(g){var r=el('div');"
					+ "var i=el('img');i.src=g.pic;i.width=80;r.appendChild(i);r.appendChild(el('span',g.title+' ¥'+g.price));"
					+ "r.onclick=function(){AndroidWebView.openProd(g.id,s.id,'1');};d.appendChild(r);});}};"
					+ (id.isEmpty() ? "" : "appIntH5.setShopId(" + Server.GSON.toJson(id) + ");") + "</script>");
		}
		return null;
	}

	static void register() {
		// ---- shop settings ----

		// MyStoreSetActivity / ShopdecorationActivity -> MyStoreSetInfoBean: what Czdpfb/editdpinfo,
		// CzaniShop/editIntroduce and the picture uploads keep on the shop; pictures are paths after imgprefix.
		on("Czdpfb/getdpinfo", r -> {
			JsonObject sh = shopOf(r.get("p_userid"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			return ok(obj("user_dpmc", s(sh, "dp_name"), "user_content", s(sh, "user_content"),
					"user_dppic", s(sh, "dp_pic").isEmpty() ? null : s(sh, "dp_pic"),
					"user_dpfmpic", s(sh, "dp_fmpic").isEmpty() ? null : s(sh, "dp_fmpic"), "dp_desc", s(sh, "dp_desc"),
					"dp_salon", s(sh, "dp_salon"), "thdz", s(sh, "thdz"), "fhdz", s(sh, "fhdz"), "ali_account", s(sh, "ali_account"),
					"ali_name", s(sh, "ali_name")));
		});

		// MyStoreSetActivity: the shop's head picture (dp_pic) / MyStoreSetActivity, ShopdecorationActivity: its cover.
		for (String[] a : new String[][] {{"Czdpfb/edituserpic", "dp_pic", "shop"}, {"CzaniShop/editFmPic", "dp_fmpic", "shop/fm"}}) {
			on(a[0], r -> {
				JsonObject sh = shopOf(r.get("userid"));
				if (sh == null) {
					return res("0", "店铺不存在");
				}
				String path = upload(r, a[2], ".jpg");
				if (path == null) {
					return res("0", "请选择图片");
				}
				sh.addProperty(a[1], path);
				return ok(path);
			});
		}

		// MSAuthVerifyActivity (dp_id: the user's id): live-pet ("lb") and service ("os") certification states.
		on("Czapprove/checkApprove", r -> {
			JsonObject sh = GoodsApi.shopOfUser(r.get("dp_id"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			return ok(obj("lb", approval(sh, true), "os", approval(sh, false)));
		});

		// ShopnavigationActivity (shopId: the user's id) -> NavigationBea: the modules the shop shows in its order
		// (pickNav), those it may add (posNav) and those its missing certification keeps back (notNav).
		on("CzShopFit/getNav", r -> {
			JsonObject sh = shopOf(r.get("shopId"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			List<String> picked = sh.has("dp_nav") ? GoodsApi.ids(sh.get("dp_nav").toString()) : new ArrayList<>();
			JsonArray pick = new JsonArray(), pos = new JsonArray(), not = new JsonArray();
			for (String id : picked) {
				JsonObject nv = st().find("shopnavs", "nav_id", id);
				if (nv != null) {
					pick.add(obj("nav_id", id, "nav_name", s(nv, "nav_name"), "nav_pic", st().prefix() + s(nv, "nav_pic")));
				}
			}
			for (JsonObject nv : st().all("shopnavs", nv -> !picked.contains(s(nv, "nav_id")))) {
				(allowed(sh, nv) ? pos : not).add(obj("nav_id", s(nv, "nav_id"), "nav_name", s(nv, "nav_name"), "nav_pic", st().prefix() + s(nv, "nav_pic")));
			}
			return ok(obj("pickNav", pick, "posNav", pos, "notNav", not));
		});

		// ShopnavigationActivity: the chosen modules in order, nav "<i>id</i><i>id</i>...".
		on("CzShopFit/setNav", r -> {
			JsonObject sh = shopOf(r.get("shopId"));
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			JsonArray nav = new JsonArray();
			for (String id : r.get("nav").replace("</i>", "").split("<i>")) {
				JsonObject nv = st().find("shopnavs", "nav_id", id);
				if (nv != null && allowed(sh, nv)) {
					nav.add(id);
				}
			}
			sh.add("dp_nav", nav);
			return res("1", "设置成功");
		});

		// ---- platform categories, services, freight ----

		// MyStoreClfyActivity: grade 1 the first level, 2 below did, 3 below xid ([{cat_id, cat_name}]); catid
		// a chosen category: result 4 when it is a last level, with its spec count and required-attribute count.
		on("Czdpfb/getcat", r -> {
			String id = r.get("catid");
			if (!id.isEmpty()) {
				if (!GoodsApi.children(id).isEmpty()) {
					return res("0", "请选择下一级分类");
				}
				return obj("result", "4", "msg", "末级分类", "data", obj("ggsum", String.valueOf(st().all("catspecs", c -> s(c, "cat_id").equals(id)).size()),
						"bxsxsum", String.valueOf(st().all("catattrs", c -> s(c, "cat_id").equals(id) && s(c, "sx_isbx").equals("1")).size())));
			}
			String grade = r.get("grade");
			return ok(rows(GoodsApi.children(grade.equals("1") ? "0" : grade.equals("2") ? r.get("did") : r.get("xid")), "cat_id", "cat_name"));
		});

		// MyStoreShfwActivity -> MyStoreShfwGroup[]: the after-sale groups (type 1 one choice, 2 several, 3 fixed)
		// that apply to the category's first level.
		on("Czdpfb/getservice", r -> {
			List<String> path = chain(r.get("catid"));
			String top = path.isEmpty() ? "" : path.get(0);
			JsonArray out = new JsonArray();
			for (JsonObject grp : st().all("shfw", grp -> !grp.has("cats") || GoodsApi.ids(grp.get("cats").toString()).contains(top))) {
				out.add(pick(grp, "name", "type", "value"));
			}
			return ok(out);
		});

		// FreightBoardActivity -> MyStoreYfmbBean: the user's freight templates (iszdy "1" a custom fixed freight).
		on("Czdpfb/getyfmb", r -> ok(rows(st().all("freights", f -> s(f, "userid").equals(r.get("userid"))), "id", "name", "iszdy")));

		// ---- shop categories ----

		// DpCateActivity / AdddpCateActivity -> DpCateBean: the user's shop categories with their "son".
		on("Czdpcat/getCat", r -> ok(shopCats(r.get("userid"), "son")));

		// MyStoreFClfyActivity -> MyStoreFClfyBean: the same with "sondata"; none = null data.
		on("Czdpfb/getdpcate", r -> {
			JsonArray a = shopCats(r.get("userid"), "sondata");
			return ok(a.size() == 0 ? null : a);
		});

		// AdddpCateActivity: a category under flid ("0" = first level, else one of the user's first-level ones).
		on("Czdpcat/addCat", r -> {
			String uid = r.get("userid"), flid = r.get("flid");
			JsonObject parent = st().find("dpcats", "dp_id", flid);
			if (shopOf(uid) == null) {
				return res("0", "店铺不存在");
			}
			if (!flid.equals("0") && (parent == null || !s(parent, "dp_userid").equals(uid) || !s(parent, "dp_flid").equals("0"))) {
				return res("0", "请选择上级分类");
			}
			if (r.get("flname").isEmpty()) {
				return res("0", "请输入分类名称");
			}
			st().list("dpcats").add(obj("dp_id", st().nextId("dpcats", "dp_id"), "dp_userid", uid, "dp_flid", flid,
					"dp_parname", s(parent, "dp_flname"), "dp_flname", r.get("flname"), "dp_orderid", String.valueOf((long) GoodsApi.d(r.get("order")))));
			return res("1", "添加成功");
		});

		// AdddpCateActivity: rename, move or reorder one of the user's categories.
		on("Czdpcat/editCat", r -> {
			String uid = r.get("userid"), flid = r.get("flid");
			JsonObject c = st().find("dpcats", "dp_id", r.get("dpcatid")), parent = st().find("dpcats", "dp_id", flid);
			if (c == null || !s(c, "dp_userid").equals(uid)) {
				return res("0", "分类不存在");
			}
			boolean hasSons = !st().all("dpcats", k -> s(k, "dp_flid").equals(s(c, "dp_id"))).isEmpty();
			if (!flid.equals("0") && (parent == null || parent == c || !s(parent, "dp_userid").equals(uid) || !s(parent, "dp_flid").equals("0") || hasSons)) {
				return res("0", "不能移到该分类下");
			}
			if (r.get("flname").isEmpty()) {
				return res("0", "请输入分类名称");
			}
			c.addProperty("dp_flid", flid);
			c.addProperty("dp_parname", s(parent, "dp_flname"));
			c.addProperty("dp_flname", r.get("flname"));
			c.addProperty("dp_orderid", String.valueOf((long) GoodsApi.d(r.get("order"))));
			st().all("dpcats", k -> s(k, "dp_flid").equals(s(c, "dp_id"))).forEach(k -> k.addProperty("dp_parname", r.get("flname")));
			return res("1", "修改成功");
		});

		// SetDpCateAdapter / SetDpTCateAdapter: delete a category with its sub-categories; goods leave them.
		on("Czdpcat/delCat", r -> {
			JsonObject c = st().find("dpcats", "dp_id", r.get("dpcatid"));
			if (c == null || !s(c, "dp_userid").equals(r.get("userid"))) {
				return res("0", "分类不存在");
			}
			List<JsonObject> gone = st().all("dpcats", k -> k == c || s(k, "dp_flid").equals(s(c, "dp_id")));
			List<String> ids = new ArrayList<>();
			gone.forEach(k -> {
				ids.add(s(k, "dp_id"));
				st().list("dpcats").remove(k);
			});
			for (JsonObject g : st().all("goods", g -> ShopOwnerApi.ids(s(g, "dpfl")).stream().anyMatch(ids::contains))) {
				List<String> left = new ArrayList<>(ShopOwnerApi.ids(s(g, "dpfl")));
				left.removeAll(ids);
				g.addProperty("dpfl", String.join(",", left));
			}
			return res("1", "删除成功");
		});

		// ---- goods ----

		// MyStoreManageActivity: the shop's goods (live pets are in MSActiveMangerActivity) on shelf (p_issj 1)
		// or not, newest first -> MyStoreDpglBean rows; p_picname + size + pictype is a picture.
		on("Czdpfb/prodlist", r -> {
			JsonObject sh = shopOf(r.get("p_userid"));
			boolean on = r.get("p_issj").equals("1");
			List<JsonObject> l = st().all("goods", g -> sh != null && s(g, "p_dpid").equals(s(sh, "dp_id")) && !s(g, "p_isanimal").equals("1")
					&& s(g, "p_issj").equals("1") == on);
			l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_date")).reversed());
			JsonArray out = new JsonArray();
			l.forEach(g -> out.add(goodsRow(g)));
			return ok(out);
		});

		// MyStoreManageActivity / MyStoreBbglWsjAdapter: put one of the shop's goods on (1) or off (0) shelf.
		on("Czdpfb/xjprod", r -> {
			JsonObject g = myGoods(r.get("p_userid"), r.get("p_id"));
			if (g == null) {
				return res("0", "商品不存在");
			}
			g.addProperty("p_issj", r.get("p_issj").equals("1") ? "1" : "0");
			return res("1", r.get("p_issj").equals("1") ? "上架成功" : "下架成功");
		});

		// MyStoreManageActivity / MSActiveMangerActivity: type 1 on shelf, 2 off shelf, 3 delete; prodid one id
		// or a JSON array of ids.
		on("Czdpfb/batchprod", r -> {
			String type = r.get("type");
			List<JsonObject> l = new ArrayList<>();
			for (String id : GoodsApi.ids(r.get("prodid"))) {
				JsonObject g = myGoods(r.get("userid"), id);
				if (g == null) {
					return res("0", "商品不存在");
				}
				l.add(g);
			}
			if (l.isEmpty() || !type.matches("[123]")) {
				return res("0", "请选择商品");
			}
			for (JsonObject g : l) {
				if (type.equals("3")) {
					st().list("goods").remove(g);
				} else {
					g.addProperty("p_issj", type.equals("1") ? "1" : "0");
				}
			}
			return res("1", "操作成功");
		});

		// MyStoreManageActivity: delete one of the shop's goods.
		on("Czdpfb/delprod", r -> {
			JsonObject g = myGoods(r.get("p_userid"), r.get("p_id"));
			if (g == null) {
				return res("0", "商品不存在");
			}
			st().list("goods").remove(g);
			return res("1", "删除成功");
		});

		// MyStoreIssueActivity: the main picture -> MyStoreUploadFmtpBean (p_picname + size + p_pictype a picture).
		on("Czdpfb/addimg", r -> {
			String path = upload(r, "goods", "_");
			return path == null ? res("0", "请选择图片") : ok(obj("p_pic", path + "400.jpg", "p_picname", path, "p_pictype", ".jpg"));
		});

		// MyStoreIssueActivity and the MSIss* screens: a detail or certificate picture; data its path.
		on("Czdpfb/addxqimg", r -> {
			String path = upload(r, "goods/xq", ".jpg");
			return path == null ? res("0", "请选择图片") : ok(path);
		});

		// MyStoreIssueActivity preview -> GoodsDetaileActivityNew reads the form's fields at the top level.
		on("Czanisue/pvw", r -> {
			JsonObject o = obj("result", "1", "msg", "成功");
			for (String k : PREVIEW) {
				o.addProperty(k, r.get(k));
			}
			r.p.forEach((k, v) -> o.addProperty(k, v));
			return o;
		});

		// MyStoreIssueActivity editing -> MyStoreUpdateBean (data.allyfmb the freight templates).
		on("Czanisue/getprod", r -> {
			JsonObject g = myGoods(r.get("p_userid"), r.get("p_id"));
			return g == null ? res("0", "商品不存在") : ok(edit(g, r.get("p_userid")));
		});

		// MyStoreIssueActivity: publish (p_issj 1; live pets "2" while their records are being checked), keep in
		// the warehouse (0) or save an edit (p_id) of a goods of the user's shop.
		on("Czanisue/addcbkcprod", r -> {
			String uid = r.get("p_userid");
			JsonObject sh = shopOf(uid);
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			if (r.get("p_title").trim().isEmpty() || r.get("p_picname").isEmpty() || r.get("ptfl").isEmpty()) {
				return res("0", "请填写宝贝标题、主图和分类");
			}
			JsonObject g;
			if (r.p.containsKey("p_id")) {
				g = myGoods(uid, r.get("p_id"));
				if (g == null) {
					return res("0", "商品不存在");
				}
			} else {
				String id = st().nextId("goods", "p_id");
				g = obj("p_id", id, "p_dpid", s(sh, "dp_id"), "p_spcode", "SP" + id, "p_xl", "0", "p_tj", "0", "p_isdj", "0",
						"p_date", String.valueOf(now()));
				st().list("goods").add(g);
			}
			fill(g, r, uid);
			return res("1", r.get("p_issj").equals("0") ? "已放入仓库" : "发布成功");
		});

		// ---- seller help centre ----

		on("Czdpfb/helpcat", r -> ok(rows(st().all("helpcats", c -> true), "cat_id", "cat_name")));

		// MyStoreHelpChildActivity -> MSHelpChildBean: a category's articles whose title holds the keywords.
		on("Czdpfb/helplist", r -> ok(rows(st().all("helps", h -> s(h, "cat_id").equals(r.get("catid")) && s(h, "title").contains(r.get("keywords"))),
				"id", "title", "date")));

		// ---- the seller's orders ----

		// FragmentMyStoreOrder: the shop's orders of a tab; each status param sent must match (tkzt "9" = any
		// refund), newest first; imgprefix [shops, goods].
		on("Czdpfb/ddlist", r -> {
			String uid = r.get("p_userid");
			List<JsonObject> l = st().all("orders", o -> mine(o, uid) && List.of("zfzt", "ddzt", "tkzt", "plzt").stream().allMatch(f ->
					!r.p.containsKey(f) || (f.equals("tkzt") && r.get(f).equals("9") ? !s(dp(o), "list_tkzt").equals("0") : r.get(f).equals(s(dp(o), "list_" + f)))));
			l.sort(Comparator.comparingLong((JsonObject o) -> n(o, "list_createtime")).reversed());
			JsonArray out = new JsonArray();
			l.forEach(o -> out.add(UserApi.view(o)));
			return UserApi.ok2(out);
		});

		// MyStoreOdDelActivity -> MyStoreOdelBean: the goods lines, the buyer and amounts (hy), the address (shdz).
		on("Czdpfb/ddxq", r -> {
			JsonObject o = sellerOrder(r);
			if (o == null) {
				return res("0", "订单不存在");
			}
			JsonObject d = dp(o), u = UserApi.user(s(o, "userid"));
			JsonArray son = new JsonArray();
			lines(o).forEach(l -> son.add(l.deepCopy()));
			return UserApi.ok2(obj("sonorder", son, "shdz", obj("name", s(o, "list_xm"), "tel", s(o, "list_tel"), "address", s(o, "list_adres")),
					"hy", obj("listnumber", s(o, "list_dplistnumber"), "list_createtime", UserApi.t0(s(o, "list_createtime")),
							"list_paytime", UserApi.t0(s(o, "list_paytime")), "list_date", n(d, "list_ddzt") >= 2 ? UserApi.t0(s(d, "list_date")) : "0",
							"list_receipt", UserApi.t0(s(d, "list_receipt")), "username", s(u, "user_name"), "userpic", s(u, "user_pic"),
							"remark", s(o, "list_msg"), "sum", String.valueOf(lines(o).stream().mapToLong(l -> n(l, "list_sum")).sum()),
							"total", s(d, "dp_price"), "prodtotal", s(d, "prodtotal"), "yfprice", s(d, "dp_yfprice"),
							"dp_ptcouponprice", s(d, "ptcouponprice"), "dpcouponprice", s(d, "dpcouponprice"))));
		});

		// MyStoreOdltGroupAdapter 修改价格: the new amount to pay of an unpaid order; the difference is the discount.
		on("Czdpfb/xgjg", r -> {
			JsonObject o = sellerOrder(r);
			double price = GoodsApi.d(r.get("price"));
			if (o == null || !UserApi.unpaidOpen(o)) {
				return res("0", "只能修改待付款订单的价格");
			}
			if (price <= 0) {
				return res("0", "请输入正确的价格");
			}
			JsonObject d = dp(o);
			d.addProperty("dp_yhprice", GoodsApi.money(GoodsApi.d(d, "dp_price") + GoodsApi.d(d, "dp_yhprice") - price));
			d.addProperty("dp_price", GoodsApi.money(price));
			return res("1", "修改成功");
		});

		// MyStoreOdltGroupAdapter 关闭订单: close an unpaid order; its stock comes back.
		on("Czdpfb/closedd", r -> {
			JsonObject o = sellerOrder(r);
			if (o == null || !UserApi.unpaidOpen(o)) {
				return res("0", "只能关闭待付款订单");
			}
			UserApi.state(o, "list_ddzt", "1");
			for (JsonObject l : lines(o)) {
				JsonObject g = GoodsApi.goods(s(l, "list_cpid"));
				if (g != null) {
					GoodsApi.takeStock(g, s(l, "list_cpgg"), -n(l, "list_sum"));
				}
			}
			push("userpush", s(o, "userid"), "notify_order", "订单通知", "您的订单" + s(o, "list_dplistnumber") + "已被卖家关闭", "", s(o, "list_dplistnumber"));
			return res("1", "订单已关闭");
		});

		// MyStoreOdltGroupAdapter 发货: ship a paid order (logid an express company, lognumber the waybill number).
		on("Czdpfb/fahuo", r -> {
			JsonObject o = sellerOrder(r);
			JsonObject kd = st().find("express", "id", r.get("logid"));
			if (o == null || !s(dp(o), "list_zfzt").equals("1") || !s(dp(o), "list_ddzt").equals("0") || !s(dp(o), "list_tkzt").equals("0")) {
				return res("0", "订单不是待发货状态");
			}
			if (kd == null || r.get("lognumber").isEmpty()) {
				return res("0", "请选择快递公司并填写快递单号");
			}
			String t = String.valueOf(now()), no = s(o, "list_dplistnumber");
			o.addProperty("list_kdgs", s(kd, "name"));
			o.addProperty("list_kddh", r.get("lognumber"));
			o.addProperty("list_date", t);
			dp(o).addProperty("list_date", t);
			UserApi.state(o, "list_ddzt", "2");
			push("userpush", s(o, "userid"), "notify_ems", "物流通知", "您的订单" + no + "已发货，" + s(kd, "name") + " " + r.get("lognumber"),
					"", no);
			return res("1", "发货成功");
		});

		// MyStoreOdltGroupAdapter 延迟发货: once, for a paid order not shipped yet.
		on("Czdpfb/ycfh", r -> {
			JsonObject o = sellerOrder(r);
			if (o == null || !s(dp(o), "list_zfzt").equals("1") || !s(dp(o), "list_ddzt").equals("0")) {
				return res("0", "订单不是待发货状态");
			}
			if (s(dp(o), "list_isSentDelayed").equals("1")) {
				return res("0", "已延迟过发货");
			}
			dp(o).addProperty("list_isSentDelayed", "1");
			return res("1", "延迟发货成功");
		});

		// MyStoreOdltGroupAdapter 审核退款: a refund asked on a goods line (id): tkzt 3 agreed, 2 refused (turncon why).
		on("Czdpfb/shtk", r -> {
			JsonObject[] ol = sellerLine(r);
			String tk = r.get("tkzt");
			if (ol == null || !s(ol[1], "list_tkzt").equals("1")) {
				return res("0", "没有待处理的退款申请");
			}
			if (!tk.equals("2") && !tk.equals("3") || tk.equals("2") && r.get("turncon").trim().isEmpty()) {
				return res("0", "请输入驳回原因");
			}
			ol[1].addProperty("list_tkzt", tk);
			if (ol[1].has("refund")) {
				ol[1].getAsJsonObject("refund").addProperty("reject", tk.equals("2") ? r.get("turncon") : "");
			}
			UserApi.refundState(ol[0]);
			String no = s(ol[0], "list_dplistnumber");
			push("userpush", s(ol[0], "userid"), "notify_aftersale", "售后通知", tk.equals("3") ? "卖家已同意您的退款申请" : "卖家驳回了您的退款申请：" + r.get("turncon"),
					s(ol[1], "list_pic") + "200" + s(ol[1], "pictype"), no);
			return res("1", "处理成功");
		});

		// MyStoreOdltGroupAdapter 确认收到退货: the goods of an agreed refund on a shipped order came back (tkzt 7).
		on("Czdpfb/qrsh", r -> {
			JsonObject[] ol = sellerLine(r);
			if (ol == null || !s(ol[1], "list_tkzt").equals("3") || s(dp(ol[0]), "list_ddzt").equals("0")) {
				return res("0", "该退款不需要确认收货");
			}
			ol[1].addProperty("list_tkzt", "7");
			UserApi.refundState(ol[0]);
			return res("1", "已确认收到退货");
		});

		// ---- shop ad slots ----

		// Add_AdverActivity / AvderDanActivity / AvderPlistActivity -> AddAdverBean: ad positions (dpfl), link types
		// (wl_type), the shop's categories (catlist), its goods (prodlist) and live pets (cwlist) on shelf.
		on("Czdpadver/getAdverinfo", r -> {
			String uid = r.get("userid");
			JsonObject sh = shopOf(uid);
			JsonArray cats = new JsonArray(), prods = new JsonArray(), pets = new JsonArray();
			for (JsonElement e : shopCats(uid, "son")) {
				JsonArray son = new JsonArray();
				e.getAsJsonObject().getAsJsonArray("son").forEach(k -> son.add(obj("id", s(k.getAsJsonObject(), "dp_id"), "dp_flname", s(k.getAsJsonObject(), "dp_flname"))));
				cats.add(obj("id", s(e.getAsJsonObject(), "dp_id"), "dp_flname", s(e.getAsJsonObject(), "dp_flname"), "cat", son));
			}
			for (JsonObject g : st().all("goods", g -> sh != null && s(g, "p_dpid").equals(s(sh, "dp_id")) && GoodsApi.onSale(g))) {
				(s(g, "p_isanimal").equals("1") ? pets : prods).add(obj("p_id", s(g, "p_id"), "p_title", s(g, "p_title"),
						"p_picname", s(g, "p_photopic"), "p_pictype", s(g, "pictype")));
			}
			return ok(obj("prodpath", st().prefix(), "dpfl", st().list("adverslots").deepCopy(), "wl_type", st().list("advertypes").deepCopy(),
					"catlist", cats, "prodlist", prods, "cwlist", pets));
		});

		// Add_AdverActivity: the ad picture; data its path, imgpath the prefixes.
		on("Czdpadver/adverPic", r -> {
			String path = upload(r, "adver", ".jpg");
			return path == null ? res("0", "请选择图片") : obj("result", "1", "msg", "上传成功", "data", path, "imgpath", Server.imgprefix());
		});

		// Add_AdverActivity: add an ad slot, or edit one of the user's (id).
		on("Czdpadver/saveAdver", r -> {
			String uid = r.get("userid");
			JsonObject sh = shopOf(uid);
			if (sh == null) {
				return res("0", "店铺不存在");
			}
			if (r.get("wl_pic").isEmpty() || r.get("wl_type").isEmpty() || r.get("wl_flid").isEmpty()) {
				return res("0", "请填写完整的广告位信息");
			}
			JsonObject a;
			if (r.get("id").isEmpty()) {
				a = obj("wl_id", st().nextId("shopadvers", "wl_id"), "wl_userid", uid, "wl_dpid", s(sh, "dp_id"));
				st().list("shopadvers").add(a);
			} else {
				a = st().find("shopadvers", "wl_id", r.get("id"));
				if (a == null || !s(a, "wl_userid").equals(uid)) {
					return res("0", "广告位不存在");
				}
			}
			for (String k : new String[] {"wl_type", "wl_flid", "wl_orderid", "wl_pic", "wl_spid", "wl_catid"}) {
				a.addProperty(k, r.get(k));
			}
			a.addProperty("wl_date", String.valueOf(now()));
			return res("1", "保存成功");
		});

		// GuanggaoManagerActivity -> AdverBean: the user's ad slots by their order, with position and type names
		// and the day saved (GuangListAdapter shows wl_date as it comes).
		on("Czdpadver/getAdverlist", r -> {
			List<JsonObject> l = st().all("shopadvers", a -> s(a, "wl_userid").equals(r.get("userid")));
			l.sort(Comparator.comparingLong(a -> n(a, "wl_orderid")));
			JsonArray out = new JsonArray();
			for (JsonObject a : UserApi.page(l, r)) {
				JsonObject o = a.deepCopy();
				o.addProperty("wl_fl_name", s(st().find("adverslots", "fl_id", s(a, "wl_flid")), "fl_name"));
				o.addProperty("wl_type_name", s(st().find("advertypes", "dict_value", s(a, "wl_type")), "dict_name"));
				o.addProperty("wl_date", java.time.Instant.ofEpochSecond(n(a, "wl_date")).atZone(ZoneId.systemDefault()).toLocalDate().toString());
				out.add(o);
			}
			JsonObject res = ok(out);
			res.addProperty("adverpath", st().prefix());
			return res;
		});

		// GuangListAdapter: delete one of the user's ad slots.
		on("Czdpadver/delAdver", r -> {
			JsonObject a = st().find("shopadvers", "wl_id", r.get("id"));
			if (a == null || !s(a, "wl_userid").equals(r.get("userid"))) {
				return res("0", "广告位不存在");
			}
			st().list("shopadvers").remove(a);
			return res("1", "删除成功");
		});

		// ---- account and chat ----

		// WXBindingActivity (after its SMS check): a WeChat user takes the phone's account, or a new one -> LoginBean.
		on("CzAuth/wxBindPhone", r -> {
			String phone = r.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return status("0", "手机号格式不正确");
			}
			JsonObject u = st().find("users", "user_mobile", phone);
			if (u == null) {
				u = AccountApi.newUser(phone, "");
				if (!r.get("nickname").isEmpty()) {
					u.addProperty("user_name", r.get("nickname"));
				}
				u.addProperty("user_sex", r.get("sex"));
			}
			u.addProperty("wx_openid", r.get("openid"));
			u.addProperty("wx_unionid", r.get("unionid"));
			AccountApi.setPushid(u, r.get("pushid"));
			return obj("status", "1", "msg", "绑定成功", "data", AccountApi.loginData(u));
		});

		// ConversationActivity -> UserInfoBean: a chat user's name and picture URL.
		on("Czchat/getuserinfo", r -> {
			JsonObject u = UserApi.user(r.get("userid"));
			return u == null ? res("0", "用户不存在")
					: ok(obj("id", s(u, "user_id"), "name", s(u, "user_name"), "portraitUri", st().prefix() + s(u, "user_pic")));
		});

		// ---- pages WebViews load (Server sends an Hfive answer as text/html) ----

		// Service_Auth 服务协议, RuHe_User 如何使用, TuiKuan_Bang 退款须知, Pre_sale_agreement 预售协议,
		// MyStoreActhInfoActivity 活体交易协议 (/index.php/Hfive/animal).
		for (String a : new String[] {"fwxy", "rhsy", "tkxz", "presale", "animal"}) {
			on("Hfive/" + a, r -> {
				JsonObject t = st().db.getAsJsonObject("h5pages").getAsJsonObject(a);
				return text(s(t, "title"), s(t, "content"));
			});
		}

		// MSHelpDetaileActivity: a seller help article.
		on("Hfive/help", r -> {
			JsonObject h = st().find("helps", "id", r.get("id"));
			return h == null ? text("帮助中心", "文章不存在") : text(s(h, "title"), s(h, "content"));
		});

		// CjflDetaileActivity: a FAQ question and its answer.
		on("Hfive/problem", r -> {
			JsonObject f = st().find("faqs", "faq_id", r.get("id"));
			return f == null ? text("常见问题", "问题不存在") : text(s(f, "faq_title"), s(f, "faq_content"));
		});

		// SalonActivity / Huoti_Shop_introduction: a shop's salon / introduction (CzaniShop/editIntroduce).
		for (String[] a : new String[][] {{"salon", "dp_salon", "店铺沙龙"}, {"introduce", "dp_desc", "店铺介绍"}}) {
			on("Hfive/" + a[0], r -> {
				JsonObject sh = GoodsApi.shopOfUser(r.get("id"));
				return sh == null ? text(a[2], "店铺不存在") : text(s(sh, "dp_name") + " " + a[2], s(sh, a[1]).isEmpty() ? "暂无内容" : s(sh, a[1]));
			});
		}

		// CollectBusinessActivity: the web site's sign-in by user id, showing that user the page named by url; of
		// the site only the favourite merchants (Member/sczs1) are served.
		on("Index/useryz", r -> {
			String uid = r.get("userid");
			if (UserApi.user(uid) == null) {
				return text("收藏的店铺", "请先登录");
			}
			if (!r.get("url").endsWith("/Member/sczs1")) {
				return text("页面不存在", "页面不存在");
			}
			List<JsonObject> fav = st().all("favshops", f -> s(f, "userid").equals(uid));
			fav.sort(Comparator.comparingLong((JsonObject f) -> n(f, "date")).reversed());
			StringBuilder b = new StringBuilder();
			for (JsonObject f : fav) {
				JsonObject sh = GoodsApi.shop(s(f, "dp_id"));
				if (sh != null) {
					b.append("<div>").append(img(s(sh, "dp_pic"))).append("<p>").append(esc(s(sh, "dp_name"))).append("</p></div>");
				}
			}
			return html("收藏的店铺", b.length() == 0 ? "<p>暂无收藏店铺</p>" : b.toString());
		});

		// PhotographyActivity: the photo contest, entries by votes.
		on("Hfive/culture", r -> {
			List<JsonObject> l = st().all("contest_entries", e -> true);
			l.sort(Comparator.comparingLong((JsonObject e) -> n(e, "culture_poll")).reversed());
			StringBuilder b = new StringBuilder(img(s(st().db.getAsJsonObject("contest"), "banner")));
			for (JsonObject e : l) {
				b.append("<div>").append(img(s(e, "culture_pic"))).append("<p>").append(esc(s(e, "culture_number") + " " + s(e, "culture_con")))
						.append(" · ").append(esc(s(e, "culture_poll"))).append("票</p></div>");
			}
			return html("萌宠摄影大赛", b.toString());
		});
	}
}
