/*
 * Shows the signed-in user's profile and lets them replace the avatar, open the password screen or
 * log out. On init, GetUserInfo fetches name, phone and logo from the server and fills the views.
 * An avatar change starts in imgToServer, which launches the camera or gallery. onActivityResult
 * then routes the image through cropping, except in the Meizu camera case, and uploads it on a
 * worker thread. The worker reports back through the handler with what 0 or 1, and the uploaded
 * URL passes between them in the imageURL field.
 */
package com.alvatix.houseparty.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.domain.Constants;
import com.alvatix.houseparty.R;
import com.alvatix.houseparty.base.HY_BaseEasyActivity;
import com.alvatix.huoseparty.LoginActivity;
import com.alvatix.util.data.MyTempData;
import com.alvatix.util.data.Preferences;
import com.alvatix.util.dialog.CustomDialog2;
import com.alvatix.util.dialog.MyDialog_02;
import com.alvatix.util.dialog.MyDialog_03;
import com.alvatix.util.dialog.MyToast;
import com.alvatix.util.tools.DayTools;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 我的信息的主界面
 *
 */
public class PerInfoActivity extends HY_BaseEasyActivity {

	/**************************** 1.控件 ****************************/

	@ViewInject(R.id.iv_touxiang)
	ImageView iv_touxiang;
	
	@ViewInject(R.id.tv_username)
	TextView tv_username;
	
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;

	private LocationManager location;

	/**
	 * Request codes for startActivityForResult; they must stay distinct, since onActivityResult
	 * tells the camera, gallery and crop results apart only by these values.
	 */
	private final int PICK_SINGLE = 3;
	private final int IMAGE_CROP = 11;
	private final int EDIT_NICKNAME = 5;
	private final int EDIT_SEX = 6;
	private final int IMAGE_CAMERA = 7;	
	
	/**
	 * Written by an upload thread just before it sends what 0, and read by the handler when that
	 * message arrives.
	 */
	private String imageURL = "";
	
	private Intent intent;

	public PerInfoActivity() {
		HY_R_layout_id = R.layout.activity_perinfo;
		HY_request_login = false;
		activity = this;
	}
	
	@OnClick(R.id.back)
	public void backOnClick(View view) {
		this.finish();
	}
	
	@OnClick(R.id.touxiang)
	public void touxiangOnClick(View view) {
		imgToServer();
	}
	
	@OnClick(R.id.phone)
	public void phoneOnClick(View view) {
		
	}
	
	@OnClick(R.id.gerenxinxi_mima)
	public void passOnClick(View view) {
		intent = new Intent(this.getApplicationContext(), XiuGaiMimaActivity.class);
		this.startActivity(intent);
	}
	
