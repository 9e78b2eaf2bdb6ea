/*
 * Reads a whole file into memory in 8 KB chunks. On an I/O error it logs and returns what was
 * read, which is empty when opening failed.
 */
package com.smart.base;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageUtil {

	/**
	 * 读出图片文件的全部字节；读不到时返回空数组
	 */
	public static byte[] decodeBitmap(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// in stays null when the file cannot be opened, so there is then nothing to close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return out.toByteArray();
	}
}
