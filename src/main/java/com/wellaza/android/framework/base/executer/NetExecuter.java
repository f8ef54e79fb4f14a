/*
 * Runs one HTTP exchange through an HttpBox and turns it into a listener callback. run calls
 * prepare, connects, and maps the response code to a StatusCode. It then passes the body stream to
 * the subclass's analyseData and stores what that returns as result. The finally block closes the
 * connection and, unless the task was stopped, reports either onExecuterFinish with result or
 * onExecuterFail with the status. A prepare that returns false ends run with no callback from it.
 */
package com.wellaza.android.framework.base.executer;

import com.wellaza.android.framework.base.io.HttpBox;
import com.wellaza.android.framework.base.io.NameFilePair;
import com.wellaza.android.framework.base.massage.StatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public abstract class NetExecuter extends Executer {
	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;
	
	static String TAG = "NetExecuter";

	protected long length;
	protected int statusCode;
	HttpBox messenger;
	
	public NetExecuter(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers, ExecuterListener listener) {
		initMessenger(url, action, params, files, headers);
		setExecuterListener(listener);
	}
	
	public NetExecuter(String url, int action, List<NameValuePair> params, List<NameFilePair> files, ExecuterListener listener) {
		this(url, action, params,files, null, listener);
	}

	public NetExecuter(ExecuterListener listener) {
		setExecuterListener(listener);
	}

	/**
	 * A failure building the HttpBox is only printed, leaving messenger null; connect then throws
	 * inside run and is reported as DATA_ERROR. The listener-only constructor also leaves
	 * messenger null until a subclass calls this method.
	 */
	protected void initMessenger(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers) {
		try {
			messenger = new HttpBox(url, action, params, files, headers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		int status = StatusCode.STATUS_MAX;
		
		if (!prepare() || isStopped) {
			return;
		}
		
		try {
			statusCode = connect();
			if (isStopped) {
				return;
			}
			if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				status = StatusCode.UNAUHORIZED;
				return;
			}
			// 401 maps to UNAUHORIZED and any other non-2xx to NETWORK_ERROR, e.g. 404 / 100 = 4.
			if (statusCode / 100 != 2) {
				status = StatusCode.NETWORK_ERROR;
				return;
			}
			length = getContentLength();
			InputStream in = messenger.getInputstream();
			if (in != null) {
				result = analyseData(in);
			}
			
			// A missing stream or a null result from analyseData is reported as NO_DATA rather
			// than as success.
			if (in != null && result != null) {
				status = StatusCode.SUCCESSFUL;
			} else {
				status = StatusCode.NO_DATA;
			}		
		} catch(OutOfMemoryError e) {
			status = StatusCode.DATA_ERROR;
			e.printStackTrace();
			return;
		} catch (IOException e) {
			status = StatusCode.DATA_ERROR;
			e.printStackTrace();
			return;
		} catch (Throwable t) {
			status = StatusCode.DATA_ERROR;
			t.printStackTrace();
			return;
		} finally {
			// This runs after every return in the try and catch blocks, so each path that is not
			// stopped ends in exactly one callback.
			close();
			if (isStopped) {
				return;
			} else {
				if (this.executerListener != null) {
					if (status == StatusCode.SUCCESSFUL) {
						this.executerListener.onExecuterFinish(result);
					} else {
						this.executerListener.onExecuterFail(status);
					}
				}
			}
		}
	}
	
	protected boolean prepare() {
		return true;
	}
	
	int connect() {
		return messenger.connect();
	}
	
	protected long getContentLength() {
		return messenger.getContentLength();
	}
	
	public abstract Object analyseData(InputStream in) throws IOException;
	
	private void close() {
		try {
			if (messenger != null) {
				messenger.close();
			}
		} catch (Exception e){}
	}
}
