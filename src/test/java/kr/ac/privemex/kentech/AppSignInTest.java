/*
 * Tests app sign-in registration against the library server. The prompt test checks that Main asks
 * an unregistered phone only once. The other two tests use AppRequestCancleManage, reached from
 * the menu, to register and stop a phone, and to handle a user whose registration belongs to
 * another phone. Results are checked through toasts, dialog titles, the server's stored phoneUid
 * and the next started activity.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppSignInTest extends AppTestBase {

	/**
	 * Picks, from every dialog shown so far, those whose title is the registration prompt text.
	 * Other dialogs and dialogs without that title view are skipped.
	 */
	private List<Dialog> prompts(Main main) {
		List<Dialog> prompts = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View title = dialog.findViewById(R.id.sb_dialog_title);
			if (title != null && ((TextView) title).getText().toString().equals(main.getString(R.string.appRegisterPopup))) {
				prompts.add(dialog);
			}
		}
		return prompts;
	}

	@Test
	public void unregisteredPhoneIsAskedOncePerSession() throws Exception {
		Main main = startMain("student1", "pass1234");
		settle();
		// Exactly one prompt appears after Main's startup tasks settle.
		assertEquals(1, prompts(main).size());
		prompts(main).get(0).findViewById(R.id.sb_dialog_button1).performClick();
		assertEquals(main.getString(R.string.appRegisterOk), lastToast());
		// Tapping the prompt's positive button stores the SIM number set up by the base class as
		// the user's phoneUid.
		assertEquals("01012345678", user(0).getString("phoneUid"));

		// The registration is cleared on the server and Main is started again. The count stays 1,
		// so the second start shows no new prompt.
		user(0).put("phoneUid", "");
		startMain("student1", "pass1234");
		settle();
		assertEquals(1, prompts(main).size());
	}

	/**
	 * Logs in as the given user, taps the menu item keyed app_singin_true and opens the activity
	 * it starts.
	 */
	private AppRequestCancleManage manage(String id, String password) {
		Main main = startMain(id, password);
		tapMenu(main, "app_singin_true");
		return (AppRequestCancleManage) open(main);
	}

	@Test
	public void registerAndStopThisPhone() throws Exception {
		AppRequestCancleManage manage = manage("student1", "pass1234");

		manage.findViewById(R.id.appStopBtn).performClick();
		settle();
		// Stopping before registering shows a dialog with the server's not-registered message.
		assertEquals("이 스마트폰은 앱 서명에 등록되어 있지 않습니다.", dialogTitle());

		manage.findViewById(R.id.appRegisterBtn).performClick();
		assertEquals(manage.getString(R.string.appRegisterOk), lastToast());
		assertEquals("01012345678", user(0).getString("phoneUid"));

		manage.findViewById(R.id.appStopBtn).performClick();
		settle();
		assertEquals("성공적으로 중지신청이 되었습니다.", lastToast());
		// A successful stop clears phoneUid and sends the user back to Main.
		assertEquals("", user(0).getString("phoneUid"));
		assertEquals(Main.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneRegisteredElsewhereIsSentToStop() throws Exception {
		AppRequestCancleManage manage = manage("student2", "pass5678");
		manage.findViewById(R.id.appRegisterBtn).performClick();
		List<Toast> toasts = shadowOf(app).getShownToasts();
		// The second-to-last toast carries the server's already-registered message, and the last
		// toast is the app's failure text.
		assertTrue(text(toasts.get(toasts.size() - 2).getView(), R.id.strtoast).startsWith("이미 다른 스마트폰이 등록 되어 있습니다."));
		assertEquals(manage.getString(R.string.appRegisterFail), lastToast());
		Intent stop = shadowOf(manage).getNextStartedActivity();
		assertEquals(AppRequestCancleManage.class.getName(), stop.getComponent().getClassName());
		// The app starts this same screen with a re-registration cancel request, while the server
		// keeps the other phone's number.
		assertEquals("재등록취소", stop.getStringExtra("request"));
		assertEquals("01055550000", user(1).getString("phoneUid"));
	}
}
