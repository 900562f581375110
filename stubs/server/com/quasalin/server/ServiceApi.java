// Server replacement (test side): endpoints of the pet-archive, service-certification and shop-introduction
// screens written for the missing ones. Pet kinds and breeds (Public/GetPetCate) and food brands (CzPetFile/GetBrandList,
// "more" = the whole list) for PinzhongActivity / MorePinzhongActivity / ZhuliangActivity / MorezhuliangActivity,
// and the pet archive they fill step by step (CzPetFile/SavePetFile); the certification and description
// pictures of the service screens (Czserve/addAppPic for ServPicActivity / DoorPicActivity, Czserve/addServePic
// for PublishingserviceActivity / ServiceMS); a live-pet shop's introduction and salon text
// (CzaniShop/editIntroduce, Upload_Salon_introduction).
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.ok;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Server.res;
import static com.quasalin.server.Server.status;
import static com.quasalin.server.Store.n;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


final class ServiceApi {

	/** SavePetFile's plain params and the archive fields they set. */
	static final String[][] PET_FIELDS = {{"name", "pet_name"}, {"sex", "pet_sex"}, {"birthday", "pet_birthday"},
			{"weight", "pet_weight"}, {"hometime", "pet_hometime"}, {"isjy", "pet_isjy"}, {"breed", "pet_breed"},
			{"breed_cate", "pet_breed_cate"}, {"brand", "pet_brand"}, {"petStatus", "pet_status"},
			{"petVaceCate", "pet_vaceCate"}, {"petVaceDate", "pet_vaceDate"}, {"petInExpgDate", "pet_inExpgDate"},
			{"petOutExpgDate", "pet_outExpgDate"}, {"petBathDate", "pet_bathDate"}, {"petPhyDate", "pet_phyDate"},
			{"petIsRemind", "pet_isRemind"}};

	static Store st() {
		return Server.store;
	}

	/** Keeps an uploaded picture's record (who, where, how big) and answers its path after imgprefix. */
	static String keepUpload(String owner, String dir, String ext, byte[] bytes) {
		String id = st().nextId("uploads", "id");
		String path = dir + "/" + owner + "_" + id + ext;
		st().list("uploads").add(obj("id", id, "owner", owner, "path", path, "size", bytes.length));
		Server.log("upload " + path + " (" + bytes.length + " bytes)");
		return path;
	}

	static void register() {
		// PinzhongActivity (pid "0": the kinds) / MorePinzhongActivity (pid = a kind: its breeds) -> PinBean. The kinds
		// are the live-pet categories under 5, their breeds the level below (the app hands a kind on as such).
		on("Public/GetPetCate", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : UserApi.sorted(r.get("pid"))) {
				out.add(obj("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name")));
			}
			return obj("status", "1", "msg", "成功", "data", out);
		});

		// ZhuliangActivity (the usual brands, pb_tj "1") / MorezhuliangActivity (more "1": all) of a kind
		// (pbtype 1 dogs, 2 cats) -> ZhuliangBean; picpath is the full picture URL.
		on("CzPetFile/GetBrandList", r -> {
			boolean all = r.get("more").equals("1");
			JsonArray out = new JsonArray();
			for (JsonObject b : st().all("brands", b -> s(b, "pb_type").equals(r.get("pbtype"))
					&& (all || s(b, "pb_tj").equals("1")))) {
				out.add(obj("pb_id", s(b, "pb_id"), "pb_name", s(b, "pb_name"), "picpath", st().prefix() + s(b, "pb_pic")));
			}
			return obj("status", "1", "msg", "成功", "data", out);
		});

		// The pet archive, a few fields per step (new-pet flow, AddCwActivity, CwNicknameActivity): without
		// pet_id a new archive of userid, else that archive; the avatar comes as the file "file".
		on("CzPetFile/SavePetFile", r -> {
			String uid = r.get("userid");
			JsonObject user = st().find("users", "user_id", uid);
			if (user == null) {
				return status("0", "请先登录");
			}
			JsonObject pet;
			if (r.get("pet_id").isEmpty()) {
				pet = obj("pet_id", st().nextId("pets", "pet_id"), "pet_userid", uid, "pet_name", "", "pet_pic", "");
				st().list("pets").add(pet);
				user.addProperty("user_isPetFile", "1");
			} else {
				pet = st().find("pets", "pet_id", r.get("pet_id"));
				if (pet == null || !s(pet, "pet_userid").equals(uid)) {
					return status("0", "宠物档案不存在");
				}
			}
			for (String[] f : PET_FIELDS) {
				if (r.p.containsKey(f[0])) {
					pet.addProperty(f[1], r.get(f[0]));
				}
			}
			byte[] file = r.files.get("file");
			if (file != null && file.length > 0) {
				pet.addProperty("pet_pic", keepUpload(uid, "pet", ".jpg", file));
			}
			JsonObject out = status("1", "保存成功");
			out.add("data", obj("pet_id", s(pet, "pet_id")));
			return out;
		});

		// ServPicActivity / DoorPicActivity -> PicBean: data = the picture's path after imgprefix.
		on("Czserve/addAppPic", r -> {
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				return res("0", "请选择图片");
			}
			return ok(keepUpload(r.get("dp_id"), "serve/apt", ".jpg", pic));
		});

		// PublishingserviceActivity (cover) / ServiceMS (description pictures) -> PicBean1: data {picPrefix,
		// picFix}; the app shows imgprefix[0] + picPrefix + a size ("900") + picFix.
		on("Czserve/addServePic", r -> {
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				return res("0", "请选择图片");
			}
			String path = keepUpload(r.get("dp_id"), "serve/pic", "_", pic);
			return ok(obj("picPrefix", path, "picFix", ".jpg"));
		});

		// Upload_Salon_introduction: flag "1" the shop's introduction (dp_desc), "2" its salon (dp_salon).
		on("CzaniShop/editIntroduce", r -> {
			JsonObject shop = st().find("shops", "user_id", r.get("userid"));
			if (shop == null) {
				return res("0", "店铺不存在");
			}
			String flag = r.get("flag");
			if (!flag.equals("1") && !flag.equals("2")) {
				return res("0", "参数错误");
			}
			if (r.get("content").isEmpty()) {
				return res("0", "内容不能为空");
			}
			shop.addProperty(flag.equals("1") ? "dp_desc" : "dp_salon", r.get("content"));
			return res("1", "保存成功");
		});
	}
}
