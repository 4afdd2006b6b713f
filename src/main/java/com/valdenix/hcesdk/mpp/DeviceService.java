/*
 * Produces a device identifier once and caches it in the system parameter store, returning the
 * stored value afterwards. The shared instance holds an Android context that init must supply
 * before any call that has to build a new id. A new id is the hex digest of a string made from
 * fixed imsi and imei placeholders and the Android ID.
 */
package com.valdenix.hcesdk.mpp;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valdenix.hcesdk.exception.DBNotInitialisedException;

import app.db.SystemParamStore;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.emv.HexUtils;
import app.emv.Log2;

/*
 * generates a virtual device id
 * singleton class, the device id is cached in DB
 */
public class DeviceService {
	public static final String LOGTAG = DeviceService.class.getCanonicalName();
	private Context context;

	private static DeviceService deviceService;

	public static DeviceService getDeviceService() {
		if (deviceService == null) {
			deviceService = new DeviceService();
		}
		return deviceService;
	}

	/**
	 * The digest covers only the formatted imsi, imei and androidId string, so equal inputs always
	 * give the same id; ts matters only when md is null.
	 */
	public String generateId(String imsi, String imei, String androidId, String ts, String uuid, MessageDigest md) {
		String str = String.format("imsi:%s, imei:%s, androidId:%s", imsi, imei, androidId);
		byte[] buffer;
		try {
			buffer = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			buffer = str.getBytes();
		}

		if (md == null) {
			return ts.replaceAll("-", "").toUpperCase(Locale.US);
		} else {
			byte[] messageDigest = md.digest(buffer);
			return HexUtils.toHex(messageDigest);
		}
	}

	/*
	 * check if device id is available in DB else generate it and store in DB
	 */
	public String getDeviceId() {
		String deviceId = null;
		try {
			deviceId = SystemParamStore.getInstance().getParamValue("DEVICDE_ID");
			if (deviceId != null) {
				return deviceId;
			}

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String imsi = "imsi";

			String imei = "imei";

			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			String ts = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			String uuid = UUID.randomUUID().toString();

			// Keeps the first of SHA-256, SHA-1 and MD5 the platform offers; if none exists md
			// stays null and the id falls back to the timestamp.
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("SHA-256");
			} catch (NoSuchAlgorithmException e) {
				e.getMessage();
			}
			if (md == null) {
				try {
					md = MessageDigest.getInstance("SHA-1");
				} catch (NoSuchAlgorithmException e) {
					e.getMessage();
				}
			}
			if (md == null) {
				try {
					md = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.getMessage();
				}
			}

			deviceId = generateId(imsi, imei, androidId, ts, uuid, md);
			if (deviceId == null) {
				deviceId = uuid;
			}
			SystemParamStore.getInstance().setParamValue("DEVICDE_ID", deviceId);
		} catch (DBNotInitialisedException e) {
			Log2.logMessage(LOGTAG, "DB not initialised");
		} catch (SQLException exception) {
			Log2.logMessage(LOGTAG, "SQL Exception");
		}
		return deviceId;
	}

	/**
	 * Sets the context on the shared instance returned by getDeviceService, not necessarily on
	 * this object.
	 */
	public void init(Context context) {
		this.getDeviceService().setContext(context);
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
