// Server replacement (test side): the endpoints of the launch screen, the home tab (page/HomePage and its
// adapters) and fragment/ContentFragment: splash image, statistics pings, banners, ad slots, daily
// specials, first-level categories, "guess you like", red-packet popup state, unread badge, cart count.
package com.quasalin.server;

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

import java.util.Comparator;
import java.util.List;

final class HomeApi {

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static void register() {
		// WelcomeActivity / ContentFragment pings: the app ignores the body; the hit is counted and logged.
		for (String a : new String[] {"guide", "homePage", "topLine", "Member"}) {
			on("CzStatistics/" + a, r -> {
				String k = a + "/" + r.get("platform");
				st().hits.merge(k, 1, Integer::sum);
				Server.log("statistics " + k + " = " + st().hits.get(k));
				return res("1", "ok");
			});
		}

		// WelcomeActivity/AdverActivity read "data" as the full URL of the launch picture.
		on("Czupdate/getimg", r -> ok(st().prefix() + st().db.get("splash").getAsString()));

		// HomePage.getAdpic -> LunBoBean: the banners running now.
		on("Czadver/getBannerData", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject b : st().all("banners", b -> Store.within(s(b, "ad_starttime"), s(b, "ad_endtime"), now()))) {
				out.add(b.deepCopy());
			}
			return ok(out);
		});

		// HomePage.getGuanggaowei -> GuanggaoweiBean: ad blocks {style "1".."6", title, ads[]}.
		on("Czadver/getAdverData", r -> ok(st().list("adblocks").deepCopy()));

		// HomePage.getjinritejia -> TejiaBean: data {adv_title, ads[]}, each special drawn from its goods on shelf.
		on("CzdailySpecial/pList", r -> {
			JsonObject daily = st().db.getAsJsonObject("daily");
			JsonArray ads = new JsonArray();
			for (JsonElement e : daily.getAsJsonArray("items")) {
				JsonObject it = e.getAsJsonObject();
				JsonObject g = st().find("goods", "p_id", s(it, "adv_prodid"));
				if (g != null && s(g, "p_issj").equals("1")) {
					ads.add(obj("adv_prodid", s(g, "p_id"), "adv_title", s(g, "p_title"), "adv_price", s(it, "adv_price"),
							"adv_old_price", s(g, "p_bbjg"), "adv_picname", s(g, "p_photopic"), "adv_pictype", s(g, "pictype")));
				}
			}
			return ok(obj("adv_title", s(daily, "adv_title"), "ads", ads));
		});

		// HomePage.getCfy / ClassifyActivity -> HomeCfyBean: first-level categories in their order.
		on("Czhome/prodcat", r -> {
			List<JsonObject> l = st().all("categories", c -> s(c, "cat_did").equals("0"));
			l.sort(Comparator.comparingLong(c -> n(c, "cat_orderid")));
			JsonArray out = new JsonArray();
			for (JsonObject c : l) {
				out.add(pick(c, "cat_id", "cat_did", "cat_name", "cat_pic", "cat_date", "cat_orderid"));
			}
			return ok(out);
		});

		// HomePage.getTjprod / XiaRemoveActivity -> HomeTjprodBean: recommended goods on shelf, best sellers first.
		on("Czhome/tjprod", r -> {
			List<JsonObject> l = st().all("goods", g -> s(g, "p_issj").equals("1") && s(g, "p_tj").equals("1"));
			l.sort(Comparator.comparingLong((JsonObject g) -> n(g, "p_xl")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject g : l) {
				out.add(pick(g, "p_id", "p_date", "p_title", "p_issj", "p_photopic", "p_xl", "p_spyf", "p_fhdq", "p_bbjg", "pictype"));
			}
			return ok(out);
		});

		// HomePage.getPacketStatus -> HomeEventBean: data {img (full URL), url} while the event is on.
		on("Czredpacket/getstate", r -> {
			JsonObject rp = st().db.getAsJsonObject("redpacket");
			if (!s(rp, "state").equals("1")) {
				return res("0", "暂无活动");
			}
			return ok(obj("img", st().prefix() + s(rp, "img"), "url", s(rp, "url")));
		});

		// HomePage.sxwdNum / UserCentrePage.resumeSNum -> TMsgBean (V1 envelope, int status/result).
		on("V1/Msgc/unread", r -> {
			String uid = r.get("userId");
			int unread = st().all("notices", m -> s(m, "userid").equals(uid) && s(m, "type").equals("health")
					&& !s(m, "read").equals("1")).size();
			return obj("status", 200, "result", 1, "msg", "", "data", obj("notifyHealth", obj("isUnread", unread)));
		});

		// ContentFragment / GoodsDetaileActivity read "data" as the number of items in the user's cart.
		on("Czgwc/getCareSum", r -> {
			String uid = r.get("userid");
			long sum = 0;
			for (JsonObject c : st().all("carts", c -> s(c, "userid").equals(uid))) {
				sum += n(c, "num");
			}
			return obj("result", "1", "msg", "", "data", String.valueOf(sum));
		});
	}
}
