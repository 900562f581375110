/*
 * Checks the two external-storage permissions and asks for only those not yet granted, in one
 * system prompt. The answer arrives in the activity's onRequestPermissionsResult with request code
 * 1. When both permissions are already held, nothing is requested.
 */
package com.quasalin.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限
 */
public class RequestPermissions {
	private static final int REQUEST_CODE = 1;

	/**
	 * 获取权限：读写存储（下载更新包、存取图片）中还没有的，向用户申请
	 */
	public static void huoquQuanxian(Activity activity) {
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
		}
	}
}
