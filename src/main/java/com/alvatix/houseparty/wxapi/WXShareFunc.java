/*
 * Shares a web page to WeChat from a ShareBean. It registers the app ID and wraps the URL, title
 * and description in a media message. It then attaches a thumbnail built from the bean's drawable
 * and sends the message to a friend chat or Moments, depending on ShareType.
 */
package com.alvatix.houseparty.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvatix.domain.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareFunc {

	// 网页分享到微信好友或朋友圈
	public static void shareWX(Activity activity, ShareType type, ShareBean bean) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WEIXIN_APPID, false);
		api.registerApp(Constants.WEIXIN_APPID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = bean.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.getTitle();
		msg.description = bean.getContent();
		// 缩略图 100x100 JPEG (微信限 32K)
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), bean.getImgRes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The drawable is scaled to 100x100 regardless of its aspect ratio and JPEG-encoded at
		// quality 90 to keep the thumbnail small.
		Bitmap.createScaledBitmap(bmp, 100, 100, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
		msg.thumbData = out.toByteArray();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Any type other than shareTimeLine, including null, goes to a friend chat.
		req.scene = type == ShareType.shareTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
