/*
 * Collects a new user's registration details (name, an 18-character ID number, city, work region,
 * and two uploaded pictures for the ID card and the name card) and posts them together with the
 * phone, password and verification code held in MyTempData. Region options are fetched as the
 * screen initialises and stored in MyTempData. A picture tap sets cctype and opens a picker for
 * the camera or ImagePickActivity. onActivityResult previews the picture, uploads it on a worker
 * thread and stores the returned address in idcardimg or namecardimg. The worker reports back
 * through handler, which dismisses the shared dialog_02 field and shows a toast chosen by cctype.
 */
package com.alvatix.huoseparty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.houseparty.fabu.CityActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_05;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.util.dialog.PickImgDialog;
import com.alvatix.util.dialog.RegionDialog;
import com.alvatix.util.dialog.RegionDialog.OnAddressCListener;
import com.alvatix.util.tools.DayTools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册资料页面
 */
public class RegInfoActivity extends HY_BaseEasyActivity {

	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_idnum)
	EditText et_idnum;
	@ViewInject(R.id.tv_region)
	TextView tv_region;
	@ViewInject(R.id.iv_shenfen)
	ImageView iv_shenfen;
	@ViewInject(R.id.iv_mingpian)
	ImageView iv_mingpian;
	@ViewInject(R.id.et_code)
	EditText et_code;
	@ViewInject(R.id.iv_anniu)
	ImageView iv_anniu;
	@ViewInject(R.id.iv_anniu1)
	ImageView iv_anniu1;
	@ViewInject(R.id.tv_city)
	TextView tv_city;
	
	/**
	 * Reused for both the city screen and the album picker launches.
	 */
	private Intent intent;
	/**
	 * Set by the camera and album upload branches before their worker starts, and dismissed by
	 * handler. Reg and GetRegion declare their own local dialogs with the same name, so handler
	 * never closes those.
	 */
	private MyDialog_02 dialog_02;
	
	/**
	 * Sent by Reg and passed to RegionDialog until the city screen returns another id. GetRegion
	 * sends the literal "3501" rather than this field.
	 */
	private String cityid = "3501";
	private String regionname = "";
	/**
	 * Stays empty until a region is picked in the dialog. regdoneOnClick checks tv_region's text,
	 * not this field.
	 */
	private String regionid = "";
	/**
	 * Server address of the uploaded ID picture. It stays empty until an upload reply has status
	 * "0", and Reg cannot run while it is empty.
	 */
	private String idcardimg = "";
	private String namecardimg = "";
	/**
	 * Read again when an upload reply arrives rather than captured when the upload starts, so it
	 * must not change between picking a picture and the reply, or the address lands in the other
	 * field.
	 */
	private int cctype = 1;//身份证上传为1    名片上传为2
	/**
	 * Raised once per camera launch so each shot gets its own file; onActivityResult rebuilds the
	 * same name from it, e.g. the third capture writes and reads te3.jpg.
	 */
	private int count = 0;
	/**
	 * The city screen uses the literal request code 0, which these codes must not reuse.
	 */
	private final int IMAGE_CAMERA = 2;
	private final int PICK_SINGLE = 3;
	private final int IMAGE_CROP = 4;
	
	/**
	 * Fills base-class fields before any lifecycle call: the layout resource, HY_request_login set
	 * to false, and the activity reference.
	 */
	public RegInfoActivity() {
		HY_R_layout_id = R.layout.activity_reginfo;
		HY_request_login = false;
		activity = this;
	}
	
	@Override
	public void HY_initWidgetAction() {
	}
	@Override
	public void HY_initLayoutParams() {
	}
	@OnClick(R.id.ib_F_back)
	public void backOnClick(View v){
		finish();
	}
	@OnClick(R.id.rl__reginfo_city)
	public void cityOnClick(View v){
		// Reply arrives in onActivityResult under request code 0.
		intent = new Intent(getApplicationContext(), CityActivity.class);
		startActivityForResult(intent, 0);
	}
	@OnClick(R.id.rl_region)
	public void regionOnClick(View v){
		// The dialog is built for the current cityid. The chosen name goes into tv_region and its
		// id into regionid for Reg.
		RegionDialog regionDialog = new RegionDialog(this);
		regionDialog.setAddress(cityid);
		regionDialog.show();
		regionDialog.setAddresskListener(new OnAddressCListener() {
			@Override
			public void onClick(String region, String id) {
				tv_region.setText(""+region);
				regionid = id;
			}
		});
	}
	@OnClick(R.id.rl_shenfen)
	public void shenfenOnClick(View v){
		cctype = 1;//身份证上传为1    名片上传为2
		imgToServer("选择身份证上传");
	}
	@OnClick(R.id.iv_anniu)
	public void anniuOnClick(View v){
		cctype = 2;//身份证上传为1    名片上传为2
		imgToServer("选择名片上传");
	}
	@OnClick(R.id.iv_mingpian)
	public void mingpianOnClick(View v){
		cctype = 2;//身份证上传为1    名片上传为2
		imgToServer("选择名片上传");
	}
	@OnClick(R.id.iv_done)
	public void regdoneOnClick(View v){
		// Checks run in order; the first one that fails shows its toast and stops, and Reg runs
		// only when all of them pass.
		if(et_name.getText().toString().length() == 0){
			MyToast.makeText_2(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(et_idnum.getText().toString().length() == 0){
			MyToast.makeText_2(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else if(et_idnum.getText().toString().length() < 18 || et_idnum.getText().toString().length() > 18){
			MyToast.makeText_2(getApplicationContext(), "请输入正确身份证号", Toast.LENGTH_SHORT).show();
		}else if(et_idnum.getText().toString().replace(" ", "").length() != 18){
			MyToast.makeText_2(getApplicationContext(), "请输入正确身份证号", Toast.LENGTH_SHORT).show();
		}else if(tv_region.getText().toString().length() == 0){
			MyToast.makeText_2(getApplicationContext(), "请选择工作区域", Toast.LENGTH_SHORT).show();
		}else if(idcardimg.length() == 0){
			MyToast.makeText_2(getApplicationContext(), "请重新上传身份证图片", Toast.LENGTH_SHORT).show();
		}else if(namecardimg.length() == 0){
			MyToast.makeText_2(getApplicationContext(), "请重新上传名片图片", Toast.LENGTH_SHORT).show();
		}else{
			Reg();
		}
	}
	@Override
	protected void HY_init() {
		// Loads the region list as soon as the screen initialises.
		GetRegion();
	}
	//用户注册
	private void Reg(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// "op" selects the server action. Credentials come from MyTempData, name and ID number are
		// sent without spaces, and the invitation code is sent as typed, even when empty.
		params.add("op", "Reg");
		params.add("phone", MyTempData.getInstance().getPhone());
		params.add("pass", MyTempData.getInstance().getPass());
		params.add("code", MyTempData.getInstance().getVerifyCode());
		params.add("idname", et_name.getText().toString().replace(" ", ""));
		params.add("idnumber", et_idnum.getText().toString().replace(" ", ""));
		params.add("cityid", cityid);
		params.add("regionid", regionid);
		params.add("idcardimg", idcardimg);
		params.add("namecardimg", namecardimg);
		params.add("regcode", et_code.getText().toString());
		System.out.println("用户注册传入参数:"+Constants.URL);
		// This local dialog hides the field of the same name and is dismissed in both callbacks.
		final MyDialog_02 dialog_02 = new MyDialog_02(this);
		dialog_02.show();
		client.post(Constants.URL, params,  new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Decoded with the platform's default charset.
				String str = new String(response);
				System.out.println("用户注册返回参数:" + str);dialog_02.dismiss();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(str);
					int status = jsonObject.getInt("status");
					// Status 0 opens a notice whose button closes the screen, and the negative
					// codes show a toast. Any other status, or a reply that is not JSON, only
					// logs.
					switch (status) {
					case 0:// "审核中请等待审核通过"
						MyDialog_05 dialog_05 = new MyDialog_05(RegInfoActivity.this, "温馨提示", "你的账号正在审核中，稍候会有短信通知，请耐心等候.", new OnClickListener() {
							@Override
							public void onClick(View v) {
								RegInfoActivity.this.finish();
							}
						});
						dialog_05.show();
						break;
					case -1: // 验证码不存在
						MyToast.makeText_2(getApplicationContext(), "验证码不存在", Toast.LENGTH_SHORT).show();
						break;
					case -2: // 验证码不正确
						MyToast.makeText_2(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
						break;
					case -3: // 手机号已存在
						MyToast.makeText_2(getApplicationContext(), "手机号已存在", Toast.LENGTH_SHORT).show();
						break;
					case -4: // 邀请码不存在
						MyToast.makeText_2(getApplicationContext(), "邀请码不存在", Toast.LENGTH_SHORT).show();
						break;
					case -9: // 保存失败
						MyToast.makeText_2(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
						break;
					case -10: // 必填信息不能为空
						MyToast.makeText_2(getApplicationContext(), "必填信息不能为空", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	//顾客上传图片到服务器
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void imgToServer(String title) {
		final PickImgDialog dialog = new PickImgDialog();
		dialog.setTitle(title);
		dialog.setPictureOnClick(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Raised before the path is built so the capture never overwrites the previous
				// file.
				count++;
				Intent intentc = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to this file. The result intent is not read;
				// the path is rebuilt from count.
				intentc.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "te" + count
								+ ".jpg")));
				startActivityForResult(intentc, IMAGE_CAMERA);
				dialog.dismiss();
			}
		});
		dialog.setXiangceOnClick(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The picker must return the chosen file's path in the "path" extra.
				intent = new Intent(getApplicationContext(),ImagePickActivity.class);
				startActivityForResult(intent, PICK_SINGLE);
				dialog.dismiss();
			}
		});
		dialog.show(getFragmentManager(), "TianXieActivity");
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//进入城市选择页面返回
		if(requestCode == 0 && resultCode == 0 && data != null){
			// The city screen must reply with result code 0 and the extras "city" and "cityid".
			// Only cityid changes here; regionid and tv_region keep the earlier choice.
			tv_city.setText(""+data.getStringExtra("city"));
			cityid = data.getStringExtra("cityid");
		}
		// 从摄像机回来的图片
		if (requestCode == IMAGE_CAMERA && resultCode == RESULT_OK) {
			//图片路径
			final String path = Environment.getExternalStorageDirectory()+ "/te" + count + ".jpg";
			//显示图片
			if(cctype == 1){
				// The local file is previewed at once; on success the worker redisplays the
				// picture from the server address.
				ImageLoader.getInstance().displayImage("file://"+path, iv_shenfen);
				iv_anniu1.setVisibility(View.GONE);
			}
			if(cctype == 2){
				ImageLoader.getInstance().displayImage("file://"+path, iv_mingpian);
				iv_anniu.setVisibility(View.GONE);
			}
			System.out.println("imagepath=="+path);
			// Uploads go to the main URL with the op in the query string rather than in form
			// fields.
			final String url = Constants.URL+"?op=UploadImage";
			System.out.println("url==="+url);
			dialog_02 = new MyDialog_02(this);
			dialog_02.show();
			// The upload call blocks, so it runs on a worker thread. The address fields and the
			// image views are written from that thread, and only the toast and dismissal go
			// through handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = DayTools.uploadImage(url, path);
					System.out.println("返回结果为:"+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Success requires status to be the string "0"; a numeric 0 fails equals
						// and takes the failure branch.
						if("0".equals(jsonObject.get("status"))){
							Message msg = new Message();
							msg.what = 1;
							// The success message is sent before the address is stored, so the
							// toast can appear while idcardimg or namecardimg is still empty.
							handler.sendMessage(msg);
							String resultString = jsonObject.getString("result");
							System.out.println("result=="+resultString);
							//图片地址
							if(cctype == 1){
								idcardimg = resultString;
								try {
									ImageLoader.getInstance().displayImage(idcardimg , iv_shenfen);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if(cctype == 2){
								namecardimg = resultString;
								try {
									ImageLoader.getInstance().displayImage(namecardimg , iv_mingpian);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							System.out.println("图片上传失败，请重新上传");
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not JSON is shown as a failed upload.
						handler.sendEmptyMessage(0);// 返回的不是上传结果，按上传失败提示
					}
				}
			}).start();
		}
		//相册选择的图片
		if(requestCode == PICK_SINGLE && resultCode == RESULT_OK){
			//图片路径
			final String path = data.getStringExtra("path");
			//显示图片
			if(cctype == 1){
				// Same flow as the camera branch, except that the ID-card case keeps iv_anniu1
				// visible and nothing is redisplayed from the server.
				ImageLoader.getInstance().displayImage("file://"+path, iv_shenfen);
			}
			if(cctype == 2){
				ImageLoader.getInstance().displayImage("file://"+path, iv_mingpian);
				iv_anniu.setVisibility(View.GONE);
			}
			System.out.println("imagepath=="+path);
			final String url = Constants.URL+"?op=UploadImage";
			System.out.println("url==="+url);
			dialog_02 = new MyDialog_02(this);
			dialog_02.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = DayTools.uploadImage(url, path);
					System.out.println("返回结果为:"+result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						if("0".equals(jsonObject.get("status"))){
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							String resultString = jsonObject.getString("result");
							System.out.println("result=="+resultString);
							//图片地址
							if(cctype == 1){
								idcardimg = resultString;
							}
							if(cctype == 2){
								namecardimg = resultString;
							}
						}else{
							System.out.println("图片上传失败，请重新上传");
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);// 返回的不是上传结果，按上传失败提示
					}
				}
			}).start();
		}
		// 裁剪后的图片
		if (requestCode == IMAGE_CROP && resultCode == RESULT_OK) {
			// Saves the "data" bitmap to storage and uploads it without a dialog. The returned
			// address is only logged, so neither address field changes.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				final String imagepath = DayTools.savePicToSdcard(photo);
				System.out.println("imagepath=="+imagepath);
				final String url = Constants.URL+"?op=UploadImage";
				System.out.println("url==="+url);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = DayTools.uploadImage(url, imagepath);
						System.out.println("返回结果为:"+result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							if("0".equals(jsonObject.get("status"))){
								String result1 = jsonObject.getString("result");
								System.out.println("result=="+result1);
							}else{
								MyToast.makeText_2(getApplicationContext(), "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}
	/**
	 * Built by a field initializer, so it is bound to the looper of the thread that creates the
	 * activity. what 0 means failure and 1 means success, and the wording follows the current
	 * cctype.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(dialog_02 != null){
				dialog_02.dismiss();
			}
			if(msg.what == 0){
				String str = "身份证上传失败,请重新上传";
				if(cctype == 1){
					str = "身份证上传失败,请重新上传";
				}else{
					str = "名片上传失败,请重新上传";
				}
				MyToast.makeText_2(getApplicationContext(), ""+str, Toast.LENGTH_SHORT).show();
			}
			if(msg.what == 1){
				String str = "身份证上传成功";
				if(cctype == 1){
					str = "身份证上传成功";
				}else{
					str = "名片上传成功";
				}
				MyToast.makeText_2(getApplicationContext(), ""+str, Toast.LENGTH_SHORT).show();
			}
		};
	};
	//获取区域
		private void GetRegion(){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.add("op", "GetRegion");
			// Always asks for the regions of "3501", whatever cityid currently holds.
			params.add("cityid", "3501");
			System.out.println("获取房子区域传入参数:"+Constants.URL1+"?"+params.toString());
			final MyDialog_02 dialog_02 = new MyDialog_02(this);
			dialog_02.show();
			client.get(Constants.URL1, params,  new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					String str = new String(response);
					System.out.println("获取房子区域返回参数:" + str);dialog_02.dismiss();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(str);
						int status = jsonObject.getInt("status");
						switch (status) {
						case 0://"成功"
							// Each entry becomes a map with regionid and regionname. A missing key
							// throws JSONException, which drops the whole list before it is
							// stored.
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							ArrayList<HashMap<String, String>> regionlist = new ArrayList<HashMap<String,String>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("regionid", json.getString("regionid"));
								map.put("regionname", json.getString("regionname"));
								regionlist.add(map);
							}
							MyTempData.getInstance().setRegionList(regionlist);
							break;

						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
					dialog_02.dismiss();
					MyToast.makeText_2(getApplicationContext(), "网络请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
}
