/*
 * Downloads an image with an HTTP GET, streaming it into memory and, when a directory path is
 * given, into a temporary file. That file replaces path/name plus suffix once the download
 * completes. Unless isUpdatable is set, an existing cached file is returned straight from disk and
 * no request is made. Progress is reported in whole percent when the expected size is known, and
 * the final byte array becomes the executer's result.
 */
package com.wellaza.android.framework.base.executer;

import com.wellaza.android.framework.base.io.FileHelper;
import com.wellaza.android.framework.base.massage.StatusCode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GettingImageExecuter extends NetExecuter {
	public static final String TMP = ".tmp";

	private static String TAG = "GettingImageExecuter";
	String path;
	String name;
	String suffix = "";
	String type;
	int size;
	int sizeDownloaded;
	
	boolean isSavingFile;
	boolean isUpdatable;
	
	public GettingImageExecuter(String url, String type, String name, String path, int size, boolean isUpdatable, ExecuterListener listener) {
		super(url, NetExecuter.ACTION_GET, null, null, listener);
		
		this.type = type;
		if (this.type != null) {
			// A type of "png" gives ".png"; with a null type, the files are named by name alone.
			suffix = "." + this.type;
		}
		
		this.name = name;
		this.path = path;
		isSavingFile = (this.path != null);
		this.isUpdatable = isUpdatable;
		this.size = size;
	}
	
	@Override
	protected boolean prepare() {
		// Returning false makes NetExecuter.run end before connecting and without calling the
		// listener, so the cached bytes are the only callback.
		if (!isUpdatable) {
			byte[] data = getImageData();
			if (data != null) {
				if (executerListener != null) {
					this.executerListener.onExecuterFinish(data);
				}
				return false;
			}
		}
		
		return true;
	}
	
	private byte[] getImageData() {
		return FileHelper.getFileBytes(path + "/" + name + suffix);
	} 

	private void removeImage() {
		FileHelper.deleteFile(path + "/" + name + suffix);	// 删除旧的
		FileHelper.deleteFile(path + "/" + name + TMP);		// 删除临时的
	}
	
	@Override
	public Object analyseData(InputStream in) {
		int len;
		byte[] data = new byte[1024];
		int currentProgress = 0;
	
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fos = null;
		String tmpFile = null;
		byte [] bytes = null;
		String newFile;
		
		try {
			if (isSavingFile) {
				tmpFile = path + "/" + name + TMP;
				fos = FileHelper.getFileOutStream(tmpFile, true);
			}
			
			while (true) {
				len = in.read(data, 0, data.length);
				// A stop leaves the loop just like end of stream; a partial file then keeps its
				// temporary name.
				if (len == -1 || isStopped) {
					break;
				}
	
				baos.write(data, 0, len);
				
				sizeDownloaded += len;
				
				if (isSavingFile && fos != null) {
					fos.write(data, 0, len);
				}
				
				// A size of 0 or less disables progress. Otherwise, with size 2048 and two
				// 1024-byte reads, progress goes 50 then 100, and each value is reported only when
				// the integer percent changes.
				if (size > 0) {
					int process = sizeDownloaded * 100 / size;
					if (currentProgress != process) {
						if (executerListener != null) {
							executerListener.onExecuterProgress(process);
						}
						currentProgress = process;
					}
				}
			}
			
			if (isSavingFile && !isStopped) {
				newFile = path + "/" + name + suffix;
				// Any earlier file with the final name is deleted before the temporary file is
				// renamed onto it.
				FileHelper.deleteFile(newFile);
				FileHelper.renameFile(tmpFile, newFile);
			}
			bytes = baos.toByteArray();
		} catch (IOException e) {
			if (executerListener != null) {
				executerListener.onExecuterFail(StatusCode.DATA_ERROR);
			}
			// Reported here: stopping keeps run from reporting the null result a second time.
			stop();
			bytes = null;
		} catch (OutOfMemoryError e) {
			if (executerListener != null) {
				executerListener.onExecuterFail(StatusCode.OUT_OF_MEMORY);
			}
			stop();
			bytes = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e1) {}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e1) {}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e1) {}
			}
		}
		
		return bytes;
	}
	
}
