package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

public class NetInfo {

	private Activity activity;

	public NetInfo(Activity activity) {
		this.activity = activity;
	}

	// SSID of the connected Wi-Fi, in quotes as WifiManager gives it
	public String getWiFiSSID() {
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}
}
