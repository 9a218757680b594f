/*
 * Builds Apache HTTP clients that share one parameter set, filled once by the static block:
 * 60-second connect and read timeouts, redirects followed, stale-connection checking off and a
 * fixed user agent. getDefaulthttpclient returns a new DefaultHttpClient over that shared set on
 * every call.
 */
package com.alvatix.util.http;

import com.alvatix.domain.IConstants;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class IHttp implements IConstants {
	
	protected static final int CONNECTION_TIMEOUT = 60 * 1000;
	protected static final int SO_TIMOUT = 60 * 1000;
	protected static final int MAX_TIMES_HTTP_REUQEST = 3;
	private static final String USER_AGENT = "Cbm_Android";
	
	/**
	 * Shared by every client built here, so a change to it after class load affects all of them.
	 */
	private static final HttpParams HTTP_PARAMS = new BasicHttpParams();
	static
	{
		HttpConnectionParams.setStaleCheckingEnabled(HTTP_PARAMS, false);
		HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(HTTP_PARAMS, SO_TIMOUT);
		HttpClientParams.setRedirecting(HTTP_PARAMS, true);
		HttpProtocolParams.setUserAgent(HTTP_PARAMS, USER_AGENT);
	}
	
	public static DefaultHttpClient getDefaulthttpclient(){
		return new DefaultHttpClient(HTTP_PARAMS);
	}
	

}
