/*
 * Manages the app's folders on external storage and its encrypted files in the private data
 * directory. Folder locations are kept in static fields: ensureRootDir sets rootDir, and the
 * cache, icon and app folders are built under it after a call to ensureRootDir. readEncryptedFile
 * and writeEncryptedFile both build DesCipher from the same key string, so a file written by one
 * can be read by the other. Most methods catch exceptions, print them and return null or false
 * instead of throwing.
 */
package com.veldatia.huikan.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileUtil {
	/**
	 * These are set lazily by the ensure methods and never cleared. Once cacheDir is set,
	 * getCacheFile and deleteCacheFile skip ensureCacheDir, so a cache folder deleted later is not
	 * made again.
	 */
	public static File rootDir, iconDir, cacheDir;
	private static final Object lock = new Object();

	public static String rootFolderName = "veldatia";
	public static String appFolderName = "app";
	public static String iconFolderName = "icon";
	public static String dbFolderName = "db";
	public static String bgFolderName = "bg";
	public static String cacheFolderName = "huibo";

	public static File getSdcardDir() {
		File sdcardDir = null;
		try {
			sdcardDir = new File("mnt" + File.separator + "sdcard"
					+ File.separator);
			sdcardDir.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
			sdcardDir = null;
		}
		return sdcardDir;
	}

	public static File getCacheFile(String fileName) {
		if (cacheDir == null) {
			ensureCacheDir();
		}
		return new File(cacheDir, fileName);
	}

	public static String readEncryptedFile(Context context, String filename) {
		if (context == null || filename == null) {
			return null;
		}
		// Slashes and spaces are stripped so the name stays one file directly inside the data
		// directory. writeEncryptedFile does not strip them, so a name must already be free of
		// both to read back what was written.
		File file = new File(context.getApplicationInfo().dataDir,filename.replace("/", "").replace(" ", ""));
		String contentStr = null;
		try {
			DesCipher desCipher = new DesCipher("DES_KEY_PLACEHOLDER");
			// A missing file and a failed decryption both leave null.
			contentStr = desCipher.decryptFileToString(file.getAbsolutePath());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentStr;
	}

	public static void clearDirectory(File dir) {
		// Only direct children are deleted. A subdirectory that is not empty stays, because
		// File.delete fails on it.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	public static boolean writeEncryptedFile(Context context, String filename,
			String content) {
		try {
			File file = new File(context.getApplicationInfo().dataDir,filename);
			DesCipher desCipher = new DesCipher("DES_KEY_PLACEHOLDER");
			if (desCipher.encryptStringToFile(content, file.getAbsolutePath())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean writeTextFile(File textFile, String content) {
		boolean success = false;
		try {
			if (!textFile.exists()) {
				textFile.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(textFile);
			// The bytes use the platform default charset, and any earlier content is replaced, not
			// appended to.
			outputStream.write(content.getBytes());
			outputStream.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public static void ensureRootDir() {
		// Once set, rootDir is kept even if creating the folder failed, so later calls do not try
		// again.
		if (rootDir != null) {
			return;
		}
		try {
			rootDir = new File(getSdcardDir() + File.separator + rootFolderName);
			if (rootDir != null && !rootDir.exists()) {
				rootDir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteCacheFile(String fileName) {
		if (cacheDir == null) {
			ensureCacheDir();
		}
		File file = new File(cacheDir, fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public static String readTextFile(String path) {
		File textFile = new File(path);
		try {
			// A missing file makes FileInputStream throw, and the caught exception leads to null.
			// An empty file gives an empty string.
			if (textFile != null) {
				FileInputStream inputStream = new FileInputStream(textFile);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;
				StringBuilder conSb = new StringBuilder("");
				while ((line = reader.readLine()) != null) {
					// Lines are ended again with "\n", as in DesCipher.decryptToString.
					conSb.append(line).append("\n");
				}
				reader.close();
				return conSb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void ensureCacheDir() {
		ensureRootDir();
		try {
			if (rootDir != null) {
				cacheDir = new File(rootDir, cacheFolderName);
				if (cacheDir != null && !cacheDir.exists()) {
					cacheDir.mkdir();
				}
				// 缓存文件超过200个时全部清空
				File[] files = cacheDir.listFiles();
				// The cache is cleared all at once, not by age: with 201 files every one is
				// deleted, with 200 none are. If the folder could not be made, listFiles returns
				// null, and the resulting exception is caught.
				if (files.length > 200) {
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File getAppDir() {
		// Unlike the other folders, the app folder is not cached; it is checked on each call, and
		// null means there is no root folder.
		ensureRootDir();
		File appDir = null;
		try {
			if (rootDir != null) {
				appDir = new File(rootDir, appFolderName);
				if (appDir != null && !appDir.exists()) {
					appDir.mkdir();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			appDir = null;
		}
		return appDir;
	}

	public static void ensureIconDir() {
		ensureRootDir();
		try {
			if (rootDir != null) {
				iconDir = new File(rootDir, iconFolderName);
				if (iconDir != null && !iconDir.exists()) {
					iconDir.mkdir();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
