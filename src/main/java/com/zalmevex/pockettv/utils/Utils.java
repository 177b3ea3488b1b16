package com.zalmevex.pockettv.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.MainScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Device, network and package helpers shared by the screens.
 */
public class Utils {

	/**
	 * The device's Android id, or "" when it has none.
	 */
	public String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Null becomes "", so callers always get a string.
		return id != null ? id : "";
	}

	/**
	 * Manufacturer and model, for example "Micromax A110".
	 */
	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * The name of the TelephonyManager constant for the current network type, such as
	 * "NETWORK_TYPE_EDGE".
	 */
	public String getNetworkType(TelephonyManager telephonyManager) {
		int type = telephonyManager.getNetworkType();
		// The int is mapped back to its constant's name by reflection, and the first public int
		// NETWORK_TYPE_ field with that value wins.
		for (Field field : TelephonyManager.class.getFields()) {
			try {
				if (field.getName().startsWith("NETWORK_TYPE_")
						&& field.getType() == int.class
						&& field.getInt(null) == type) {
					return field.getName();
				}
			} catch (IllegalAccessException e) {
			}
		}
		// Returned for a type that no NETWORK_TYPE_ constant holds.
		return "NETWORK_TYPE_UNKNOWN";
	}

	/**
	 * The validity of each of the comma-separated packages, in that order, each followed by
	 * "splitter"; "" when none is stored.
	 */
	public String getpackageDetail(String packCodes) {
		String details = "";
		// One lookup per code, in the given order; codes are not trimmed, so " B" is looked up
		// with its space.
		for (String code : packCodes.split(",")) {
			details += MainScreen.dbHandler.getDataForPackageValidity("select vali from "
					+ Constants.packageTableName + " where code = ?", code);
		}
		return details;
	}

	/**
	 * Copies in 1024-byte reads until end of stream; an IOException stops the copy silently, and
	 * neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (int count; (count = is.read(bytes, 0, buffer_size)) != -1;) {
				os.write(bytes, 0, count);
			}
		} catch (IOException ex) {
		}
	}
}
