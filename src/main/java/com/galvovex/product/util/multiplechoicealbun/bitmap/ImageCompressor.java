package com.galvovex.product.util.multiplechoicealbun.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image (a camera shot or a picked file) at a reduced size, so large photos fit in
 * memory before they are saved or uploaded.
 */
public class ImageCompressor {

	/**
	 * Decodes uri with the largest power-of-two sample size that keeps both sides at least
	 * maxWidth by maxHeight, e.g. a 4000x3000 photo with 400x400 bounds is decoded at 500x375.
	 * Returns null when the image cannot be read.
	 */
	public static Bitmap compress(Context context, Uri uri, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (!decode(context, uri, options)) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				&& options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Log.e("ImageCompressor", "compress " + uri, e);
			return null;
		} finally {
			close(in);
		}
	}

	private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			return options.outWidth > 0 && options.outHeight > 0;
		} catch (IOException e) {
			Log.e("ImageCompressor", "decode bounds " + uri, e);
			return false;
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e("ImageCompressor", "close", e);
			}
		}
	}
}
