/*
 * Scans for the library's BLE beacon before the seat details or seat extend step. onCreate shows a
 * loading dialog, starts a BLE scan and arms a timeout. The first scan result carrying the library
 * UUID stops the scan and either extends the seat or opens the seat page with a beacon id. If no
 * beacon is found, the timeout toasts and closes the screen. stopScan is shared by both paths.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Finds the library's beacon before the seat details or the seat extend (Main.BeaconProcess).
 */
public class SeatListBleScan extends Activity {

	LCCommon LC = new LCCommon();

	/**
	 * Milliseconds; the scan gives up after 10 seconds.
	 */
	private static final long SCAN_PERIOD = 10000;
	private BluetoothLeScanner mBluetoothLeScanner;
	private Handler handler = new Handler();
	/**
	 * Scan callbacks may still arrive after stopScan, so this flag lets only the first match act.
	 */
	private boolean found = false;
	private String searchPoint = "";
	private String seatID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		Main.actList.add(this);
		LC.actLists = Main.actList;

		// The search point picks between extend and details; the id is the seat to act on.
		searchPoint = getIntent().getStringExtra("searchpoint");
		seatID = getIntent().getStringExtra("id");

		try {
			CDialog.showLoading(this);
			mBluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
			mBluetoothLeScanner.startScan(scanCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SCAN_PERIOD 안에 비콘이 없으면 종료
		handler.postDelayed(scanTimeout, SCAN_PERIOD);
	}

	private Runnable scanTimeout = new Runnable() {
		@Override
		public void run() {
			stopScan();
			LC.clickerToast(SeatListBleScan.this, getString(R.string.beaconNotFound));
			finish();
		}
	};

	private void stopScan() {
		// Removing the timeout first means a found beacon is never followed by the not-found toast
		// and finish.
		handler.removeCallbacks(scanTimeout);
		CDialog.hideLoading();
		try {
			// Wrapped in a try because the scanner can be null when starting the scan failed.
			mBluetoothLeScanner.stopScan(scanCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			byte[] scanRecord = result.getScanRecord().getBytes();
			// The UUID is lower-cased before being compared with the library's UUID. Other beacons
			// and any result after the first match return here.
			if (found || !LC.getUUID(scanRecord).toLowerCase().equals("24ddf411-8cf1-440c-87cd-e368daf9c93e")) {
				return;
			}
			found = true;
			stopScan();

			String major = LC.getMajor(scanRecord);
			if (searchPoint.equals(LC.ClickerTypeSeatExtend)) {
				// 결과 창을 닫으면 이 화면도 닫힌다.
				LC.DoSeatExtend(SeatListBleScan.this, seatID, major);
			} else {
				Intent intent = new Intent(SeatListBleScan.this, ClickerWebView.class);
				intent.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
				intent.putExtra("id", seatID);
				// The beacon id is the UUID without dashes, then the major and the minor as LC
				// returns them. For example, "1" and "2" give the UUID with "-1-2" appended.
				intent.putExtra("beaconid", "24ddf4118cf1440c87cde368daf9c93e" + "-" + major + "-" + LC.getMinor(scanRecord));
				startActivity(intent);
				finish();
			}
		}
	};
}
