package com.jaldalin.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Security {
	private static Security instance;
	private static boolean isNativeLibrariesLoaded = false;

	/**
	 * Returns null until init has run, and again after destroy.
	 */
	public static Security instance() {
		return instance;
	}
	
	public static void init(Context context) {
		// The native library must be loaded before nativeInit is called. It is loaded at most once
		// per process.
		if(!isNativeLibrariesLoaded) {
			System.loadLibrary("jaldalin");
			isNativeLibrariesLoaded = true;
		}
		// Calls after the first do nothing until destroy. The instance is published before
		// nativeInit runs.
		if(instance == null) {
			instance = new Security();
			InputStream in;
			try {
				in = context.getAssets().open("jaldalin.res", AssetManager.ACCESS_UNKNOWN);
				// The whole asset is read until end of stream into one buffer.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int lenght;
				while((lenght = in.read(buffer)) != -1) {
					out.write(buffer, 0, lenght);
				}
				in.close();  
				instance.nativeInit(context, out.toByteArray());
			} catch (IOException e) {
				Log.e("JaldaLin", "Error Reading Resource File.");
				// Any read failure ends the process instead of leaving a half-initialised
				// instance.
				System.exit(-1);
			}
		}
	}
	
	/**
	 * The instance is cleared, so a later init will create and initialise a new one.
	 */
	public static void destroy() {
		if(instance != null) {
			instance.nativeDestroy();
			instance = null;
		}
	}
	
	public byte[] sign(byte[] data) {
		// Null data throws here before reaching native code.
		return nativeSign(data, data.length);
	}
	
	public boolean verify(byte[] data, byte[] sign) {
		return nativeVerify(data, data.length, sign, sign.length);
	}
	
	public byte[] encrypt(byte[] data) {
		return nativeEncrypt(data, data.length);
	}
	
	public byte[] decrypt(byte[] data) {
		return nativeDecrypt(data, data.length);
	}
	
	private native void nativeInit(Context context, byte[] resource);
	private native byte[] nativeSign(byte[] data, int length);
	private native boolean nativeVerify(byte[] data, int dataLength, byte[] sign, int signLength);
	private native byte[] nativeEncrypt(byte[] data, int length);
	private native byte[] nativeDecrypt(byte[] data, int length);
	private native void nativeDestroy();
}
