/*
 * An activity that shows one image fetched from the URL passed in the "barcodeID" intent extra. It
 * registers itself in Main.actList, sets the window to full brightness, and marks the window
 * secure. It then downloads and decodes the image in the background and sets it on zoomImg on the
 * UI thread.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageZoom extends Activity {

	LCCommon LC = new LCCommon();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		// Adds this activity to the shared static list, which is then handed to LC.
		Main.actList.add(this);
		LC.actLists = Main.actList;

		/*
		 * BRIGHTNESS MAX, screenshots blocked
		 */
		WindowManager.LayoutParams params =getWindow().getAttributes();
        // Screen brightness ranges from 0 to 1, so 1 is full brightness for this window only.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        final ImageView image_zoom = (ImageView) findViewById(R.id.zoomImg);
		
		// The "barcodeID" extra holds the image URL. A missing or bad URL leaves the image empty.
		// The image is downloaded off the UI thread and shown on it.
		final String pictureUrl = getIntent().getStringExtra("barcodeID");

		AsyncTask.execute(new Runnable() {
			public void run() {
				try {
					URL newUrl = new URL(pictureUrl);

					URLConnection conexion = newUrl.openConnection();
					conexion.connect();

					BufferedInputStream bufferedinputstream = new BufferedInputStream(conexion.getInputStream());

					final Bitmap bitmap = BitmapFactory.decodeStream(bufferedinputstream);

					bufferedinputstream.close();

					// The image view can only be changed on the UI thread. If decoding fails and
					// returns null, the view is simply cleared.
					runOnUiThread(new Runnable() {
						public void run() {
							image_zoom.setImageBitmap(bitmap);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

	}



}
