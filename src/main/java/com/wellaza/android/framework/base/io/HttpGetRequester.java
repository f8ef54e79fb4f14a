/*
 * Sends a GET to a fixed URL through a client the caller supplies, and returns the response, or
 * null when execution throws.
 */
package com.wellaza.android.framework.base.io;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetRequester implements HttpRequester
{
	private HttpGet httpGet;
	private Header[] headers;

	public HttpGetRequester(String url, Header[] headers)
	{
		httpGet = new HttpGet(url);
		this.headers = headers;
	}
	
	public HttpGetRequester(String url)
	{
		this(url, null);
	}

	@Override
	public HttpResponse connect(DefaultHttpClient httpClient)
	{
		HttpResponse httpResponse = null;

		if (httpClient != null && httpGet != null)
		{
			try
			{
				// Headers are applied at send time and replace any already on the request; a null
				// or empty array leaves the request unchanged.
				if(this.headers != null && headers.length > 0) {
					httpGet.setHeaders(headers);
				}
				httpResponse = httpClient.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println( e );
			} 
		}

		return httpResponse;
	}

}
