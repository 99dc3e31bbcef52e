/*
 * Reports facts about the device, the running app and the system, such as package and version
 * data, screen size and orientation, network type, storage space, identifiers, locale and
 * installed packages, and adds small helpers for unit conversion, the soft keyboard and URL
 * encoding. Most methods read the one static Context stored by setContext and return a neutral
 * default (empty string, 0, false, null, or a zeroed array or Rect) while that Context is null, so
 * setContext must run before they give real answers. The Build getters and the storage methods do
 * not touch the Context. Screen pixel size is measured once and cached in a static array, while
 * the other screen queries ask the WindowManager on each call. Service names, charset names and
 * separators are produced by StringDecoder.decode at the point of use.
 */
package com.cc.bird.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import util.text.StringDecoder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    private static float scale;
    /**
     * Filled by the first getScreenPixels call that has a context and returned as-is afterwards;
     * callers receive this same array, so writing into it changes what later calls return.
     */
    private static int[] screenPixels;
    /*
     * 上下文
     */
    private static Context context;

	/**
	 * Stores the Context shared by the context-based methods; passing null makes them fall back to
	 * their default results again.
	 */
	public static void setContext(Context context) {
		DeviceInfo.context = context;
	}

    public static int getResourceId(String type, String name) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource of that type and name exists in this package,
        // so 0 means missing both here and when no context is set.
        return context.getResources().getIdentifier(name, type, getPackageName());
    }
	
	public static String getPackageName() {
		if (context != null) {
			try {
				// Looks the package up by its own name and returns PackageInfo.packageName; a
				// NameNotFoundException is logged and falls through to the empty string.
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
			}
		}
		return "";
	}

	public static String getVersionName() {
		// The package lookup may run twice per call, once for the null check and once for the
		// field; an empty string stands for no context or a failed lookup.
		return (context != null && getPackageInfo2() != null) ? getPackageInfo2().versionName : "";
	}

	public static int getVersionCode() {
		return (context != null && getPackageInfo2() != null) ? getPackageInfo2().versionCode : 0;
	}

	public static String getAppName() {
		if (context == null) {
			return "";
		}
		PackageInfo info = getPackageInfo2();
		if (info == null) {
			return "";
		}
		// The label comes from the applicationInfo inside the package info and is turned from a
		// CharSequence into a String.
		return context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
	}

	/**
	 * Shared lookup behind the version and app-name getters; it returns null instead of throwing
	 * when there is no context or the package is not found.
	 */
	private static PackageInfo getPackageInfo2() {
		if (context == null) {
			return null;
		}
		try {
			int flags = PackageManager.GET_CONFIGURATIONS;
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getScreenSize() {
		if (context == null) {
			return "";
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm == null) {
			return "";
		}
		// Width comes first, then a decoded separator, then height, all in pixels from the
		// resources' display metrics.
		return dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
	}

	public static String getNetworkType() {
		if (context == null) {
			return "";
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		String mobile3g = StringDecoder.decode("");
		String unknown = StringDecoder.decode("");
		// Only an active network that is connected gets classified; no network or a disconnected
		// one goes straight to the unknown label.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return StringDecoder.decode("");
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// The subtype name is read up front for the default branch, which matches by name
				// when the numeric subtype is in none of the lists below.
				String extra = activeNetInfo.getSubtypeName();
				// The first group of older mobile subtypes shares one label, the second group
				// returns the 3G label, LTE has its own label, and the default branch maps three
				// further subtype names to the 3G label.
				switch (activeNetInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return StringDecoder.decode("");
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return mobile3g;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return StringDecoder.decode("");
				default:
					if (extra.equalsIgnoreCase(StringDecoder.decode(""))
							|| extra.equalsIgnoreCase(StringDecoder.decode(""))
							|| extra.equalsIgnoreCase(StringDecoder.decode(""))) {
						return mobile3g;
					}
					// An unmatched mobile subtype breaks out and, like a network type other than
					// Wi-Fi or mobile, ends at the unknown label.
					break;
				}
			}
		}
		return unknown;
	}

	public static boolean isLargeScreen() {
		if (context == null) {
			return false;
        }
		Configuration config = context.getResources().getConfiguration();
		// Masks out the size bits of screenLayout; 3 and above are SCREENLAYOUT_SIZE_LARGE and
		// XLARGE, so small, normal and undefined sizes return false.
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

	public static String getMetaDataValue(String key) {
		if (context == null) {
			return "";
		}
		Bundle metaData = getMetaData();
		if (metaData != null) {
			// Bundle.get returns any stored type, so integer or boolean meta-data comes back
			// through toString; a missing key gives an empty string.
			Object value = metaData.get(key);
			return value != null ? value.toString() : "";
		} else {
			return "";
		}
	}

	public static Bundle getMetaData() {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares none, which getMetaDataValue treats
			// the same as a missing key.
			return appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static long getAvailableStorage() {
		// -1 means external storage is not in the expected state; the fallback then measures the
		// same path in kilobytes, so the unit of the result depends on which branch ran.
		long availableStorage = getExternalStorageFreeMb();
		if (availableStorage == -1) {
			availableStorage = getExternalStorageFreeKb();
		}
		return availableStorage;
	}

	public static long getExternalStorageFreeMb() {
		String state = Environment.getExternalStorageState();
		if (!StringDecoder.decode("").equals(state)) {
			return -1;
		}
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// Block size times available blocks gives bytes, then two divisions by 1024 give whole
		// megabytes rounded down: 4096-byte blocks with 262144 free give 1073741824 bytes, which
		// is 1024.
		return blockSize * blocks / 1024 / 1024;
	}

	public static long getExternalStorageFreeKb() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		return blockSize * blocks / 1024;
	}

	public static boolean isPackageInstalled(String packageName) {
		if (context == null || packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			// Only the exception matters: a successful lookup means the package is known, and
			// GET_UNINSTALLED_PACKAGES also counts packages removed with their data kept.
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getDeviceId() {
		if (context == null) {
			return "";
		}
		try {
			// Any exception here, such as a SecurityException when the phone-state permission is
			// missing, is swallowed and yields the empty string.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tm != null) {
				String id = tm.getDeviceId();
				if (id != null) {
					return id;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getSubscriberId() {
		if (context == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tm != null) {
				// Unlike getDeviceId, the subscriber id is returned as-is, so a null from the
				// manager reaches the caller.
				return tm.getSubscriberId();
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getAndroidId() {
		if (context == null) {
			return "";
		}
		return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
	}

	public static String getMacAddress() {
		if (context == null) {
			return "";
		}
		WifiManager manager = (WifiManager) context.getSystemService(StringDecoder.decode(""));
		if (manager == null) {
			return "";
		}
		WifiInfo info = manager.getConnectionInfo();
		if (info == null) {
			return "";
		}
		return info.getMacAddress();
	}


    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getSdkVersion() {
        return android.os.Build.VERSION.SDK;
    }

	public static int dipToPx(float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 is 15.0
		// + 0.5, cast to 15; 3dp is 4.5 + 0.5, cast to 5.
		return context == null ? 0 : (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public static int pxToDip(float px) {
		// Inverse of dipToPx with the same half-up rounding: 16px at density 1.5 is 10.67 + 0.5,
		// cast to 11.
		return context == null ? 0 : (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int[] getScreenPixels() {
		if (context == null) {
			// Without a context a fresh zeroed pair is returned and nothing is cached, so a later
			// call with a context still measures the display.
			return new int[]{0, 0};
		}
		if (screenPixels == null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
			// Measured only once, so a later rotation or size change is not seen by this method.
			windowManager.getDefaultDisplay().getMetrics(metrics);
			screenPixels = new int[]{ metrics.widthPixels, metrics.heightPixels };
		}

		return screenPixels;
	}

	// 2: landscape, 1: portrait, 0: other
	public static int getOrientation() {
		if (context == null) {
			return 0;
		}
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return 2;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return 1;
		} else {
			return 0;
		}
	}

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
		if (context == null || v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
		if (imm == null || v == null) {
			return;
		}
		// The view's window token selects which window's keyboard is hidden; flag 0 adds no extra
		// conditions.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

	public static void showKeyboard(View v) {
		if (context == null || v == null) {
			return;
		}
		// Focus is requested first so the view can take the input; SHOW_FORCED keeps the keyboard
		// open until it is explicitly hidden.
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    public static String getModel() {
        return Build.MODEL;
    }
    public static String getBrand() {
        return Build.BRAND;
    }
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

	public static Rect getDisplayRect() {
		if (context == null) {
			return new Rect(0, 0, 0, 0);
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The Rect starts at the origin, so its right and bottom equal the display width and
		// height.
		return new Rect(0, 0, width, height);
	}

	public static int getScreenWidth() {
		if (context == null) {
			return 0;
		}
		// 获取屏幕管理器
		WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		// Measured fresh on each call, unlike getScreenPixels.
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		if (context == null) {
			return 0;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static String getLocale() {
		if (context == null) {
			return "";
		}
		// From Android N the configuration holds a locale list and its first entry is the primary
		// one; older versions expose a single locale field, and both branches join language and
		// country with the same decoded separator.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale locale = context.getResources().getConfiguration().getLocales().get(0);
			return locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
		} else {
			Locale locale = context.getResources().getConfiguration().locale;
			return locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
		}
	}

	public static boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}
		boolean netState = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Checks isAvailable instead of isConnected as getNetworkType does, and any exception
			// counts as no network.
			netState = info != null && info.isAvailable();
		} catch (Exception e) {
			netState = false;
		}
		return netState;
	}

    public static String urlEncode(String str) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(str)) {
				// Null or empty input and any encoding failure both give an empty string, so a
				// caller cannot tell these cases apart.
				result = URLEncoder.encode(str, StringDecoder.decode(""));
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String urlDecode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";
        try {
			result = URLDecoder.decode(str, StringDecoder.decode(""));
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

	public static List<String> getInstalledPackageNames() {
		List<String> userPkgList = new ArrayList<String>();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> pkgList = pm.getInstalledPackages(0);
			for (PackageInfo pkgInfo : pkgList) {
				// Keeps only packages without FLAG_SYSTEM; the list is empty when there is no
				// context.
				if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					userPkgList.add(pkgInfo.packageName);
				}
			}
		}
		return userPkgList;
	}
}
