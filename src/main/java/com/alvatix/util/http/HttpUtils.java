/*
 * Sends a GET request to the fixed base address with an "op" parameter and hands the outcome to an
 * ICallBackHttp callback. accessInterface is the public entry and delegates to gotoUrl, which
 * checks connectivity first. When the device is offline, the callback runs at once on the caller's
 * thread with a TransJsonObject carrying error_no_netconnect. When it is online, an AsyncTask
 * fetches the page off the main thread and onPostExecute passes a String or null to the same
 * callback on the main thread, so callbacks must handle both shapes.
 */
package com.alvatix.util.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alvatix.util.json.TransJsonObject;
import com.alvatix.util.phone.AnUtils;
import com.alvatix.util.tools.Logs;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

//访问网络接口
public class HttpUtils {

	/**
	 * Ends in "?", so gotoUrl appends "op=" directly after it.
	 */
	public static final String URL = com.alvatix.domain.Constants.URL + "?";
	public static final String METHOD = "";//action
	
	private static void gotoUrl(String methodValue,String queryParams,Context ctx,ICallBackHttp callback) {
		try {
			if(AnUtils.isNetWorkConnect(ctx)){
				if(queryParams == null){
					queryParams = "";
				}
				
				MyAsyncTask myAsyncTask = new MyAsyncTask();
				// queryParams is added raw after the op value, so extra pairs need a leading "&"
				// and prior encoding; e.g. op "list" with "&page=2" gives URL + "op=list&page=2".
				String requestURL = URL + "op="+methodValue+queryParams ;
				myAsyncTask.requestURL = requestURL;
				myAsyncTask.callback = callback;
				// The fields are set before execute because doInBackground reads them rather than
				// its varargs.
				myAsyncTask.execute();
				Logs.p(requestURL);
			}else{
				TransJsonObject to = new TransJsonObject();
				to.setResult(TransJsonObject.result.error_no_netconnect);
				callback.run(to);
			}
		} catch (Exception e) {
			Logs.p(e);
		}
	}
 
	
	public static void accessInterface(String methodValue,String queryParams,Context ctx,ICallBackHttp callback){
		gotoUrl(methodValue,queryParams, ctx, callback);
	}
	
	private static class MyAsyncTask extends AsyncTask<String, Void, Object> {

		String requestURL;
		ICallBackHttp callback;
		
		@Override
		protected Object doInBackground(String... params) { 
			HttpGet httpRequest = new HttpGet(requestURL); 
			try { 
			    HttpClient httpClient = new DefaultHttpClient(); 
			      	      
			    HttpResponse httpResponse = httpClient.execute(httpRequest); 
			    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
			        String strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8); 
			        Log.d("ReadHttpGet","strResult = "+strResult); 
			        return strResult;
			    } 
			    // A non-200 status yields "" while an exception yields null, so the callback can
			    // tell the two apart.
			    return "";
			}catch (ClientProtocolException e){} 
			catch (IOException e) {e.printStackTrace();} 
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			callback.run(result);
		}
		
	}

 
    
}
