// Server replacement (test side): endpoints of the buyer screens written for the missing ones. The message centre
// (MessageActivity: logistics notices, shop messages; SendMsgActivity: one shop's thread and replies;
// MessageJktxActivity: health reminders, read on listing), the refund list (RefundActivity) and an order's
// delivery address (SendOutDetaileActivity, UserOrderDshxqActivity; orders as UserApi keeps them), help and
// feedback (FeedBackActivity: FAQ categories, questions, answers; the user's feedback, new feedback and its
// reply), the registration agreement (RegistAgreementActivity) and the wallet (MyPurseActivity: balance,
// detail, WeChat recharge; the recharge is a payment stand-in: it makes the prepay parameters and keeps the
// recharge unpaid, so the balance does not change).
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ScreensApi {
	private static final SecureRandom RND = new SecureRandom();
	/** The buyer's logistics-assistant notice types (MessageWlzsAdapter opens a screen for each). */
	private static final List<String> WLZS_TYPES = Arrays.asList("notify_order", "notify_ems", "notify_aftersale", "notify_aniuser");

	static Store st() {
		return Server.store;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static void register() {
		// ---- message centre ----

		// MessageActivity 物流助手 -> CacheJPushWlBean: the user's order/logistics/after-sale notices, newest
		// first, picture as a full URL; listing them marks them read.
		on("Czpush/wlzs", r -> {
			String uid = r.get("userid");
			List<JsonObject> l = st().all("userpush", m -> s(m, "userid").equals(uid) && WLZS_TYPES.contains(s(m, "notify_type")));
			l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "notify_date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject m : l) {
				out.add(obj("id", n(m, "id"), "notify_type", s(m, "notify_type"), "notify_title", s(m, "notify_title"),
						"notify_subtitle", s(m, "notify_subtitle"), "notify_date", s(m, "notify_date"),
						"notify_imgurl", s(m, "notify_imgurl").isEmpty() ? "" : st().prefix() + s(m, "notify_imgurl"),
						"notify_parameters", obj("orderid", s(m, "orderid"))));
				m.addProperty("read", "1");
			}
			return ok(out);
		});

		// MessageActivity 活动信息 -> MessageHdxxBean: one row per shop the user has messages with, its newest
		// message, newest shop first; the shop picture as a full URL.
		on("Czpush/hdxx", r -> {
			String uid = r.get("userid");
			Map<String, JsonObject> latest = new LinkedHashMap<>();
			for (JsonObject m : st().all("shopmsgs", m -> s(m, "userid").equals(uid))) {
				JsonObject had = latest.get(s(m, "dpid"));
				if (had == null || n(m, "date") >= n(had, "date")) {
					latest.put(s(m, "dpid"), m);
				}
			}
			List<JsonObject> l = new ArrayList<>(latest.values());
			l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject m : l) {
				JsonObject shop = st().find("shops", "dp_id", s(m, "dpid"));
				out.add(obj("content", s(m, "content"), "date", s(m, "date"), "dpid", s(m, "dpid"),
						"dpname", s(shop, "dp_name"), "dppic", st().prefix() + s(shop, "dp_pic")));
			}
			return ok(out);
		});

		// SendMsgActivity: the thread between the user and one shop, oldest first.
		on("Czpush/msglist", r -> {
			String uid = r.get("userid");
			String sid = r.get("sid");
			JsonObject shop = st().find("shops", "dp_id", sid);
			if (shop == null) {
				return res("0", "店铺不存在");
			}
			List<JsonObject> l = st().all("shopmsgs", m -> s(m, "userid").equals(uid) && s(m, "dpid").equals(sid));
			l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "date")).thenComparingLong(m -> n(m, "id")));
			JsonArray msgs = new JsonArray();
			for (JsonObject m : l) {
				msgs.add(pick(m, "from", "content", "date"));
			}
			return ok(obj("dpname", s(shop, "dp_name"), "msgs", msgs));
		});

		// SendMsgActivity: the user's message to a shop joins the thread.
		on("Czpush/sendmsg", r -> {
			String uid = r.get("userid");
			if (uid.isEmpty()) {
				return res("0", "请先登录");
			}
			if (st().find("shops", "dp_id", r.get("sid")) == null) {
				return res("0", "店铺不存在");
			}
			if (r.get("content").isEmpty()) {
				return res("0", "请输入消息内容");
			}
			st().list("shopmsgs").add(obj("id", st().nextId("shopmsgs", "id"), "userid", uid, "dpid", r.get("sid"),
					"from", "user", "content", r.get("content"), "date", String.valueOf(now())));
			return res("1", "发送成功");
		});

		// MessageJktxActivity (V1 envelope, int status/result): the user's health reminders, newest first;
		// listing them marks them read, which clears the unread count V1/Msgc/unread reports.
		on("V1/Msgc/health", r -> {
			String uid = r.get("userId");
			List<JsonObject> l = st().all("notices", m -> s(m, "userid").equals(uid) && s(m, "type").equals("health"));
			l.sort(Comparator.comparingLong((JsonObject m) -> n(m, "date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject m : l) {
				out.add(obj("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "date", s(m, "date")));
				m.addProperty("read", "1");
			}
			return obj("status", 200, "result", 1, "msg", "", "data", out);
		});

		// ---- orders ----

		// RefundActivity -> ObligBean list: the user's orders with a refund asked for (the shop part's list_tkzt
		// follows its goods lines), newest first, as the order list shows them.
		on("Czorder/refundlist", r -> {
			List<JsonObject> l = UserApi.ordersOf(r.get("userid"), o -> !s(o.getAsJsonObject("dp"), "list_tkzt").equals("0")
					&& !s(o.getAsJsonObject("dp"), "list_tkzt").isEmpty());
			JsonArray out = new JsonArray();
			UserApi.views(l).forEach(out::add);
			return UserApi.ok2(out);
		});

		// SendOutDetaileActivity / UserOrderDshxqActivity -> GetAddrBean: the order's delivery address.
		on("Czorder/ordershow", r -> {
			JsonObject o = st().find("orders", "list_dplistnumber", r.get("order"));
			if (o == null) {
				return res("0", "订单不存在");
			}
			return ok(pick(o, "list_xm", "list_tel", "list_adres"));
		});

		// ---- help and feedback ----

		// FeedBackActivity -> ClfyYjBean: the FAQ categories.
		on("Czfeedback/faqcat", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : st().all("faqcats", c -> true)) {
				out.add(pick(c, "cat_id", "cat_name"));
			}
			return ok(out);
		});

		// FeedBackActivity -> FeedBackCjwtBean: the questions of one category.
		on("Czfeedback/faqlist", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject f : st().all("faqs", f -> s(f, "cat_id").equals(r.get("cat_id")))) {
				out.add(pick(f, "faq_id", "faq_title"));
			}
			return ok(out);
		});

		// FeedBackActivity: one question with its answer.
		on("Czfeedback/faqshow", r -> {
			JsonObject f = st().find("faqs", "faq_id", r.get("faq_id"));
			if (f == null) {
				return res("0", "问题不存在");
			}
			return ok(pick(f, "faq_id", "faq_title", "faq_content"));
		});

		// FeedBackActivity -> MyFeedBackBean: the user's feedback, newest first.
		on("Czfeedback/asklist", r -> {
			String uid = r.get("userid");
			List<JsonObject> l = st().all("asks", a -> s(a, "userid").equals(uid));
			l.sort(Comparator.comparingLong((JsonObject a) -> n(a, "ask_id")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject a : l) {
				out.add(pick(a, "ask_id", "ask_content", "ask_date", "ask_title", "ask_zt"));
			}
			return ok(out);
		});

		// FeedBackActivity: new feedback, not yet answered (ask_zt "0").
		on("Czfeedback/askadd", r -> {
			String uid = r.get("userid");
			if (uid.isEmpty()) {
				return res("0", "请先登录");
			}
			if (r.get("ask_content").isEmpty()) {
				return res("0", "请输入反馈内容");
			}
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			st().list("asks").add(obj("ask_id", st().nextId("asks", "ask_id"), "userid", uid, "ask_title", r.get("ask_title"),
					"ask_content", r.get("ask_content"), "ask_date", f.format(new Date()), "ask_zt", "0", "ask_hf", "",
					"ask_photopic", "", "ask_ok", "0"));
			return res("1", "提交成功");
		});

		// FeedBackActivity -> FeedBackDelBean: one of the user's feedback with its reply.
		on("Czfeedback/askshow", r -> {
			JsonObject a = st().find("asks", "ask_id", r.get("ask_id"));
			if (a == null || !s(a, "userid").equals(r.get("userid"))) {
				return res("0", "反馈不存在");
			}
			return ok(pick(a, "ask_id", "ask_date", "ask_photopic", "ask_title", "ask_zt", "ask_hf", "ask_ok", "ask_content"));
		});

		// RegistAgreementActivity: the registration agreement's title and text.
		on("Czreg/agreement", r -> ok(st().db.getAsJsonObject("agreement").deepCopy()));

		// ---- wallet ----

		// MyPurseActivity: the user's balance.
		on("Czrecharge/balance", r -> {
			JsonObject p = st().find("purses", "userid", r.get("userid"));
			return ok(obj("user_money", p == null ? "0.00" : s(p, "user_money")));
		});

		// MyPurseActivity -> MyPurseLqmxBean: the wallet's credits, newest first.
		on("Czrecharge/lqmx", r -> {
			String uid = r.get("userid");
			List<JsonObject> l = st().all("purselog", e -> s(e, "userid").equals(uid));
			l.sort(Comparator.comparingLong((JsonObject e) -> n(e, "date")).reversed());
			JsonArray out = new JsonArray();
			for (JsonObject e : l) {
				out.add(pick(e, "id", "date", "listnumber", "total", "paytype"));
			}
			return ok(out);
		});

		// WXRechargeUtils (from MyPurseActivity) -> WXPayResult: payment stand-in. The recharge is recorded
		// unpaid with the prepay parameters WeChat would need; nothing ever pays it, so the balance stays.
		on("Czrecharge/recharge", r -> {
			String uid = r.get("userid");
			if (uid.isEmpty()) {
				return res("0", "请先登录");
			}
			double total;
			try {
				total = Double.parseDouble(r.get("total"));
			} catch (NumberFormatException e) {
				total = 0;
			}
			if (total <= 0) {
				return res("0", "请输入正确的充值金额");
			}
			String prepay = "wx" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
			String id = st().nextId("recharges", "id");
			String number = "CZ" + now() + id;
			st().list("recharges").add(obj("id", id, "userid", uid, "listnumber", number,
					"total", String.format("%.2f", total), "paytype", r.get("paytype"), "prepayid", prepay, "paid", "0"));
			Server.log("recharge " + number + " " + total + " unpaid (payment stand-in)");
			return ok(obj("appid", "YOUR_WX_APP_ID", "partnerid", "0000000000", "prepayid", prepay,
					"noncestr", Long.toHexString(RND.nextLong() & Long.MAX_VALUE), "timestamp", String.valueOf(now()), "sign", "UNPAID"));
		});
	}
}
