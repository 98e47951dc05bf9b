package com.ixrilor.adulticons.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ixrilor.adulticons.ui.SkuDetails;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state: the skus of the loaded inventory, values kept across launches, and the
 * manifest's meta-data.
 */
public class Manager {
	static final String PREFS_NAME = "jay_prefs";
	private static Manager instance;

	private final SharedPreferences prefs;
	private final Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();

	private Manager(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Called once, by the application as it starts.
	 */
	public static void init(Context context) {
		instance = new Manager(context);
	}

	public static Manager getInstance() {
		return instance;
	}

	/**
	 * An integer meta-data value of the manifest's application element.
	 */
	public static Integer getMetadata(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Map<String, SkuDetails> getSkus() {
		return skus;
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void share(String text, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * The folder that shared stickers are copied into before they are handed on.
	 */
	public static void createDirectories() {
		new File(Environment.getExternalStorageDirectory() + "/JAYIcons/.temp").mkdirs();
	}
}
