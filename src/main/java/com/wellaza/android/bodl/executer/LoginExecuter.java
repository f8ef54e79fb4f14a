/*
 * Sends a POST request through the NetExecuter base class and turns the reply into a result
 * object. analyseData first reads the whole stream into one string with inputStream2String, then
 * parses it as JSON, and builds its result from the result object only when the top-level status
 * is OK; in every other case it returns null.
 */
package com.wellaza.android.bodl.executer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.framework.base.executer.ExecuterListener;
import com.wellaza.android.framework.base.executer.NetExecuter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginExecuter extends NetExecuter {
	private String ts;


	public void setTs(String ts) {
		this.ts = ts;
	}

	public LoginExecuter(String url,ExecuterListener executerListener) {
		super(url,NetExecuter.ACTION_POST, null,null,executerListener);
	}

	public LoginExecuter(String url,List<NameValuePair> nvps,ExecuterListener executerListener) {
		super(url,NetExecuter.ACTION_POST, nvps,null,executerListener);
	}
	
	
	
	@Override
	public Object analyseData(InputStream inputStream) throws IOException {
		Object returnData = null;
		if (inputStream != null) {
			JSONObject jsonObject  = JSON.parseObject(inputStream2String(inputStream));
			// The constant comes first in equals, so a missing status yields null data instead of
			// an exception.
			if ("OK".equals(jsonObject.get("status"))) {
				JSONObject objRes= jsonObject.getJSONObject("result");
				Product data = objRes.getObject("", Product.class);
				returnData = data;
			}
		}
		return returnData;
	}

	public String  inputStream2String(InputStream is) {  
	    BufferedReader in = new BufferedReader(new InputStreamReader(is));  
	    StringBuffer buffer = new StringBuffer();  
	    String line = "";  
	    try {
			// readLine strips line breaks, so a multi-line body is joined into one line, which
			// JSON parsing tolerates.
			while ((line = in.readLine()) != null){  
				  buffer.append(line);  
				}
		} catch (IOException e) {
			// A read error is only printed, and whatever was read before it is returned, possibly
			// an empty string.
			e.printStackTrace();
		}  
	  
	    return buffer.toString();  
	}  
		
}