	@OnClick(R.id.exit)
	public void exitOnClick(View view) {
		// On confirm the login screen is started, the stored user id is set to null and this
		// screen finishes.
		MyDialog_03 dialog_03 = new MyDialog_03(PerInfoActivity.this, "是否退出登录？",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(PerInfoActivity.this.getApplicationContext(), LoginActivity.class);
				PerInfoActivity.this.startActivity(intent);
				
				Preferences.getInstance(PerInfoActivity.this.getApplicationContext()).setUserid(null);
				
				PerInfoActivity.this.finish();
			}
		});
		dialog_03.show();
	}

	/**************************** 5.其它方法 ****************************/

	@Override
	protected void HY_init() {
		
		// The profile is fetched each time init runs; the views keep their layout contents until
		// the response arrives.
		GetUserInfo();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	public void HY_initLayoutParams() {
		
	}
	
	/**
	 * 获取用户信息
	 */
	private void GetUserInfo() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("op", "GetUserInfo");
		// The user id comes from Preferences, the same store logout clears.
		params.add("userid", Preferences.getInstance(this.getApplicationContext()).getUserid());
		System.out.println("获取用户信息传入参数:" + Constants.URL + "?" + params.toString());

		final MyDialog_02 dialog_02 = new MyDialog_02(PerInfoActivity.this);
		dialog_02.show();
		// The request is a GET to Constants.URL1; a progress dialog stays up until either callback
		// dismisses it.
		asyncHttpClient.get(Constants.URL1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				System.out.println("获取用户信息返回参数:" + str);
				// Dismissed before parsing, so the dialog closes even when the body is not valid
				// JSON.
				dialog_02.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = jsonObject.getInt("status");
					switch (status) {
					// Status 0 carries a result object with username, phone and logo; the phone is
					// also cached in MyTempData.
					case 0:
						JSONObject json = jsonObject.getJSONObject("result");
						tv_username.setText(json.getString("username"));
						tv_phone.setText(json.getString("phone"));
						ImageLoader.getInstance().displayImage(json.getString("logo"), iv_touxiang);
						MyTempData.getInstance().setPhone(json.getString("phone"));
						break;
					case -1:
						MyToast.makeText_2(PerInfoActivity.this.getApplicationContext(), "用户不存在",Toast.LENGTH_SHORT).show();
						break;
					case -10:
						MyToast.makeText_2(PerInfoActivity.this.getApplicationContext(), "必填信息不能为空",Toast.LENGTH_SHORT).show();
						break;
					// Any other status is ignored without feedback.
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog_02.dismiss();
				MyToast.makeText_2(PerInfoActivity.this.getApplicationContext(), "网络请求失败，请检查你的网络",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 图片上传到服务端
	 */
	private void imgToServer(){
		CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
		builder.setTitle("选择头像");
		builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to te.jpg in the external storage root, and the camera branch
				// of onActivityResult reads that fixed path rather than the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"te.jpg")));				
				startActivityForResult(intent, IMAGE_CAMERA);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				Intent pickImage = new Intent(Intent.ACTION_PICK);
				pickImage.setType("image/*");
				// The gallery result arrives with the chosen image's Uri as the Intent data.
				startActivityForResult(pickImage, PICK_SINGLE);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				dialog.dismiss();
			}
		});
		builder.create().show();		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The three checks are independent; a result is handled only with RESULT_OK on its own
		// request code, and cancelled results fall through untouched.
		if (requestCode == IMAGE_CAMERA && resultCode == RESULT_OK) {
			final String path = Environment.getExternalStorageDirectory() + "/te.jpg";
			// Meizu devices upload the camera file directly, without cropping
			if("Meizu".equals(DayTools.getPhoneBand())){
				
				// The local file is shown at once, before the upload outcome is known.
				ImageLoader.getInstance().displayImage("file://"+path, iv_touxiang);
								
				System.out.println("imagepath=="+path);
				// The upload target carries op and userid in the query string of Constants.URL.
				final String url = Constants.URL + "?op=UploadLogo&userid=" + Preferences.getInstance(this.getApplicationContext()).getUserid();
				System.out.println("url==="+url);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String json = DayTools.uploadImage(url, path);
						System.out.println("返回结果为:" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String status = jsonObject.getString("status");
							// getString also accepts a numeric status, because org.json converts
							// the value to text, so a status of 0 compares equal to "0".
							if ("0".equals(status)) {
								imageURL = jsonObject.getString("result");
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}else{
				// Other devices crop first; the crop result comes back under IMAGE_CROP and is
				// uploaded there.
				Uri uri = DayTools.pathToUri(this.getApplicationContext(), path);
				Intent intent = DayTools.getCropImageIntent(uri);
				startActivityForResult(intent, IMAGE_CROP);
				System.out.println("调用相机，裁剪图片");
			}
			
		}				
		
		if (requestCode == PICK_SINGLE && resultCode == RESULT_OK) {
			// Gallery picks are always cropped; the picked Uri goes to the crop intent unchanged.
			Uri uri = data.getData();
			Intent intent = DayTools.getCropImageIntent(uri);
			startActivityForResult(intent, IMAGE_CROP);
			System.out.println("从相册选择，裁剪图片");
		}
		
		if(requestCode == IMAGE_CROP && resultCode == RESULT_OK){
			Bundle extras = data.getExtras();
			System.out.println("裁剪图片，回调");
			if(extras != null){				
				// The cropped image arrives as a Bitmap under the "data" extra; a null extras
				// bundle skips both display and upload.
				Bitmap photo = extras.getParcelable("data");
				
				iv_touxiang.setImageBitmap(photo);
				// The bitmap is written to a file because uploadImage takes a path string, not a
				// Bitmap.
				final String imagepath = DayTools.savePicToSdcard(photo);
				
				System.out.println("imagepath=="+imagepath);
				final String url = Constants.URL + "?op=UploadLogo&userid=" + Preferences.getInstance(this.getApplicationContext()).getUserid();
				System.out.println("url==="+url);
								
				// upload off the UI thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						String json = DayTools.uploadImage(url, imagepath);
						
						System.out.println("返回结果为:" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String status = jsonObject.getString("status");
							if ("0".equals(status)) {
								imageURL = jsonObject.getString("result");
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {				
							e.printStackTrace();
							System.out.println("上传图片有异常："+ e.getMessage());
						}
					}
				}).start();
			}
		}
	}	

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can show
	 * toasts; workers only post what 0 for success or 1 for failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// The new logo URL is cached only on success; the avatar view already shows the
				// local image either way.
				MyTempData.getInstance().setLogo(imageURL);
				MyToast.makeText_2(PerInfoActivity.this.getApplicationContext(), "图片上传成功", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1) {
				MyToast.makeText_2(PerInfoActivity.this.getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

}
