/*
 * Sends one prepared request through a client the caller gives and returns its response.
 */
package com.wellaza.android.framework.base.io;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

public interface HttpRequester
{
	public HttpResponse connect(DefaultHttpClient httpClient);
}
