/*
 * Screen where the user registers this phone for app sign-in or stops that registration. Both
 * buttons send the same three values: the user id, the encoded password and a phone serial. The
 * serial comes from the SIM phone number, or from the Android id when no number is stored.
 * Register goes through RequestIDcard.IDcardRequest; stop builds a URL from a template and passes
 * it to StopIDcard.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * App sign-in: registers this phone, or stops its registration.
 */
public class AppRequestCancleManage extends Activity implements View.OnClickListener {

	LCCommon LC = new LCCommon();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmanage);
		// Adds this screen to the activity list shared through Main and hands the same list to LC.
		Main.actList.add(this);
		LC.actLists = Main.actList;

		((Button) findViewById(R.id.homeBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.appRegisterBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.appStopBtn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Home closes the screen before any stored credentials are read.
		if (v.getId() == R.id.homeBtn) {
			finish();
			return;
		}

		// Main의 앱서명 등록 안내(UserClickerUidCheck)와 같은 사용자, 전화 값
		String idcard_userid = LC.GetUserRead(this, "userid");
		String idcard_userpw = LC.TxtEncodeer(LC.GetUserRead(this, "userpassword"));
		String idcard_usersn = "";

		// The phone number wins whenever it is non-empty. An empty number falls back to the
		// encrypted, encoded Android id.
		if (!LC.GetUsimRead(this, "phoneNumber").equals(""))
			idcard_usersn = LC.GetSpongeEncryptString(LC.GetUsimRead(this, "phoneNumber"));
		else
			idcard_usersn = LC.TxtEncodeer(LC.GetSpongeEncryptString(LC.GetUsimRead(this, "androidId")));

		RequestIDcard requestCard = new RequestIDcard();

		// IDcardRequest's boolean result picks the success or failure toast. Every other button
		// reaching this else branch is appStopBtn. Its URL fills %@1 to %@4 in GLOBAL_IDCARD_STOP;
		// only the id and password are URI-encoded.
		if (v.getId() == R.id.appRegisterBtn) {
			if (requestCard.IDcardRequest(this, idcard_userid, idcard_userpw, idcard_usersn, "android"))
				LC.clickerToast(this, getString(R.string.appRegisterOk));
			else
				LC.clickerToast(this, getString(R.string.appRegisterFail));
		} else {
			// GLOBAL_IDCARD_REQUEST와 같이 채운다 (RequestIDcard.IDcardRequest)
			String stopUrl = ((LibtechGlobal) getApplication()).GLOBAL_LIBRARY_URL
					+ ((LibtechGlobal) getApplication()).GLOBAL_IDCARD_STOP
					.replace("%@1", Uri.encode(idcard_userid))
					.replace("%@2", Uri.encode(idcard_userpw))
					.replace("%@3", idcard_usersn)
					.replace("%@4", LC.GetSpongeEncryptString("android"));
			requestCard.StopIDcard(this, stopUrl);
		}
	}
}
