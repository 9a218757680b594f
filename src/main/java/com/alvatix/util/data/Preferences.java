/*
 * Persists a few user values in one private SharedPreferences file. Every getInstance call builds
 * a new wrapper with its own editor over that same file. Each setter commits right away, writing
 * synchronously before it returns.
 */
package com.alvatix.util.data;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	private SharedPreferences.Editor editor;
	private SharedPreferences preference;
	
	private Preferences(Context context) {
		// The file is named "userid", and the user id is also stored under the key "userid" inside
		// it.
		preference = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		editor = preference.edit();
	}
	
	public static Preferences getInstance(Context context) {
		return new Preferences(context);
	}
	
	public String getUserid() {
		// String getters return null when nothing has been stored.
		String userid = preference.getString("userid", null);
		return userid;
	}
	
	public void setUserid(String userid) {
		editor.putString("userid", userid);
		editor.commit();
	}
	
	public void setIsFirst(boolean isfirst){
		editor.putBoolean("isfirst", isfirst);
		editor.commit();
	}
	
	public boolean getIsFirst(){
		// Defaults to true, so a fresh install reads as a first run until setIsFirst(false) is
		// committed.
		boolean result = preference.getBoolean("isfirst",true);
		return result;
	}
	
	public void setToken(String token){
		editor.putString("token", token);
		editor.commit();
	}
	
	public String getToken() {
		String token = preference.getString("token", null);
		return token;
	}
	
	public void setLogo(String logo){
		editor.putString("logo", logo);
		editor.commit();
	}
	
	public String getLogo() {
		return preference.getString("logo", null);
	}
	
	public void setRegXieyi(String xieyi){
		editor.putString("regxieyi", xieyi);
		editor.commit();
	}
	
	public String getRegXieyi() {
		String xieyi = preference.getString("regxieyi", null);
		return xieyi;
	}
	
	public void setAlipay_notify(String alipay_notify){
		// The key is "alipaynotify" with no underscore, unlike the "wx_pay_notify" key below, so
		// code reading the file directly must use this spelling.
		editor.putString("alipaynotify", alipay_notify);
		editor.commit();
	}
	
	public String getAlipay_notify() {
		String alipaynotify = preference.getString("alipaynotify", null);
		return alipaynotify;
	}
	
	public void setWx_pay_notify(String wx_pay_notify){
		editor.putString("wx_pay_notify", wx_pay_notify);
		editor.commit();
	}
	
	public String getWx_pay_notify() {
		String wx_pay_notify = preference.getString("wx_pay_notify", null);
		return wx_pay_notify;
	}
}
