package kr.ac.privemex.kentech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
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
		server.stop();
		Main.actList.clear();
	}

	protected JSONObject user(int index) throws Exception {
		return server.data.getJSONArray("users").getJSONObject(index);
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

	/** The activity that the given one started last, created, started and resumed. */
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

	/** Runs the main looper until the condition holds, while the app's background tasks work. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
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

	/** Waits for the app's background work to end. */
	protected void settle() {
		final long until = System.currentTimeMillis() + 300;
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
