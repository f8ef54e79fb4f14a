/*
 * Wraps one HTTP exchange over the Apache HttpClient. A constructor picks a POST or GET requester,
 * connect() builds a client with 20-second timeouts and runs the request, and the stored response
 * then feeds getInputstream and getContentLength. Calls must come in that order with close() last,
 * because close shuts down the connection manager that the response stream reads through.
 */
package com.wellaza.android.framework.base.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpBox
{
	public static final int ACTION_GET = 0x00;
	public static final int ACTION_POST = 0x01;
	public static final int RESPONSE_ERROR = -0x01;

	private HttpRequester request;
	private DefaultHttpClient httpClient;
	private HttpResponse response;


	public HttpBox(String url, int action, List<NameValuePair> params, List<NameFilePair> files)
	{
		if(action == ACTION_POST){
			request = new HttpPostRequester(url, params, files);
		} else {
			request = new HttpGetRequester(url);
		}
	}
	
	public HttpBox(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers)
	{
		if(headers == null) {
			// When headers is null, gzip is requested by default; the four-argument constructor
			// sends no headers at all.
			headers = new Header[] {new BasicHeader("Accept-Encoding", "gzip")};
		}
		if(action == ACTION_POST){
			request = new HttpPostRequester(url, params, files, headers);
		} else {
			request = new HttpGetRequester(url, headers);
		}
	}

	public int connect(){

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,20000);
		// 设置请求超时20秒  
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		httpClient = new DefaultHttpClient(httpParams);  
		// The result is the HTTP status code, or RESPONSE_ERROR (-1) when the requester caught an
		// error and returned no response.
		response = request.connect(httpClient);
		if(response != null) {
			return response.getStatusLine().getStatusCode();
		} else {
			return RESPONSE_ERROR;
		}
	}

	public InputStream getInputstream()
	{
		if(response != null) {
			// 判断所返回的流是否进行了GZIP压缩
			if (response.containsHeader("Content-Encoding")) 
	        { 
	            String encoding = 
	                    response.getFirstHeader("Content-Encoding").getValue(); 
	            // 使用GZIPInputStream进行解压处理 
	            if (encoding != null && encoding.indexOf("gzip") > -1) 
	            { 
	            	InputStream inputStream = null;
	            	// Decompresses when Content-Encoding contains "gzip". If opening the gzip
	            	// stream fails, null is returned and the raw body is not used instead.
	            	try {
						return new GZIPInputStream(new BufferedInputStream(
						        response.getEntity().getContent())); 
					} catch (IOException e) {
					}
	                return inputStream;
	            } 
	        }
			try {
				return response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println( e );
			} 
		}
		return null;
	}

	public long getContentLength()
	{
		// Needs a successful connect() first. The value is negative when the server gave no
		// length, and for a gzip response it is the compressed size.
		return response.getEntity().getContentLength();
	}

	public void close()
	{
		if(httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
