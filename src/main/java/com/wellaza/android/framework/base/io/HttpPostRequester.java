/*
 * Builds a POST body from form parameters and file parts at send time and runs it with the
 * caller's client, returning null on any exception.
 */
package com.wellaza.android.framework.base.io;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostRequester implements HttpRequester
{
	private HttpPost httpPost;
	private List<NameValuePair> params;
	private List<NameFilePair> files;
	private Header[] headers;

	public HttpPostRequester(String url, List<NameValuePair> params, List<NameFilePair> files)
	{
		this(url, params, files, null);
	}

	public HttpPostRequester(String url, List<NameValuePair> params, List<NameFilePair> files, Header[] headers)
	{
		httpPost = new HttpPost(url);
		this.params = params;
		this.files = files;
		this.headers = headers;
	}

	@Override
	public HttpResponse connect(DefaultHttpClient httpClient)
	{
		try
		{
			// With at least one file part the body is multipart, and each parameter value is
			// URL-encoded as UTF-8 before it becomes a text part, so "a b" is sent as "a+b".
			// Without files the parameters go as a UTF-8 urlencoded form, and with neither no body
			// is set.
			if(files != null && files.size() > 0) {
				MultipartEntity multi = new MultipartEntity();

				if(params != null && params.size() > 0) {
					for (NameValuePair nameValue : params)
					{
						multi.addPart(nameValue.getName(), new StringBody(URLEncoder.encode(nameValue.getValue(), "UTF-8")));
					}
				}

				for (NameFilePair file : files)
				{
					// A File is used before a byte array; byte parts get an empty file name, and
					// pairs with neither are skipped.
					if(file.getFile() != null) {
						multi.addPart(file.getName(), new FileBody(file.getFile()));
					} else if(file.getBytes() != null) {
						multi.addPart(file.getName(), new ByteArrayBody(file.getBytes(), ""));
					}
				}

				httpPost.setEntity(multi);
			} else if(params != null && params.size() > 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}

			// Headers replace any already set on the request.
			if(headers != null && headers.length > 0) {
				httpPost.setHeaders(headers);
			}

			return httpClient.execute(httpPost);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println( e );
		} 
		return null;
	}
}
