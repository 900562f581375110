// Server replacement (test side): account endpoints. Password login, SMS quick login / registration,
// password change, chat token, push device id, logout; and the SMS gateway stand-in (Public/SendSmsCode
// makes a 6-digit code, keeps it and prints it to the server log; Public/CheckSmsCode checks it).
// Passwords are kept as the app sends them (MD5 hex of the clear text).
package com.quasalin.server;

import static com.quasalin.server.Server.imgprefix;
import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Server.status;
import static com.quasalin.server.Store.pick;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AccountApi {
	private static final SecureRandom RND = new SecureRandom();

	static Store st() {
		return Server.store;
	}

	/** LoginBean.data: the user's fields, its chat token and the image prefixes for user_pic. */
	static JsonObject loginData(JsonObject u) {
		JsonObject d = pick(u, "user_id", "user_token", "user_name", "user_sex", "user_pic", "user_mobile", "user_isdp", "user_isPetFile");
		d.add("imgprefix", imgprefix());
		return d;
	}

	static String newToken(JsonObject u) {
		String t = "rt-" + s(u, "user_id") + "-" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
		u.addProperty("user_token", t);
		return t;
	}

	/** A new account for a mobile number: no shop yet (user_isdp "2"), no pet archive yet. */
	static JsonObject newUser(String mobile, String pass) {
		JsonObject u = obj("user_id", st().nextId("users", "user_id"), "user_mobile", mobile, "user_pass", pass,
				"user_name", "用户" + mobile.substring(mobile.length() - 4), "user_sex", "0", "user_pic", "",
				"user_isdp", "2", "user_isdj", "0", "user_isPetFile", "0", "pushid", "");
		newToken(u);
		st().list("users").add(u);
		Server.log("new user " + s(u, "user_id") + " " + mobile);
		return u;
	}

	static void setPushid(JsonObject u, String pushid) {
		if (!pushid.isEmpty()) {
			u.addProperty("pushid", pushid);
		}
	}

	static void register() {
		on("Public/SendSmsCode", r -> {
			String phone;
			try {
				phone = st().decrypt(r.get("sign")).trim();
			} catch (Exception e) {
				return status("0", "验证码发送失败");
			}
			if (!phone.matches("1\\d{10}")) {
				return status("0", "手机号格式不正确");
			}
			String code = String.format("%06d", RND.nextInt(1000000));
			st().smsCodes.put(phone, code);
			Server.log("SMS to " + phone + ": code " + code);
			return status("1", "发送成功");
		});

		on("Public/CheckSmsCode", r -> {
			String sent = st().smsCodes.get(r.get("phone"));
			if (sent == null) {
				return status("0", "请先获取验证码");
			}
			return sent.equals(r.get("code")) ? status("1", "验证成功") : status("0", "验证码错误");
		});

		// LoginActivity.userLogin: 1 ok (LoginBean), 3 wrong password, 4 no such user.
		on("Czreg/login", r -> {
			JsonObject u = st().find("users", "user_mobile", r.get("user_mobile"));
			if (u == null) {
				return res("4", "用户不存在");
			}
			if (!s(u, "user_pass").equalsIgnoreCase(r.get("user_pass"))) {
				return res("3", "用户名或密码不正确");
			}
			setPushid(u, r.get("pushid"));
			return ok(loginData(u));
		});

		// LoginActivity.quicklogin: the SMS code logs in, or registers an unknown number. 4 wrong code.
		on("Czquicklogin/login", r -> {
			String mobile = r.get("user_mobile");
			String sent = st().smsCodes.get(mobile);
			if (sent == null || !sent.equals(r.get("user_code"))) {
				return res("4", "短信验证码错误");
			}
			st().smsCodes.remove(mobile);
			JsonObject u = st().find("users", "user_mobile", mobile);
			if (u == null) {
				u = newUser(mobile, "");
			}
			setPushid(u, r.get("pushid"));
			return ok(loginData(u));
		});

		// Quicklogin_Activity.userlogin: register mobile + password. 3 number taken, 4 failed.
		on("Czquicklogin/reg", r -> {
			String mobile = r.get("user_mobile");
			if (st().find("users", "user_mobile", mobile) != null) {
				return res("3", "手机号已存在");
			}
			if (!mobile.matches("1\\d{10}") || r.get("pass").isEmpty()) {
				return res("4", "注册失败");
			}
			JsonObject u = newUser(mobile, r.get("pass"));
			setPushid(u, r.get("pushid"));
			return ok(loginData(u));
		});

		// FindPssdActivity / UpdatePssdActivity: new password for the account of user_mobile.
		on("Czreg/xgmm", r -> {
			JsonObject u = st().find("users", "user_mobile", r.get("user_mobile"));
			if (u == null) {
				return res("4", "用户不存在");
			}
			if (r.get("user_pass").isEmpty()) {
				return res("0", "密码不能为空");
			}
			u.addProperty("user_pass", r.get("user_pass"));
			return res("1", "修改成功");
		});

		// LoginActivity / Quicklogin_Activity / Basemethod.getToken read "data" as the new chat token.
		on("Czchat/reshtoken", r -> {
			JsonObject u = st().find("users", "user_id", r.get("userid"));
			if (u == null) {
				return obj("result", "0", "msg", "用户不存在", "data", "");
			}
			return obj("result", "1", "msg", "成功", "data", newToken(u));
		});

		// HomePage.registDevice: remember the push id of the signed-in user.
		on("Czreg/registDevice", r -> {
			JsonObject u = st().find("users", "user_id", r.get("userid"));
			if (u == null) {
				return res("0", "用户不存在");
			}
			setPushid(u, r.get("pushid"));
			return res("1", "成功");
		});

		// SetActivity.signout: forget the push id so the signed-out phone gets no pushes.
		on("Czreg/signout", r -> {
			JsonObject u = st().find("users", "user_id", r.get("userid"));
			if (u == null) {
				return res("0", "用户不存在");
			}
			u.addProperty("pushid", "");
			return res("1", "退出成功");
		});
	}
}
