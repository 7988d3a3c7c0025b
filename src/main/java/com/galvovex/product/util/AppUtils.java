/*
 * Static helpers for an Android reader app: pixel conversion, phone and e-mail format checks,
 * phone masking, SHA-1 hex digests, a user-guide flag, an OS release check and icon asset lookup.
 * The methods share no state. The only exception is the "helpMsg" preferences file, which
 * shouldShowHelp both reads and writes.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * dp转换成px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than a truncated 4.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static boolean isPhoneNumber(String phoneNumber){
		if (StringUtils.isBlank(phoneNumber)) {
			return false;
		}
		
		// The string must be exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine more
		// digits.
		String regex = "^[1][34578]\\d{9}$";
		return phoneNumber.matches(regex);
	}
	
	public static String maskPhoneNumber(String phoneNumber){
		if (isPhoneNumber(phoneNumber)) {
			// Keeps the first three and last four digits, so "13812345678" becomes "138****5678".
			return phoneNumber.substring(0,3)+"****"+phoneNumber.substring(7);
		}else {
			// Input that fails the check, including null or blank, is returned unchanged.
			return phoneNumber;
		}
	}

	public static String sha1(String string) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(string.toString().getBytes("UTF-8"));
			byte[] digest = messageDigest.digest();
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if SHA-1 or UTF-8 is unavailable, so callers must allow a null result.
		return null;
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int j = 0; j < bytes.length; j++) {
			// Each byte becomes two lowercase hex digits, high nibble first; the masks drop sign
			// extension, so byte 0xAB (-85) yields "ab" and a 20-byte digest yields 40 characters.
			sb.append(Character.forDigit((bytes[j] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit((bytes[j] & 0xf), 16));
		}

		return sb.toString();
	}

	/**
	 * 是否需要显示用户引导
	 * @return
	 */
	public static boolean shouldShowHelp(Context context,boolean needCheck4update){
		SharedPreferences sp = context.getSharedPreferences("helpMsg",
				Context.MODE_PRIVATE);
		// This stored flag is consulted only when needCheck4update is false.
		boolean isShowHelp = sp.getBoolean("isShowHelp", true);
		SharedPreferences.Editor edit =sp.edit();
		
		if (needCheck4update) {
			ApplicationInfo info;
			try {
				info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), 0);
				String sourceDir = info.sourceDir;

				File file = new File(sourceDir);

				// The APK file's modification time serves as the install or update time.
				long last_installed_time = file.lastModified();
				long last_installed_time_temp = sp.getLong("last_installed_time", 0);
				Log.i("AAA", "AAA----last_installed_time_temp:"+last_installed_time_temp);
				// On the first run the stored value is 0, so this returns true. Saving the new
				// time makes later calls return false until the APK file is replaced with a newer
				// one.
				if (last_installed_time > last_installed_time_temp) {
					edit.putLong("last_installed_time", last_installed_time);
					edit.apply();
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			return isShowHelp;
		}
		
		// Reached when the APK is not newer than the stored time, or when the package lookup
		// fails.
		return false;
	}
	
	public static boolean isEmail(String strEmail) {  
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; 
		Pattern p = Pattern.compile(strPattern);
		Matcher matcher = p.matcher(strEmail);
		// matches() requires the whole string to fit the pattern, not just a substring.
		return matcher.matches();
	}  
	
	public static boolean isAndroidAbove41() {
		String version = android.os.Build.VERSION.RELEASE;
		int index = version.indexOf(".");
		// Cuts the release to major.minor so it parses as a number: "4.4.2" becomes 4.4, which
		// returns true, and "4.1.2" becomes 4.1, which returns false. A release without a dot,
		// such as "10", is left whole.
		int lastIndex = version.indexOf(".", index + 1);
		if (lastIndex != -1)
			version = version.substring(0, lastIndex);
		try {
			if (Double.parseDouble(version) > 4.1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A release that cannot be parsed is treated as newer than 4.1.
			return true;
		}

	}
	
	public static String getUserOtherId(Context context) {
		return ReaderApplication.getInstance().deviceId;
	}
	
	public static  String getIconPath(Context context,boolean isDayMode,String iconType){
		String assetPath="icon/"+(isDayMode?"day":"night");
		String filePath= null;
		try {
			String[] listFiles = context.getAssets().list(assetPath);
		    for (int i = 0; i < listFiles.length; i++) {
				// The first listed file whose name contains iconType wins. If none matches, null
				// is returned.
				if (listFiles[i].contains(iconType)) {
					 filePath= "file:///android_asset/"+assetPath+"/"+listFiles[i];
					 break;
				}
			}
		} catch (IOException e) {
			// The day-mode placeholder is used only when the asset folder cannot be listed.
			filePath="file:///android_asset/icon/day/undefined.png";
		}
		return filePath;
	}
}
