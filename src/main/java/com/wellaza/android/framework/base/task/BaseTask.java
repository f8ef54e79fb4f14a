/*
 * Abstract network task that collects string parameters and upload files. On execute it adds a
 * timestamp, then encrypts or signs the sorted parameters, attaches session credentials and hands
 * the request to a BaseNetExecuter that is given this task. Failures become a status bundle sent
 * through the LifeHandler and are reported to the task listener with null data. Unless skipRunning
 * is set, execute raises the owning BaseActivity's task-running flag, and onFail reports only
 * while that flag is still set.
 */
package com.wellaza.android.framework.base.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.executer.BaseNetExecuter;
import com.wellaza.android.framework.base.io.NameFilePair;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.StatusCode;
import com.wellaza.android.framework.utils.MapUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.jaldalin.android.Security;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tk.blazing.common.util.StringUtil;

public abstract class BaseTask extends Task {

	protected BaseActivity mContext;

	protected LifeHandler handler;

	protected Security security;

	private Map<String, String[]> map;

	private List<NameFilePair> files;

	/**
	 * Appended directly to the base URL, so the default "" targets the base URL itself.
	 */
	private String mothed = "";

	private boolean isRSA = false;
	private boolean isSign = false;
	private boolean hasSession = true;
	private int messageWhat;

	protected boolean resultRSA = false;

	protected Long timestamp = 0L;

	/**
	 * When true, onExecute leaves the activity's running flag alone and onFail reports every
	 * failure.
	 */
	protected boolean skipRunning = false;

	/**
	 * A context that is not a BaseActivity leaves mContext null. Running-flag handling is then
	 * skipped, and onFail reports nothing unless skipRunning is set.
	 */
	public BaseTask(LifeHandler handler, Context context) {
		super(handler);
		if (context instanceof BaseActivity) {
			mContext = (BaseActivity) context;
		}
		this.handler = handler;
		map = new HashMap<String, String[]>();
		security = Security.instance();
		files = new ArrayList<NameFilePair>();
	}

	public BaseTask(LifeHandler handler, Context context, boolean skipBusy) {
		super(handler);
		if (context instanceof BaseActivity) {
			mContext = (BaseActivity) context;
		}
		this.handler = handler;
		map = new HashMap<String, String[]>();
		security = Security.instance();
		files = new ArrayList<NameFilePair>();
		this.skipRunning = skipBusy;
	}

	/**
	 * 添加传输的文件
	 * 
	 * @param fieldName
	 * @param uploadFile
	 */
	public void addFile(String fieldName, File uploadFile) {
		// A null or empty field name, or a null file, is dropped without notice.
		if (null == fieldName || "".equals(fieldName) || null == uploadFile) {
			return;
		}
		files.add(new NameFilePair(fieldName, uploadFile));
	}

	/**
	 * 添加传输的文件
	 * 
	 * @param fieldName
	 * @param uploadFileByte
	 * @param uploadFileStramName
	 */
	public void addFile(String fieldName, byte[] uploadFileByte,
			String uploadFileStramName) {
		// Only the field name and bytes are checked; a null stream name is still accepted.
		if (null == fieldName || "".equals(fieldName) || null == uploadFileByte) {
			return;
		}
		files.add(new NameFilePair(fieldName, uploadFileByte,
				uploadFileStramName));
	}

	public void setMothed(String mothed) {
		this.mothed = mothed;
	}

