/*
 * Test that opens ImageZoom on a local image file URI. It waits until the image is set and then
 * checks the window flags.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageZoomTest extends AppTestBase {

	@Test
	public void imageAtTheUrlInFullBrightnessAndSecure() {
		Intent intent = new Intent(app, ImageZoom.class)
				.putExtra("barcodeID", new File("src/main/res/drawable/idcard.png").toURI().toString());
		ImageZoom zoom = Robolectric.buildActivity(ImageZoom.class, intent).setup().get();
		// the image arrives from a background download
		waitFor(() -> ((ImageView) zoom.findViewById(R.id.zoomImg)).getDrawable() != null);
		WindowManager.LayoutParams window = zoom.getWindow().getAttributes();
		// Brightness must be exactly full, 1f.
		assertEquals(1f, window.screenBrightness, 0f);
		// Masking with FLAG_SECURE checks only that bit, so other window flags do not affect the
		// result.
		assertEquals(WindowManager.LayoutParams.FLAG_SECURE, window.flags & WindowManager.LayoutParams.FLAG_SECURE);
	}
}
