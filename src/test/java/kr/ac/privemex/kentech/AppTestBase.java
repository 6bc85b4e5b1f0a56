package kr.ac.privemex.kentech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.location.LocationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import libraryserver.LibraryServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone that the tests use: the library server stand-in on 127.0.0.1 with the app pointed at
 * it, a SIM with a phone number, Wi-Fi connected, and the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected LibraryServer server;
	protected LibtechGlobal app;
	protected LCCommon LC = new LCCommon();

	@Before
	public void setUpPhone() throws Exception {
		server = new LibraryServer();
		app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		app.GLOBAL_LIBRARY_URL = server.url();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");

		WifiInfo wifi = new WifiInfo.Builder().setSsid("KENTECH-LIB".getBytes()).setBssid("02:00:00:00:00:01").build();
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected);
	}

	@After
	public void stopServer() {
		settle(); // the test's background tasks end, and show their results, within it
		server.stop();
		Main.actList.clear();
	}

	protected JSONObject user(int index) throws Exception {
		return server.data.getJSONArray("users").getJSONObject(index);
	}

	/** The first user's push id at the server, which the app sends from a thread of its own. */
	protected String pushId() {
		return server.data.optJSONArray("users").optJSONObject(0).optString("pushId");
	}

	/** The launcher, its OK tapped, and Main that it opens with the library's menu loaded. */
	protected Main startMain(String id, String password) {
		ActivityController<FirstPermissionPopup> launcher = Robolectric.buildActivity(FirstPermissionPopup.class).setup();
		if (id != null) {
			// as Login saves a user
			LC.LocalFileSave(launcher.get(), LC.GetSpongeEncryptString(id), LC.GetSpongeEncryptString(password),
					"김학생", "01012345678", "", "", "", "", "", "", "");
		}
		Dialog guide = ShadowDialog.getLatestDialog();
		guide.findViewById(R.id.okTextview).performClick();
		final Main main = (Main) open(launcher.get());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return main.findViewById(R.id.mainSetProgressBar).getVisibility() == View.GONE;
			}
		});
		return main;
	}

	/** The next activity that the app started and no test opened yet, created, started and resumed. */
	protected Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing was started", intent != null);
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The URL that the ClickerWebView which the app started next loads. */
	protected String webUrl(Activity from) {
		ClickerWebView web = (ClickerWebView) open(from);
		return shadowOf((android.webkit.WebView) web.findViewById(R.id.librarywebview)).getLastLoadedUrl();
	}

	/** Runs the main looper until the condition holds, while the app's background tasks work. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the app's background tasks to end and their results to be shown. */
	protected void settle() {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final long until = System.currentTimeMillis() + 300;
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return System.currentTimeMillis() > until && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : text(toast.getView(), R.id.strtoast);
	}

	/** The title of the dialog shown last (AppDialog). */
	protected static String dialogTitle() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sb_dialog_title);
	}

	/** Taps a button of the dialog shown last: R.id.sb_dialog_button1 (positive) or button2. */
	protected void tapDialog(int button) {
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu grid's item whose key (such as "seat_true") is given. */
	protected void tapMenu(Main main, String key) {
		android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.clickerIconView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			View title = item.findViewById(R.id.grid_item_title_gone);
			if (title != null && ((TextView) title).getText().toString().equals(key)) {
				grid.performItemClick(item, grid.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no menu item " + key);
	}

	/** Bluetooth on, its permissions granted and location on, as BeaconProcess needs them. */
	protected void bluetoothOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** An iBeacon of the library's UUID with the given major and minor, as the scanner reports it. */
	protected static void beaconSeen(int major, int minor) {
		byte[] record = new byte[30];
		byte[] head = { 0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15 };
		System.arraycopy(head, 0, record, 0, head.length);
		for (int i = 0; i < 16; i++) {
			record[9 + i] = (byte) Integer.parseInt("24ddf4118cf1440c87cde368daf9c93e".substring(2 * i, 2 * i + 2), 16);
		}
		record[25] = (byte) (major >> 8);
		record[26] = (byte) major;
		record[27] = (byte) (minor >> 8);
		record[28] = (byte) minor;
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0);
		for (ScanCallback callback : new ArrayList<ScanCallback>(
				shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}

	/** The texts that a screen shows. */
	protected static void texts(View view, List<String> into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}
