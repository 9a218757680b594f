/*
 * Static Android helpers that post status-bar notifications, locate external storage, check mobile
 * and Wi-Fi connectivity, open a URI in a viewer and guess whether the device is an emulator. Both
 * notification builders use the fixed id 10, so each new notification replaces the last one shown
 * by either builder. The emulator test runs phone-identity checks first and then build-property
 * checks, and returns true on the first match.
 */
package com.alvatix.util.phone;

import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.alvatix.houseparty.R;
import com.alvatix.util.tools.Logs;

import java.io.File;

public class AnUtils {

	public static void addShortcut(ActivityGroup activity) {
	}
	
	
	public static class singer {
		public static boolean isMyself(Context context) {
			return true;
		}
	
		public static String getSinger(Context context) {
			Logs.p("");
			return "";
		}
	}
	/**
	 * 
	 * @param title_dongtiai 状态栏的图标闪动时信息
	 */
	public static void initNotification(Context ctx,String url,String title_dongtiai,String title_static,String title_static_little){
		
		final int notificationID = 10;
		// Any exception while building or posting is caught and logged, so this variant never
		// throws to the caller.
		try {
			NotificationManager notificationMgr = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			
			//下面三句，就是创建了一个通知
			int img_id =  R.drawable.ic_launcher;
			Notification noti = new Notification(img_id, title_dongtiai, System.currentTimeMillis());
			noti.defaults=Notification.DEFAULT_ALL;//默认声音、振动等都有
			// Assigned rather than OR'd, so auto-cancel is the only flag and tapping the
			// notification clears it.
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
			// activity, such as a service.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);//当点击消息时就会向系统发送openintent意图
			noti.setLatestEventInfo(ctx, title_static, title_static_little, pIntent);
			
			//最后一步，就是告诉系统我们要什么，配置什么了
			notificationMgr.notify(notificationID, noti);
		} catch (Exception e) {
			Logs.p(e);
		}
	}
	public static void initNotificationSelfIcon(Context ctx,Class<?> clz,String title_dongtiai,String title_static,String title_static_little){
		int img_id = R.drawable.ic_launcher;
		initNotification(ctx,clz,title_dongtiai, title_static, title_static_little, img_id);
	}
	/**
	 * Unlike the URL variant there is no try/catch here, so exceptions reach the caller.
	 */
	public static void initNotification(Context ctx,Class<?> clz,String title_dongtiai,String title_static,String title_static_little,int img_id){
		
		
		final int notificationID = 10;
		NotificationManager notificationMgr = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//下面三句，就是创建了一个通知
		Notification noti = new Notification(img_id, title_dongtiai, System.currentTimeMillis());
		noti.defaults=Notification.DEFAULT_ALL;//默认声音、振动等都有
		noti.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动清除
		
		Intent intent = new Intent(ctx, clz);//可在上面后下面传参数，非常灵活
		//传递参数 
      	Bundle bundle = new Bundle(); 
      	// The opened activity receives the extra "isStartFromServer" with the value "1".
      	bundle.putString("isStartFromServer", "1");
      	intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//总是从新的任务级打开一个新的activity
		// With request code 0 and no update flags, an existing equal PendingIntent is returned as
		// is and keeps its earlier extras.
		PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);//当点击消息时就会向系统发送openintent意图
		noti.setLatestEventInfo(ctx, title_static, title_static_little, pIntent);
		
		//最后一步，就是告诉系统我们要什么，配置什么了
		notificationMgr.notify(notificationID, noti);
		
	}
	
	public static boolean sdCardIsExsit() {
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Prefers mounted, writable external storage, then checks two fixed paths in turn; returns
	 * null when none of them exist.
	 */
	public static String getExternalStoragePath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite(); // 判断sd卡是否存在且可写
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getPath();// 获取根目录
		} else if (new File("/mnt/sdcard").exists()) {
			sdDir = "/mnt/sdcard";
		} else if (new File("/sdcard").exists()) {
			sdDir = "/sdcard";
		}
		return sdDir;
	}


	/**
	 * 判断移动网络或WIFI网络是否已连接
	 * 
	 * @param ctx
	 *            上下文
	 * @return
	 */

	public static boolean isNetWorkConnect(Context ctx) {
		Logs.p("ctx: "+ctx);
		boolean ioConnect  = false;
		ConnectivityManager manage = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有移动网络或WIFI硬件的设备上对应的 NetworkInfo 为 null
		NetworkInfo mobile = manage.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manage.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo, as on hardware without that radio, counts as not connected; either
		// transport being connected is enough.
		ioConnect =  ((mobile != null && mobile.isConnected())
				|| (wifi != null && wifi.isConnected()));
		return ioConnect;
	}

	/**
	 * 判断WIFI网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkConnectWifi(Context ctx) {
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Any exception from parsing or startActivity, such as no app handling the URI, is caught,
	 * logged and reported as false.
	 */
	public static boolean open(String url,Context ctx) {
		boolean flag = false;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			ctx.startActivity(intent);
			flag  = true;
		} catch (Exception e) {
			Logs.p(e);
		}
		return flag;
	}

	public static boolean isEmulator(Context context) {

		// getDeviceId and getSubscriberId are called outside any try, so a failure there, such as
		// a SecurityException without phone-state permission, reaches the caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();

		String imsi = tm.getSubscriberId();

		try {
			tm.getSimSerialNumber();
		} catch (Exception e) {
		}

		String manufacturer = Build.MANUFACTURER;

		String model = Build.MODEL;

		// Any exception in this block, e.g. a null or non-numeric imsi, skips the remaining
		// identity checks and falls through to the build checks.
		try {

			if (imsi.equals("")) {

				return true;

			}

			// The IDs are compared as doubles; a 15-digit value is below 2^53, so it converts
			// exactly.
			double imsi_d = Double.parseDouble(imsi);

			if (3.10260000000000E14 == imsi_d) {

				return true;

			}

			if (8.90141032111185100000E19 == imsi_d) {
				return true;
			}

			if (0.00000000000000E00 == imsi_d) {
				return true;
			}

			double imei_d = Double.parseDouble(imei);

			// An all-zero IMEI such as "000000000000000" parses to 0.0 and returns true here.
			if (0.00000000000000E00 == imei_d) {

				return true;

			}

		} catch (Exception e) {
		}

		if ("unknown".equals(manufacturer)) {

			return true;

		}

		if ("sdk".equals(model)) {

			return true;

		}

		// Reached when the numeric block threw or matched nothing; a null IMEI counts as an
		// emulator.
		if (imei == null || imei.equals("000000000000000")) {

			return true;

		}

		return false;

	}

}
