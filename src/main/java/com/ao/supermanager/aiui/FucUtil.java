/*
 * Reads asset files into strings and copies single asset files or whole asset directory trees into
 * the file system. copyAssetFolder walks the asset tree recursively. It treats a path whose asset
 * listing is empty as a file and hands it to copyAssetFile, which streams it to the destination in
 * 1 KB chunks.
 */
package com.ao.supermanager.aiui;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FucUtil {

	/**
	 * 读取asset目录下文件。
	 *
	 * @return content
	 */
	public static String readFile(Context mContext, String file, String code) {
		int len = 0;
		byte[] buf = null;
		// Returned as "" when opening, reading or decoding throws.
		String result = "";
		InputStream in = null;
		try {
			in = mContext.getAssets().open(file);
			// The buffer is sized from available() and filled by a single read call.
			len = in.available();
			buf = new byte[len];
			in.read(buf, 0, len);

			result = new String(buf, code);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	/**
	 * 复制asset文件到指定目录
	 */
	public static boolean copyAssetFolder(Context context, String assetFolderPath, String destPath) {
		try {
			String[] files = context.getAssets().list(assetFolderPath);
			boolean res;

			if (files == null) {
				return false;
			}

			if (files.length == 0) {
				//如果是文件
				res = copyAssetFile(context, assetFolderPath, destPath);
			} else {
				//如果是文件夹
				File file = new File(destPath);
				// mkdirs returns false for a directory that already exists, so isDirectory lets an
				// existing target count as success.
				res = file.mkdirs() || file.isDirectory();
				for (String f : files) {
					// The &= keeps copying the remaining entries after a failure, and the result
					// is false if any entry failed.
					res &= copyAssetFolder(context, assetFolderPath + File.separator + f, destPath + File.separator + f);
				}

			}
			return res;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 复制asset文件到指定目录
	 * 复制单个文件
	 *
	 */
	public static boolean copyAssetFile(Context context, String assetFilePath, String destPath) {
		try {
			InputStream in = context.getAssets().open(assetFilePath);
			File file = new File(destPath);
			// Missing parent directories are created so that FileOutputStream can create the file.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
