/*
 * Checks the booking panel Main shows for a logged-in user: the reading-room seat, the study room,
 * the gate notice, the favourite seat, and the cancel and extend actions. Each test edits the
 * stored user record, user(0), on the test server before Main loads it. It then reads the panel,
 * or the record after the action.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

public class MyStatusTest extends AppTestBase {

	/**
	 * settle() after the start lets the user's status request finish, so the panel is filled
	 * before it is read.
	 */
	private Main loggedIn() {
		Main main = startMain("student1", "pass1234");
		settle();
		return main;
	}

	@Test
	public void mainShowsMySeatAndStudyRoom() throws Exception {
		Main main = loggedIn();
		assertEquals(View.VISIBLE, main.findViewById(R.id.assingmentTab).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.readingRoomInfo).getVisibility());
		assertEquals("제1열람실", text(main, R.id.txtseatname));
		assertEquals("12", text(main, R.id.txtseatnumber));
		JSONObject seat = user(0).getJSONObject("seat");
		// Characters 8 to 11 of each stamp are its hour and minute, so the panel shows them as
		// HH:mm~HH:mm.
		assertEquals(seat.getString("start").substring(8, 10) + ":" + seat.getString("start").substring(10, 12) + "~"
				+ seat.getString("stop").substring(8, 10) + ":" + seat.getString("stop").substring(10, 12), text(main, R.id.txtseattime));
		// Either 179 or 180 minutes is accepted, so a minute ticking over during the test doesn't
		// fail it.
		assertTrue(text(main, R.id.spareTime).matches("1(79|80)분\n남음"));

		main.findViewById(R.id.studyroomTab).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.studyRoomInfo).getVisibility());
		assertEquals("스터디룸 2", text(main, R.id.txtStudyroomName));
		assertEquals("14:00 ~ 16:00", text(main, R.id.txtStudyRoomTime));
		assertEquals("김학생 / 동반 이용자수 : 3명", text(main, R.id.txtStudyroomMembers));
	}

	@Test
	public void awaySeatStatusIsRead() throws Exception {
		// Open status "3" must still parse: no JSON error toast appears, and the study room panel
		// still shows.
		user(0).getJSONObject("seat").put("open", "3");
		Main main = loggedIn();
		assertNotEquals(main.getString(R.string.userDataJsonError), lastToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.studyRoomInfo).getVisibility());
	}

	@Test
	public void openSeatWithoutTimesShowsItsRoom() throws Exception {
		// JSON nulls for both times leave the room name shown and the time line empty.
		user(0).getJSONObject("seat").put("start", JSONObject.NULL).put("stop", JSONObject.NULL);
		Main main = loggedIn();
		assertEquals("제1열람실", text(main, R.id.txtseatname));
		assertEquals("", text(main, R.id.txtseattime));
	}

	@Test
	public void gateNoticeAndFavouriteSeatWithoutBooking() throws Exception {
		user(0).remove("seat");
		user(0).remove("study");
		user(0).put("gateConfirm", "1");
		Main main = loggedIn();
		assertEquals(View.GONE, main.findViewById(R.id.linearlayoutseat).getVisibility());
		assertEquals("( " + main.getString(R.string.gateCheck) + " )", text(main, R.id.gatestatus));
		// With nothing booked, the seat line is hidden and the gate status and seat history show
		// instead.
		assertEquals(View.VISIBLE, main.findViewById(R.id.seatHistoryView).getVisibility());

		// With beacons off, the favourite seat opens its web page directly, carrying the seat id
		// "1002".
		server.data.getJSONObject("library").put("g_clicker_l_flag_beacon", "false");
		main = loggedIn();
		main.findViewById(R.id.favoriteBtn).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(ClickerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("1002", web.getStringExtra("id"));
	}

	@Test
	public void cancelMySeat() throws Exception {
		Main main = loggedIn();
		main.findViewById(R.id.imgviewseat3).performClick();
		assertEquals(main.getString(R.string.seatCancelPopup) + "\n좌석을 반복해서 취소하면 이용이 제한됩니다.", dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		settle();
		assertEquals(main.getString(R.string.seatCancelOk), lastToast());
		// The cancel removes the seat from the record and keeps its id as beforeSeatId.
		assertFalse(user(0).has("seat"));
		assertEquals("1001", user(0).getString("beforeSeatId"));
	}

	@Test
	public void extendMySeatWithoutBeaconsKeepsMainOpen() throws Exception {
		// Beacons off let the extension go straight to the server, without the scan screen.
		server.data.getJSONObject("library").put("g_clicker_l_flag_beacon", "false");
		String stop = user(0).getJSONObject("seat").getString("stop");
		Main main = loggedIn();
		main.findViewById(R.id.seatExtend).performClick();
		assertEquals(main.getString(R.string.extensionPopup), dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		settle();
		assertEquals(main.getString(R.string.extendOk), dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		assertFalse(main.isFinishing());
		assertTrue(user(0).getJSONObject("seat").getString("stop").compareTo(stop) > 0);

		// a seat that is only provisional can't be extended: the server's message is shown
		user(0).getJSONObject("seat").put("open", "2");
		// Called directly with the seat id, so no confirm dialog comes first.
		main.DoSeatExtend("1001", "");
		settle();
		assertEquals("이용중인 좌석만 연장할 수 있습니다.", dialogTitle());
	}

	@Test
	public void studyRoomDetailsExtendAndCancel() throws Exception {
		Main main = loggedIn();
		main.findViewById(R.id.studyroomTab).performClick();
		main.findViewById(R.id.studyroomDetailBtn).performClick();
		// The detail page opens with the booking's start, 1400, as TimeToBooking.
		assertTrue(webUrl(main).startsWith(server.url() + "/Clicker/UserSpaceActionMobileUpdateClick/S2001?TimeToBooking=1400"));

		main.findViewById(R.id.studyroomExtendBtn).performClick();
		settle();
		assertEquals(main.getString(R.string.extendOk), dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		settle();
		// The extension moves the end from 16:00 to 17:00.
		assertEquals("14:00 ~ 17:00", text(main, R.id.txtStudyRoomTime));

		main.findViewById(R.id.studyroomCancelBtn).performClick();
		settle();
		assertEquals(main.getString(R.string.seatCancelOk), dialogTitle());
		assertFalse(user(0).has("study"));
	}
}
