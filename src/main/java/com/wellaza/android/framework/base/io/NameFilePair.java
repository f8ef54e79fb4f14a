package com.wellaza.android.framework.base.io;

import java.io.File;

/**
 * A file part of a multipart POST: a field name with a File, or with bytes.
 */
public class NameFilePair {
	private String name;
	private File file;
	private byte[] bytes;
	private String streamName;

	public NameFilePair(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public NameFilePair(String name, byte[] bytes, String streamName) {
		this.name = name;
		this.bytes = bytes;
		this.streamName = streamName;
	}

	public String getStreamName() {
		return streamName;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