	public void setRSA(boolean isRSA) {
		this.isRSA = isRSA;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public void setHasSession(boolean hasSession) {
		this.hasSession = hasSession;
	}

	public void setResultRSA(boolean isResultRSA) {
		this.resultRSA = isResultRSA;
	}

	public void setMessageWhat(int what) {
		messageWhat = what;
	}

	protected int getMessageWhat() {
		return messageWhat;
	}

	/**
	 * 添加传输的参数值对
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// Null or empty keys are ignored and a null value is sent as "". Each key holds one value,
		// so adding a key again replaces its earlier value.
		if (key == null || "".equals(key)) {
			return;
		}

		if (value == null) {
			value = "";
		}
		map.put(key, new String[] { value });
	}

	@Override
	protected Object onExecute() {
		if (!this.skipRunning && mContext != null) {
			mContext.setTaskRunning(true);
		}
		this.timestamp = System.currentTimeMillis();
		// Written into the map before serialization, so the timestamp is covered by the encryption
		// or signature, and it replaces any parameter already named "timestamp".
		map.put("timestamp", new String[] { Long.toString(this.timestamp) });

		byte[] bytes = null;
		try {
			bytes = MapUtil.sortForMap(map).getBytes("UTF-8");//加入时间戳，用作签名验证
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			MyLogger.logE(BaseTask.class.getName() + ".onExecute()", e.getMessage());//此异常不可能发生，系统编码异常
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the mixed flag settings add the map's entries. Encrypt-only sends a single hex
		// "input" pair, and sign-only sends every parameter in plain form plus a hex "signature".
		// With both flags equal, only sid and token, if any, are sent.
		if (isRSA && !isSign) {// 只加密，不要签名
			byte[] bytesInput = security.encrypt(bytes);
			params.add(new BasicNameValuePair("input", StringUtil
					.convertHexBytesToString(bytesInput, bytesInput.length)));
		} else if (!isRSA && isSign) {// 不加密，只要签名
			byte[] bytesData = security.sign(bytes);
			// The signature covers the sorted serialization, while the pairs are added in HashMap
			// order; each array element becomes its own pair.
			Set<Map.Entry<String, String[]>> paraSet = map.entrySet();
			Iterator<Map.Entry<String, String[]>> it = paraSet
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String[]> ent = it.next();
				String key = ent.getKey();
				String[] values = ent.getValue();
				for (String s : values) {
					params.add(new BasicNameValuePair(key, s));
				}
			}

			params.add(new BasicNameValuePair("signature",
					StringUtil.convertHexBytesToString(bytesData,
							bytesData.length)));
		}

		// A missing or empty sid or token stops the task before any request is built and reports
		// UNAUHORIZED through onFail.
		if (hasSession) {
			Session session = Session.getInstance();
			String sid = session.getSessionId();
			String token = session.getToken();
			if (sid == null || token == null || "".equals(sid)
					|| "".equals(token)) {
				onFail(StatusCode.UNAUHORIZED);
				return null;
			}
			params.add(new BasicNameValuePair("sid", sid));
			params.add(new BasicNameValuePair("token", token));
		}

		// The executer is handed this task, and onExecute itself always returns null.
		BaseNetExecuter executer = new BaseNetExecuter(
				BaseTask.getAbsoluteUrl(mothed), params, files, this);
		executer.start();
		return null;
	}

	@Override
	protected void onProgress(int progress) {
	}

	private static String getAbsoluteUrl(String mothed) {
		// Uses the "bodl.baseUrl" system property when set, otherwise the built-in default, and
		// appends mothed with no separator. So the base must end in a slash, for example base plus
		// "user/list".
		return System.getProperty("bodl.baseUrl", "http://api.service.example/AppService/") + mothed;
	}

	@Override
	protected void onFail(int reasonCode) {
		// Outside skip mode, the flag is cleared before reporting. A failure arriving after the
		// flag is already false sends no message and does not notify the listener.
		if (this.skipRunning) {
			running(reasonCode);
			return;
		}
		if (mContext != null && mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			running(reasonCode);
		}

	}

	/**
	 * Sends the code under the same "status" key LifeHandler reads, with what set to messageWhat.
	 * It then notifies the listener, which for a TaskQueue removes this task and may start the
	 * next one.
	 */
	private void running(int reasonCode) {
		Message msgNotice = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putInt("status", reasonCode);
		msgNotice.setData(bundle);
		msgNotice.what = messageWhat;
		handler.sendMessage(msgNotice);
		if (this.taskListener != null) {
			this.taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onPause(boolean isInQueue) {

	}

	@Override
	protected void onDestroy() {

	}

}
