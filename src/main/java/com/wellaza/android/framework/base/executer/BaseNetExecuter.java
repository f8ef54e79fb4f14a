package com.wellaza.android.framework.base.executer;

import com.wellaza.android.framework.base.io.NameFilePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POSTs the params (and files) and hands the body on as a UTF-8 String; an empty body is no data.
 */
public class BaseNetExecuter extends NetExecuter {

	public BaseNetExecuter(String url, List<NameValuePair> params, List<NameFilePair> files, ExecuterListener listener) {
		super(url, NetExecuter.ACTION_POST, params, files, listener);
	}

	@Override
	public Object analyseData(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.size() == 0 ? null : out.toString("UTF-8");
	}
}
