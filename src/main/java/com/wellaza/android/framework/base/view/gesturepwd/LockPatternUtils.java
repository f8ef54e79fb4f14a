/*
 * Stores a gesture pattern as a digest of its cell indexes in a private file and compares later
 * patterns against it. patternToHash turns each cell into one byte from 0 to 8 and hashes the
 * sequence with SHA-1, so saveLockPattern and checkPattern compare the same form. A missing or
 * empty file means no pattern is set.
 */
package com.wellaza.android.framework.base.view.gesturepwd;

import android.content.Context;

import com.wellaza.android.framework.base.io.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码: stores the SHA-1 hash of the gesture pattern in the file gesture.key of the app's
 * files folder and checks a drawn pattern against it. A cell counts as row * 3 + column.
 */
public class LockPatternUtils {
	private static final String LOCK_PATTERN_FILE = "gesture.key";
	private final File patternFile;

	public LockPatternUtils(Context context) {
		patternFile = new File(context.getFilesDir(), LOCK_PATTERN_FILE);
	}

	public boolean savedPatternExists() {
		return patternFile.exists() && patternFile.length() > 0;
	}

	public void clearLock() {
		patternFile.delete();
	}

	public boolean saveLockPattern(List<LockPatternView.Cell> pattern) {
		try {
			FileOutputStream out = new FileOutputStream(patternFile);
			try {
				out.write(patternToHash(pattern));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write deletes the file, so a partial hash is not left behind as the saved
			// pattern.
			patternFile.delete();
			return false;
		}
		return true;
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		if (!savedPatternExists()) {
			return false;
		}
		// The stored bytes must equal the digest of the drawn pattern, so a pattern with different
		// cells or a different order fails.
		return Arrays.equals(FileHelper.getFileBytes(patternFile.getPath()), patternToHash(pattern));
	}

	private static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] res = new byte[pattern.size()];
		for (int i = 0; i < pattern.size(); i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// For example, cell (2,1) becomes 7.
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			return MessageDigest.getInstance("SHA-1").digest(res);
		} catch (NoSuchAlgorithmException e) {
			// Without SHA-1 the raw index bytes are used instead, and because saving and checking
			// both call this method, they still compare like with like.
			return res;
		}
	}
}
