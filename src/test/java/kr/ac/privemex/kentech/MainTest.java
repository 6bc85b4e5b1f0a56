/*
 * Exercises Main's home screen against the test server. It covers the tab labels and menu grid,
 * the once-a-day alert, search, the library pages that need a login, the clicker web pages, the
 * side menu rows, the back key, and the reopening of Main after the app was in the background.
 * Most checks start Main through startMain, tap a view, then read the URL or intent that was
 * started.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTestBase {
	/**
	 * Mask of the three flags a reopened Main must carry; tests AND an intent's flags with it, so
	 * any extra flags don't matter.
	 */
	static final int REOPEN = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;

	@Test
	public void startShowsTheServersMenuTabsAndAlertOnceADay() throws Exception {
		Main main = startMain(null, null);
		assertEquals("열람실 좌석", text(main, R.id.readingroomTab));
		assertEquals("스터디룸", text(main, R.id.studyroomTab));
		String[] keys = { "seat_true", "media_true", "study_true", "equipment_true", "schedule_true", "myclicker_true",
				"qrcode_true", "beacon_true", "wifi_true", "app_singin_true", "locker_true", "false" };
		for (int i = 0; i < keys.length; i++) {
			// MENU_KEYS must keep this order, because the grid positions below are compared
			// against it.
			assertEquals(keys[i], Main.MENU_KEYS[i]);
		}
		GridView grid = (GridView) main.findViewById(R.id.clickerIconView);
		// Cell 4, schedule_true by the key order above, carries the badge count 3.
		assertEquals("3", text(grid.getChildAt(4), R.id.badgeCountTxt));
		assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.badgeCountTxt).getVisibility());
		// a grid too short for all its items, scrolled: each cell is its own item
		grid.getLayoutParams().height = grid.getChildAt(0).getHeight();
		// Layout runs on the main looper, so it is idled after the size change and again after the
		// selection.
		grid.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		grid.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// The hidden title holds each cell's menu key, compared with the key at that cell's
			// adapter position.
			assertEquals(keys[grid.getFirstVisiblePosition() + i], text(grid.getChildAt(i), R.id.grid_item_title_gone));
		}

		assertEquals("12월 24일은 도서관 휴관일입니다.", dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		// Dialogs are counted before a second start on the same day, which adds one dialog and not
		// the alert again.
		int shown = ShadowDialog.getShownDialogs().size();
		startMain(null, null);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // the launcher's guide only
	}

	@Test
	public void searchByButtonAndKeyboard() {
		Main main = startMain(null, null);
		((EditText) main.findViewById(R.id.findTxt)).setText("에너지 저장");
		main.findViewById(R.id.findBtn).performClick();
		// Without a login, userid and userpass are empty; q carries the typed words URL-encoded,
		// with the space as '+'.
		String url = server.url() + "/search/?q=%EC%97%90%EB%84%88%EC%A7%80+%EC%A0%80%EC%9E%A5&userid=&userpass=";
		assertEquals(url, webUrl(main));
		// The keyboard's search action must build the same URL as the button.
		main.onEditorAction((EditText) main.findViewById(R.id.findTxt), EditorInfo.IME_ACTION_SEARCH, null);
		assertEquals(url, webUrl(main));
	}

	@Test
	public void libraryPagesAskForLoginWhereNeeded() {
		Main main = startMain(null, null);
		main.findViewById(R.id.noticeIcon).performClick();
		BoardList board = (BoardList) open(main);
		board.findViewById(R.id.Btn2).performClick();
		assertTrue(webUrl(board).startsWith(server.url() + "/Board?n=qna&userid="));

		main.findViewById(R.id.wishBookIcon).performClick();
		assertEquals("로그인 후 이용하시기 바랍니다.", lastToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.loginLayout).getVisibility());
		// No activity starts; the side menu's login form is shown instead.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		main = startMain("student1", "pass1234");
		// mainTab2 and myFolderIcon lead to the same page, and each URL must carry the stored
		// userid.
		int[] icons = { R.id.wishBookIcon, R.id.lendHistoryIcon, R.id.ejournalIcon, R.id.myFolderIcon, R.id.mainTab2 };
		String[] paths = { "/MyRequest?", "/MyLibrary?", "/Erm/indexbu?", "/MyFolder?", "/MyFolder?" };
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			assertTrue(webUrl(main).startsWith(server.url() + paths[i] + "userid=" + LC.GetUserRead(main, "userid")));
		}
		main.findViewById(R.id.mainTab3).performClick();
		assertTrue(webUrl(main).startsWith(server.url() + "/Clicker/myclickermobile?devicename=android"));

		// a phone or mail link on a phone without a dialer or mail app
		shadowOf(app).checkActivities(true);
		// With checkActivities(true), Robolectric fails any intent that no installed activity can
		// take.
		main.findViewById(R.id.guideIcon).performClick();
		WebView page = (WebView) open(main).findViewById(R.id.librarywebview);
		// shouldOverrideUrlLoading returning true keeps the WebView from loading the tel: link
		// itself.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0613550000"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:library@kentech.example"));
	}

	@Test
	public void menuOpensTheClickerWebServices() {
		Main main = startMain("student1", "pass1234");
		String[] keys = { "media_true", "study_true", "equipment_true", "locker_true", "schedule_true", "myclicker_true" };
		String[] paths = { "/Clicker/UserMediaSeatMobile/", "/Clicker/userroommobile", "/Clicker/UserPublicObjectsMobile/",
				"/Clicker/UserLockersMobile/", "/Clicker/ScheduleMobile/", "/Clicker/myclickermobile" };
		for (int i = 0; i < keys.length; i++) {
			tapMenu(main, keys[i]);
			assertTrue(webUrl(main).startsWith(server.url() + paths[i]));
		}
		tapMenu(main, "equipment_true");
		// A second tap on equipment_true is read for the title extra given to the started screen.
		assertEquals(main.getString(R.string.equipment), shadowOf(main).getNextStartedActivity().getStringExtra("customtitle"));
	}

	@Test
	public void sideMenuRows() {
		Main main = startMain("student1", "pass1234");
		main.findViewById(R.id.listSideBtn).performClick();
		assertEquals("버전 2023.11.24", text(main, R.id.txtVerNow));

		main.findViewById(R.id.upgradeLayout).performClick();
		assertEquals("market://details?id=kr.ac.privemex.kentech", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.callLayout).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		main.findViewById(R.id.pcPageBtn).performClick();
		assertEquals(main.getString(R.string.moveToHomepage), dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		// The homepage link carries the stored userid and the stored password passed through
		// TxtEncodeer.
		assertEquals(server.url() + "?userid=" + LC.GetUserRead(main, "userid") + "&userpass="
				+ LCCommon.TxtEncodeer(LC.GetUserRead(main, "userpassword")), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backClosesTheSideMenuThenLeavesOnTheSecondPress() {
		Main main = startMain(null, null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.findViewById(R.id.listSideBtn).performClick();
		assertTrue(main.findViewById(R.id.loginLayout).isShown());
		// The first back press closes the open side menu without leaving.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.findViewById(R.id.loginLayout).isShown());
		assertFalse(main.isFinishing());

		// The next press only warns; the one after it finishes Main.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("'뒤로' 버튼 한번 더 누르면 종료됩니다.", lastToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void comingBackFromTheBackgroundReopensMain() {
		ActivityController<FirstPermissionPopup> launcher = Robolectric.buildActivity(FirstPermissionPopup.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.okTextview).performClick();
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
		// The launcher and Main both go to the background before Main comes back.
		launcher.pause().stop();
		main.pause().stop();
		main.restart().resume();
		Intent reopen = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Main.class.getName(), reopen.getComponent().getClassName());
		// Main, restarted after both screens stopped, starts a fresh Main with all three REOPEN
		// flags set.
		assertEquals(REOPEN, reopen.getFlags() & REOPEN);

		main.get().findViewById(R.id.noticeIcon).performClick();
		ActivityController<BoardList> board = Robolectric.buildActivity(BoardList.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		board.get().findViewById(R.id.Btn1).performClick();
		ActivityController<ClickerWebView> web = Robolectric.buildActivity(ClickerWebView.class,
				shadowOf(board.get()).getNextStartedActivity()).setup();
		main.pause().stop();
		board.pause().stop();
		web.pause().stop();
		// A page resumed straight after stopping starts nothing.
		web.restart().resume();
		assertEquals(null, shadowOf(web.get()).getNextStartedActivity());

		web.pause().stop();
		// Backdating the background stamp by five hours, in the yyyyMMddHHmmss form, makes the
		// next resume reopen Main.
		app.isAppBackgroundStatusTime = new java.text.SimpleDateFormat("yyyyMMddHHmmss")
				.format(new java.util.Date(System.currentTimeMillis() - 5 * 3600 * 1000L));
		web.restart().resume();
		assertEquals(Main.class.getName(), shadowOf(web.get()).getNextStartedActivity().getComponent().getClassName());

		// the beacon check screen reopens Main the same way
		web.pause().stop();
		// Setup alone, with no intent and no tap, is enough for this screen to ask for Main.
		BeaconBleCheck beacon = Robolectric.buildActivity(BeaconBleCheck.class).setup().get();
		assertEquals(REOPEN, shadowOf(beacon).getNextStartedActivity().getFlags() & REOPEN);
	}
}
