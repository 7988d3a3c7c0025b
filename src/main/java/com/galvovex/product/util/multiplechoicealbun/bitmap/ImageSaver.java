package com.galvovex.product.util.multiplechoicealbun.bitmap;

import android.graphics.Bitmap;

import com.galvovex.product.config.FileUtils;

/**
 * Saves a picked or captured image for upload. The file goes where FileUtils.saveBitmap keeps
 * saved images, the same place the profile screen saves its camera shots.
 */
public class ImageSaver {

	/**
	 * Returns the saved file's path.
	 */
	public static String save(Bitmap bitmap, String fileName) {
		return FileUtils.saveBitmap(bitmap, fileName);
	}
}
