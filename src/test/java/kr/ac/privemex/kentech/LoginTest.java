/*
 * Drives the login form in Main's side menu through AppTestBase helpers and checks what a good,
 * empty, wrong or incomplete login leaves behind. It covers the toasts and dialogs, the stored
 * user values, the push prompt and the logout path.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

	/**
	 * Opens the side menu first so the form's fields are on screen, and calls settle() before
	 * returning so the caller's asserts see the handled answer.
	 */
	private void logIn(Main main, String id, String password) {
		main.findViewById(R.id.listSideBtn).performClick();
		((EditText) main.findViewById(R.id.edit_id)).setText(id);
		((EditText) main.findViewById(R.id.edit_pw)).setText(password);
		main.findViewById(R.id.loginBtn).performClick();
		settle();
	}

	@Test
	public void rightLoginSavesTheUserAndRegistersPush() throws Exception {
		Main main = startMain(null, null);
		logIn(main, "student1", "pass1234");
		assertEquals("[김학생]님 로그인에 성공하였습니다.", lastToast());
		// The user id is kept encrypted, so it is read back through GetSpongeDecryptString.
		assertEquals("student1", LC.GetSpongeDecryptString(LC.GetUserRead(main, "userid")));
		assertEquals("학부생", LC.GetContextUserRead(main, "strLoginUserLevel"));
		assertEquals("PUSH 서비스를 등록하시겠습니까?", dialogTitle());

		tapDialog(R.id.sb_dialog_button1);
		// The FirebaseInstanceId token is a random UUID with its four dashes removed, so a
		// 32-character push id shows the registration reached the server.
		waitFor(() -> pushId().length() == 32);
		Main loggedIn = (Main) open(main);
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.logoutBtn).getVisibility());
		assertEquals("김학생 님", text(loggedIn, R.id.loginText));
	}

	/**
	 * Native graphics mode gives TextView real text layout, which the dialog height check below
	 * needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void emptyOrWrongLoginIsRefused() throws Exception {
		Main main = startMain(null, null);
		logIn(main, "", "pass1234");
		assertEquals(main.getString(R.string.enterIDGuide), lastToast());
		logIn(main, "student1", "");
		assertEquals(main.getString(R.string.enterPWGuide), lastToast());
		logIn(main, "student1", "wrong");
		assertEquals("입력하신 아이디 혹은 비밀번호가 일치하지 않습니다.", dialogTitle());
		// the dialog is as tall as its whole message
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sb_dialog_title);
		assertEquals(message.getLayout().getHeight(), message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());
		assertEquals("", LC.GetUserRead(main, "userid"));

		// an answer that lacks an account field: the loading goes and the user is told
		user(0).remove("depart");
		logIn(main, "student1", "pass1234");
		assertFalse(CDialog.isShowingDialog());
		assertEquals(main.getString(R.string.tryAgain), dialogTitle());
	}

	@Test
	public void logoutClearsTheUser() throws Exception {
		Main main = startMain("student1", "pass1234");
		main.findViewById(R.id.logoutBtn).performClick();
		assertEquals("", LC.GetUserRead(main, "userid"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.loginLayout).getVisibility());
		assertEquals(main.getString(R.string.loginNotice), text(main, R.id.loginText));
		assertTrue(lastToast().endsWith(main.getString(R.string.logoutNotice)));
	}
}
