/*
 * Static helpers used across the app. They cover package and version lookup, device
 * identification, permission checks, string emptiness and masking, stream and file handling under
 * external storage, and activity navigation intents. A signature check compares a digest of the
 * signing certificate with a prefix supplied by native code. The methods do not rely on each
 * other's call order. The lookup helpers catch failures and return a fallback such as an empty
 * string, zero or false instead of throwing.
 */
package com.altevia.lirenhui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.altevia.lirenhui.global.App;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.InputUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class AppUtils {
	private static long lastCallTime = 0;


	/**
	 * Starts from an empty PackageInfo, so a failed lookup returns an object with unset fields
	 * instead of null.
	 */
	public static PackageInfo getPackageInfo(Context c) {
		PackageInfo pi = new PackageInfo();
		try {
			pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	// 判断是否存在SDCard
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		File f = Environment.getExternalStorageDirectory();
		// All four must hold: mounted state, an existing directory, write access and non-zero free
		// space.
		return (Environment.MEDIA_MOUNTED.equals(state) && f.exists()
				&& f.canWrite() && f.getFreeSpace() > 0);
	}

	public static boolean fileExists(String fileName) {
		if (fileName != null) {
			File file = new File(fileName);
			return file.exists();
		} else {
			return false;
		}
	}

	public static String getDeviceId(Context ctx) {
		// A null context falls back to the App instance, which lets getDeviceToken call this
		// without one.
		if (ctx == null)
			ctx = App.getAppInstance();

		String deviceUniqueId;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the lookup becomes an empty string; a null from getDeviceId
			// itself is passed through unchanged.
			deviceUniqueId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			deviceUniqueId = "";
			e.printStackTrace();
		}
		return deviceUniqueId;
	}

	/**
	 * 生成设备Token
	 */
	public static String getDeviceToken() {
		// Joins a fixed prefix, the device id and a fixed suffix, then hashes them with
		// CodecUtils.md5. The token stays the same on a device as long as getDeviceId does, and a
		// null id enters the text as "null".
		return CodecUtils.md5("examplecorp" + AppUtils.getDeviceId(null) + "android");
	}

	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo() {
		// The result is the map's toString in {KEY=value, ...} form, and its entry order is not
		// fixed.
		Map<String, String> infos = new WeakHashMap<String, String>();
		infos.put("BRAND", Build.BRAND);
		infos.put("MANUFACTURER", Build.MANUFACTURER);
		infos.put("MODEL", Build.MODEL);
		infos.put("PRODUCT", Build.PRODUCT);
		infos.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
		infos.put("RELEASE", Build.VERSION.RELEASE);
		return infos.toString();
	}

	@SuppressLint("NewApi")
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// From M on, only the runtime check counts. Earlier, the manifest grant must hold and both
		// PermissionChecker and ContextCompat must also report granted.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
			result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = PermissionChecker.checkSelfPermission(context,
						permission) == PackageManager.PERMISSION_GRANTED;
				if (result) {
					result = ContextCompat.checkSelfPermission(context,	permission) == PackageManager.PERMISSION_GRANTED;
				}
			}
		}
		return result;
	}

	/**
	 * 字符串为null或长度为0
	 */
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	/**
	 * 获取手机品牌
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 字符型数据判空
	 */
	public static boolean isEmptyValue(String value) {
		// Also treats the literal texts "{}" and "null" as empty; for example isEmptyValue("null")
		// is true while isEmpty("null") is false.
		if (value == null || value.length() == 0 || "{}".equals(value)
                ||"null".equals(value))
			return true;
		else
			return false;
	}

	/**
	 * LIST类型数据判空
	 *
	 * @param data
	 *            数据
	 * @return 判空结果
	 */
	public static boolean isListEmpty(List<?> data) {
		if (data == null || data.size() == 0)
			return true;
		else
			return false;
	}

	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int b;
		// Reads one byte at a time to end of stream; the caller keeps the stream and must close
		// it. The bytes are decoded with the platform default charset.
		while ((b = is.read()) != -1) {
			bo.write(b);
		}
		return bo.toString();
	}


	/**
	 * 手机号码隐藏
	 */
	public static String maskMobile(String mobile) {
		String value = mobile;
		if (TextUtils.isEmpty(mobile)) {
			value="";
		} else {
			// Only strings InputUtils accepts as mobile numbers are masked; any other text comes
			// back unchanged. For 13812345678 the first 3 and last 4 digits stay and the middle 4
			// become stars, giving 138****5678.
			if (InputUtils.isMobileNumber(mobile)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(mobile.substring(0, 3));
				for (int i = 3; i < mobile.length() - 4; ++i) {
					buffer.append("*");
				}
				buffer.append(mobile.substring(mobile.length()-4));
				value = buffer.toString();
			}
		}
		return value;
	}

	/**
	 * 将卡号变为**** **** **** 1234
	 *
	 */
	public static String maskCardNumber(String cardNumber) {

		if (TextUtils.isEmpty(cardNumber))
			return "";
		// Keeps only the last four characters behind a fixed masked prefix; for example
		// 6222021234567890 becomes **** **** **** 7890.
		return"**** **** **** "+cardNumber.substring(cardNumber.length()-4);

	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


	/**
	 * 获取应用名称和版本号
	 */
	public static String getAppNameVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Returned as is if the lookup fails; on success the result is the application label, a
		// space and versionName.
		String versionName = "v1.0.0";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
			String applicationName = packInfo.applicationInfo.loadLabel(
					packageManager).toString();
			versionName = applicationName + " " + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取 meta-data 值
	 */
	public static String getMetaData(String keyName) {
		// The getString result replaces this default, so a key missing from metaData yields null
		// rather than "".
		String value = "";
		try {
			value = App
					.getAppInstance()
					.getPackageManager()
					.getApplicationInfo(App.getAppInstance().getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString(keyName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	} 

	/**
	 * 删除目录和目录下的所有文件
	 * @param path 文件路径
	 */
	public static void deleteRecursively(File path) {
		// Depth-first, because File.delete does not remove a directory that still has contents, so
		// children go first. A null listFiles result only tries to delete the directory itself,
		// and every delete failure is ignored.
		if (path.isFile()) {
			path.delete();
		} else if (path.isDirectory()) {
			File[] files = path.listFiles();

			if (files == null || files.length == 0) {
				path.delete();
			} else {
				for (File file : files) deleteRecursively(file);
				path.delete();
			}
		}
	}

	/**
	 * 创建文件夹,如果存在,直接返回,否则创建
	 */
	public static File createDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// The mkdirs result is not checked, so the returned File may not exist if creation
			// failed.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取日志缓存路径
	 */
	public static String getLogCachePath() {
		StringBuffer result = new StringBuffer();
		result.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		// File.separator is followed by a literal that starts with '/', so the path contains a
		// doubled slash, which the file system accepts.
		result.append(File.separator).append("/examplecorp/exampleapp/log/tmpcache.tmp");

		return new String(result);
	}

	/**
	 * 获取文件存储根目录
	 */
	public static String getFileDirPath() {
		StringBuffer result = new StringBuffer();
		result.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		result.append(File.separator).append("/examplecorp/exampleapp/file").append(File.separator);
		return new String(result);
	}

	/**
	 * 获取当前应用APP文件名称
	 */
	public static String getApkFileName(String version) {
		StringBuffer result = new StringBuffer();
		// For version 1.2.0 this gives exampleapp_v1.2.0.apk, so the caller passes the version
		// without a leading v.
		result.append("exampleapp").append("_v").append(version).append(".apk");

		return new String(result);
	}

	/**
	 * 判断是否有足够的存储空间
	 *
	 * @param fileSize 需要存储的数据大小
	 */
	public static boolean hasEnoughStorage(float fileSize){
		boolean result  = false;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(path);
			long blocSize = statFs.getBlockSize();
			long availaBlock = statFs.getAvailableBlocks();
			// fileSize is in bytes and must fit with a 1 MiB margin; for example a 10 MiB request
			// needs more than 11 MiB available. Storage that is not mounted returns false.
			long availableSpare = blocSize * availaBlock;
			if(availableSpare>(fileSize+ (1024.0f * 1024.0f))){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 跳转acitivty
	 */
	public static void openActivity(Context packageContext, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(packageContext, cls);
		// setFlags leaves NO_USER_ACTION as the only flag; without FLAG_ACTIVITY_NEW_TASK the
		// context must be an Activity for startActivity to succeed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		packageContext.startActivity(intent);
	}

	/**
	 * 携带数据跳转到下一个界面
	 */
	public static void startActivityWithData(Activity from, String key, Object value, Class<?> to) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException when value is not Serializable; a null value is
		// stored as null.
		bundle.putSerializable(key, (Serializable)value);
		intent.putExtras(bundle);
		intent.setClass(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		from.startActivity(intent);
	}

	/**
	 * 跳转到下一个允许返回值的界面
	 */
	public static void startActivityForResultWithData(Activity from, String key, Object value, Class<?> to, int requestCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, (Serializable)value);
		intent.putExtras(bundle);
		intent.setClass(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// The Bundle is packed as in startActivityWithData, and the caller's onActivityResult
		// receives requestCode.
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * 关闭当前activity，返回值给上一个activity
	 */
	public static void setResultAndFinish(Activity from, String key, Object value, Class<?> to, int requestCode) {
		Intent intent = new Intent(from, to);
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, (Serializable)value);
		intent.putExtras(bundle);
		// requestCode is passed as the result code, so the previous activity reads it as
		// resultCode; to only sets the intent's component.
		from.setResult(requestCode, intent);
		from.finish();
	}

	/**
	 * 拨打电话
	 */
	public static void dialPhone(Context context, String mobile) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		// Opens the dialer with the number filled in but does not place the call.
		intent.setData(Uri.parse("tel:" + mobile));
		context.startActivity(intent);
	}
	/**
	 * 跳转到设置页
	 */
	public static void openAppSettings(Context context) {
		// packageName comes from getPackageInfo and is null if that lookup failed; NEW_TASK lets a
		// non-Activity context start the screen.
		Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageInfo(context).packageName));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * 签名验证：签名SHA1指纹的MD5须以native返回的前缀开头
	 */
	public static boolean verifySignature(Context context) {
		// The same timestamp is put in front of both the native prefix and the computed MD5, so
		// the startsWith test comes down to whether the MD5 begins with the native prefix.
		String timestamp = System.currentTimeMillis() + "";
		String key = timestamp + new NdkJniUtils().getJNIEncryptMd5PrefixString();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature[] signs = packageInfo.signatures;
			// Only the first signing certificate is checked.
			Signature sign = signs[0];


			byte[] signature = sign.toByteArray();
			byte[] key2 = MessageDigest.getInstance("SHA1").digest(signature);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < key2.length; ++i) {
				// Each SHA-1 byte becomes two upper-case hex digits followed by a colon; bytes
				// 0x0A and 0xFF give 0A:FF once the trailing colon is cut.
				String tmp = Integer.toHexString(key2[i] & 0xFF).toUpperCase(Locale.US);
				if (tmp.length() == 1) {
					sb.append("0");
				}
				sb.append(tmp).append(":");
			}
			if (sb.length() > 0) sb.setLength(sb.length() - 1);

			String sign256 = timestamp + CodecUtils.md5(sb.toString());
			sb.setLength(0);
			if (!AppUtils.isEmptyValue(sign256) && sign256.startsWith(key)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// A failed package lookup, hashing step or native call also ends in false.
			e.printStackTrace();

		}
		return false;
	}
}
