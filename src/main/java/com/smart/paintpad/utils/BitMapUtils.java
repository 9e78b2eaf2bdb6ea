/*
 * Static helpers copy a bitmap into a drawable ARGB_8888 one and encode a bitmap as PNG bytes. An
 * instance method writes a bitmap to a PNG file and reports success.
 */
package com.smart.paintpad.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：复制、转字节数组、保存到SD卡
 */
public class BitMapUtils {

	/**
	 * 复制出一张可画的位图；recycleSrc为true时回收原图
	 */
	public static Bitmap duplicateBitmap(Bitmap bmpSrc, boolean recycleSrc) {
		// Returns null for a missing or recycled source, so callers must check the result.
		if (bmpSrc == null || bmpSrc.isRecycled()) {
			return null;
		}
		// A mutable copy is needed before a Canvas can draw on it. Android returns null here if
		// the copy cannot be made.
		Bitmap bmpDest = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		if (recycleSrc) {
			// Recycled only after copying. The source must not be used again after this.
			bmpSrc.recycle();
		}
		return bmpDest;
	}

	/**
	 * 位图转PNG字节数组
	 */
	public static byte[] bitampToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 把位图存成PNG文件，成功返回true
	 */
	public boolean saveToSdCard(String path, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			// A bare file name has no parent, so there is nothing to create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// A path that cannot be opened throws FileNotFoundException, which is caught below and
			// gives false.
			out = new FileOutputStream(file);
			// Returns the encoder's own success flag.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including when compress returns false.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
