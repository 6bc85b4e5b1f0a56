/*
 * Reads a QR code from the camera preview and opens the code's page in ClickerWebView. The camera
 * is opened and previewed in onResume and released in onPause. While it runs, every preview frame
 * goes to onPreviewFrame. The first frame that decodes starts the web view with the code text and
 * closes this screen.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads a QR code from the camera preview and opens its page (Main.QRCheck).
 */
public class ClickerQrRead extends Activity implements View.OnClickListener, Camera.PreviewCallback {

	LCCommon LC = new LCCommon();

	Camera camera;
	/**
	 * Set after the first successful decode, so frames that arrive before finish() takes effect
	 * start no second page.
	 */
	private boolean read = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		Main.actList.add(this);
		LC.actLists = Main.actList;

		Button homeBtn = (Button) findViewById(R.id.homeBtn);
		homeBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If opening the camera or starting the preview throws, a retry toast is shown. camera
			// may then stay null, which onPause checks for.
			camera = Camera.open();
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.qrPreview)).getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LC.clickerToast(this, getString(R.string.tryAgain));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before stopping and releasing the camera, so no frame
			// reaches a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera previewCamera) {
		if (read) {
			return;
		}
		Camera.Size size = previewCamera.getParameters().getPreviewSize();
		// Wraps the whole frame at its preview size as luminance. The crop starts at 0,0, covers
		// the full width and height, and is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// decode throws ReaderException when a frame holds no readable code. The catch below
			// ignores that, and the next frame is tried.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			read = true;

			Intent intent = new Intent(this, ClickerWebView.class);
			intent.putExtra("searchpoint", LC.ClickerTypeReadingQrcode);
			// The decoded text is passed as qrcodeuid, with the reading-QR search point and the QR
			// title.
			intent.putExtra("qrcodeuid", result.getText());
			intent.putExtra("customtitle", getString(R.string.qr));
			startActivity(intent);
			finish();
		} catch (ReaderException e) {
			// 이 프레임에는 QR코드가 없음
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.homeBtn) {
			finish();
		}
	}
}
