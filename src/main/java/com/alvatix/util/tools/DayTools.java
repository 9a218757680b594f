package com.alvatix.util.tools;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DayTools {

	// 广告条: 屏幕宽, 高为宽的一半
	public static LinearLayout.LayoutParams getHeigthByScreenWidth(Activity activity) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		return new LinearLayout.LayoutParams(width, width / 2);
	}

	public static String getPhoneBand() {
		return Build.BRAND;
	}

	// 图库中有此图则给 content uri, 否则 file uri
	public static Uri pathToUri(Context context, String path) {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(images, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return ContentUris.withAppendedId(images, cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		return Uri.fromFile(new File(path));
	}

	// 裁剪图片, 结果在 extras 的 "data"
	public static Intent getCropImageIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	// 存为 JPEG, 返回路径
	public static String savePicToSdcard(Bitmap bitmap) {
		String path = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			Logs.p(e);
			return null;
		}
		return path;
	}

	// multipart/form-data 上传文件 (字段 file), 返回服务器应答, 失败返回 ""
	public static String uploadImage(String url, String path) {
		String boundary = "----houseparty" + System.currentTimeMillis();
		try {
			File file = new File(path);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int n; (n = is.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			is.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Logs.p(e);
			return "";
		}
	}
}
