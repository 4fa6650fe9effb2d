package com.fl_standard.kit.file;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves large protocol dumps. They can hold passwords, so they go to the temporary folder,
 * which on Android is the app's private cache folder.
 */
public class FileUtil {

	public static String getSavePath() {
		return System.getProperty("java.io.tmpdir") + File.separator;
	}

	/** writes the data to the file at path; false when that fails */
	public static boolean createNewFile(String path, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
