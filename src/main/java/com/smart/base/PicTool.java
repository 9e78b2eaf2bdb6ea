/*
 * Loads images from URLs and saves any input stream to a file under external storage.
 * loadImageFromNetwork opens the URL through getIsFromUrl, decodes a Drawable named after the last
 * path segment, and then closes the stream. savePic first has Base create the target folder, then
 * copies the stream into ROOT_PATH + fullpath + name and reports success as a boolean.
 */
package com.smart.base;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PicTool {
	private static final String TYPE_GIF = ".gif";
	private static final String TYPE_PNG = ".png";
	private static final String TYPE_JPG = ".jpg";
	private static final String TYPE_BMP = ".bmp";

	public Drawable loadImageFromNetwork(String imgURL) {
		InputStream ins = getIsFromUrl(imgURL);
		Drawable drawable = Drawable.createFromStream(ins,
				getPicNameFromUrl(imgURL));
		if (ins != null) {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}
		return drawable;
	}

	public static String getPicNameFromUrl(String url) {
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * On a malformed URL or an I/O failure the error is only printed and null is returned, so
	 * callers must handle null.
	 */
	public static InputStream getIsFromUrl(String imgURL) {
		InputStream is = null;
		try {
			URL url = new URL(imgURL);
			is = (InputStream) url.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * Returns false without touching the disk when is is null; fullpath must end with "/", e.g.
	 * GPaintPadImg with "a.png" gives ROOT_PATH + "/eClass/PadImg/a.png".
	 */
	public static boolean savePic(InputStream is, String name, String fullpath) {
		boolean isSucess = false;
		String filePath = "";
		if (is != null) {
			Base.createEclassFolder(fullpath);
			filePath = fullpath + name;
			File tagerFile = new File(Global.ROOT_PATH + filePath);
			OutputStream opOutputStream = null;
			try {
				opOutputStream = new FileOutputStream(tagerFile);
				byte buffer[] = new byte[1024];
				int numRead;
				Log.d("OutputStream", opOutputStream.toString());
				// read returns -1 at end of stream, which ends the loop; only numRead bytes of
				// each 1024-byte chunk are written.
				while ((numRead = is.read(buffer, 0, buffer.length)) >= 0) {
					opOutputStream.write(buffer, 0, numRead);
					buffer = new byte[1024];
				}

				// Reached only when the whole stream has been copied; any failure, including
				// failing to open the file, leaves false.
				isSucess = true;
			} catch (Exception e) {
				isSucess = false;
			} finally {
				// The input stream is closed on every path, success or failure, so callers cannot
				// reuse it.
				try {
					is.close();
					if (opOutputStream != null) {
						opOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
		return isSucess;
	}
}
