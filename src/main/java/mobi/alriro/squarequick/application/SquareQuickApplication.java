/*
 * Sets up process-wide state once at application start so that later screens can read it through
 * public static fields. onCreate works in a fixed order: it stores the application context, starts
 * the key manager and crash reporting, and sorts the device into one of three memory tiers. It
 * then records the dp size and typefaces for shared helpers, loads every font into InstaTextView,
 * reads the version name and saves a default output size on first run. The remaining static flags
 * are plain globals with getters and setters; isNotchPhone alone belongs to the instance.
 */
package mobi.alriro.squarequick.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.format.Formatter;
import android.util.Log;

import midatix.github.com.base_libs.Utils.UtilsShared;
import midatix.github.com.base_libs.Utils.baseutil;

import com.android.liuzhuang.library.snowingview.utils.ScreenUtil;
import com.crashlytics.android.Crashlytics;
import com.fabric.event.a;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.squarequick.activity.SysConfig;

import nocrop.photoeditor.squarequick.R;

public class SquareQuickApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored statically first so that later steps, such as the StickerForNew assignment below,
		// can hand it on.
		context = getApplicationContext();
		KeyManager.Startmanager(KeyManager.Key_SquarequickLite);
		Fabric.with(this, new Crashlytics());
		a.a(this);
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		Memory = am.getMemoryClass();
		// Exactly one tier flag is set: memory class 192 on API 21 gives middle, 512 on API 21
		// gives large, and 128 or anything on KitKat or older gives low, because both tests are
		// strict.
		if (am.getMemoryClass() > 128 && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (am.getMemoryClass() > 128 && am.getMemoryClass() <= 256) {
				isMiddleMemoryDevice = true;
			} else {
				islargeMemoryDevice = true;
			}
		} else {
			isLowMemoryDevice = true;
		}
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		/** 确定手机的dp */
		dpsize = getResources().getDimension(R.dimen.size1);
		baseutil.dpsize = dpsize;
		
		
		// Typefaces are added in FontManager index order, so index i in InstaTextView's list
		// matches font resource i.
		List<Typeface> list=new LinkedList<>();
		FontManager.context=this;
		FontManager fm= FontManager.getInstance();
		int num=fm.getCount();
		for (int i = 0; i <num; i++) {
			Typeface tf= fm.getRes(i).getFontTypeface(getApplicationContext());
			list.add(tf);
		}
		InstaTextView.setTfList(list);

		// 字体
		try {
			// If the asset font fails to load, the sticker memory setting and create_datesticker
			// are skipped as well, because they share this try block.
			TextFont =Typeface.createFromAsset(getAssets(), "font/Gotham-Book.otf");
			baseutil.typeface = TextFont;
			StickerForNew.memory = SquareQuickApplication.Memory;
			StickerForNew.create_datesticker();

		} catch (Exception e) {
			e.printStackTrace();
		}
		StickerForNew.context = context;
		try {
			// versionname stays null if the package lookup fails.
			versionname = getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Integer math at 1.5 times the screen width: a width of 1080 gives 1620, recomputed on
		// every start.
		SysConfig.AUTO_SIZE = ScreenUtil.getScreenWidth(this) * 3 / 2;
		// Only an empty OUTSIZE, as on first run, is seeded, so a size the user already chose is
		// kept.
		if (UtilsShared.getString(this,UtilsShared. SettingField.OUTSIZE, "").equals("")) {
			UtilsShared.setString(this, UtilsShared.SettingField.OUTSIZE, SysConfig.AUTO);
			UtilsShared.setInt(this, UtilsShared.SettingField.OUTSIZE_INT, SysConfig.AUTO_SIZE);
		}

	}

	/**
	 * Reads the first line of /proc/meminfo, for example "MemTotal: 3882464 kB", splits it on
	 * whitespace and takes field 1 as kilobytes. On IOException the total stays 0 and a formatted
	 * zero is returned.
	 */
	private String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long totalMemory = 0;

		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = firstLine.split("\\s+");
			for (String num : fields) {
				Log.i(firstLine, num + "\t");
			}

			// Multiplying by 1024L promotes the product to long, so large kilobyte values do not
			// overflow int.
			totalMemory = Integer.valueOf(fields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			localBufferedReader.close();

		} catch (IOException e) {
		}
		return Formatter
				.formatFileSize(getBaseContext(), totalMemory);// Byte转换为KB或者MB，内存大小规格化
	}

	// 字体
	public static Typeface TextFont;
	public static boolean islargeMemoryDevice = false;
	public static boolean isLowMemoryDevice = false;
	public static boolean isMiddleMemoryDevice = false;
	public static List<String> clipHistoryList = new ArrayList<String>();;
	/**
	 * Memory class in megabytes as reported by ActivityManager.getMemoryClass.
	 */
	public static int Memory;
	public static int LOLLIPOP_MR1 = 22;
	public static Context context;
	public static String versionname;
	public static float dpsize = 0;
	// 是否显示广告
	private static boolean isshowad = true;

	// 是否使用了自定义背景
	public static boolean isUsebg = false;
	public static boolean isToHome = false;

	public static boolean isToHome() {
		return isToHome;
	}

	public static void setToHome(boolean isToHome) {
		SquareQuickApplication.isToHome = isToHome;
	}

	public static String isOnepic = "isOnepic?";
	public static String multi = "multi?";

	public static boolean isIsshowad() {
		return isshowad;
	}

	public static void setIsshowad(boolean isshowad) {
		SquareQuickApplication.isshowad = isshowad;
	}
	/**
	 * Per-instance, unlike the static flags above.
	 */
	private boolean isNotchPhone = false;

	public boolean isNotchPhone() {
		return isNotchPhone;
	}

	public void setNotchPhone( boolean notchPhone ) {
		isNotchPhone = notchPhone;
	}
}
