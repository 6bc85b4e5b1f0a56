/*
 * Test that walks the app from its launcher as a first-time user and records each screen. It first
 * denies the phone-number permission, captures the permission guide and taps its OK. It then
 * grants the permission and delivers the result to the launcher. It opens the Main that the
 * launcher started, waits for background work, captures Main's alert, taps its positive button and
 * captures Main. show prints each screen's visible texts and draws the screen into a PNG.
 */
package kr.ac.privemex.kentech;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the app under Robolectric from its launcher, against the library server stand-in,
 * as a user would: the permission guide's OK tapped, the phone-number permission granted, then
 * Main with the library's menu. Each screen's texts are printed and a PNG of it saved in target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-rKR-w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	/**
	 * The qualifiers set a 360 by 640 dp screen at xhdpi, which is twice mdpi density. The saved
	 * PNGs are therefore 720 by 1280 pixels.
	 */
	@Test
	public void start() throws IOException {
		// Denied first, so the launcher's first run does not find the permission already granted.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_NUMBERS);
		System.out.println("Library server stand-in at " + server.url());

		FirstPermissionPopup launcher = Robolectric.buildActivity(FirstPermissionPopup.class).setup().get();
		View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		show("permission-guide", guide);

		guide.findViewById(R.id.okTextview).performClick();
		// The grant is set before onRequestPermissionsResult is called, so any re-check inside
		// that callback sees it granted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
		launcher.onRequestPermissionsResult(1000, new String[] { Manifest.permission.READ_PHONE_NUMBERS },
				new int[] { PackageManager.PERMISSION_GRANTED });

		Main main = (Main) open(launcher);
		settle();
		// Main's latest dialog is captured after settle, once the startup tasks have ended.
		show("main-alert", ShadowDialog.getLatestDialog().getWindow().getDecorView());
		tapDialog(R.id.sb_dialog_button1);
		show("main", main.getWindow().getDecorView());
	}

	private void show(String name, View screen) throws IOException {
		// Runs pending main-thread work, so the screen is drawn in its final state.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = new ArrayList<String>();
		texts(screen, shown);
		System.out.println("== " + name + " ==");
		for (String text : shown) {
			System.out.println("  " + text);
		}
		// The bitmap takes the view's own measured size. A view not yet laid out would give zero
		// sizes.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// This write throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  -> target/start-" + name + ".png");
	}
}
