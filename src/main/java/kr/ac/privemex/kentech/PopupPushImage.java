/*
 * Shows a push notification as an image dialog built from the title, message and image URL carried
 * by the launching Intent. The activity adds itself to the activity list shared through Main. The
 * positive button closes the popup and opens the URL with an ACTION_VIEW intent, and the negative
 * button only closes it.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

public class PopupPushImage extends Activity {

	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();

	/**
	 * Empty defaults keep the dialog arguments non-null when the intent check below fails.
	 */
	String popupTitle = "";
	String popupMessage = "";
	String popupImgUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is added, so this comes before the
		// dialog is shown.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// LC.actLists gets the same list reference held in Main.
		Main.actList.add(PopupPushImage.this); 
		LC.actLists = Main.actList;  
		
		Intent intent = getIntent();
		// All three extras are read only when a non-empty url extra is present; otherwise the
		// dialog is built from the empty defaults.
		if (intent != null  && intent.getStringExtra("url").equals("") == false ){
			popupTitle = intent.getStringExtra("title"); 
			popupMessage = intent.getStringExtra("msg");
			popupImgUrl = intent.getStringExtra("url");
		}

		ImageDialog.Builder builder = new ImageDialog.Builder(this);
		builder.setPositiveButton("상세보기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// finish only schedules destruction, so startActivity on the next line still runs
				// from this activity.
				finish();
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(popupImgUrl));
				startActivity(i);

			}
		});
		builder.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// custom image dialog
		builder.setImageInfo(popupTitle, popupMessage, popupImgUrl).create().show();
	}

}
