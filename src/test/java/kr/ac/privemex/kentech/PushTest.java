/*
 * Covers push messages end to end: the paged message list and its links, the list when offline,
 * the switch that registers or removes the token on the server, and what a received message opens.
 * Received messages are handed straight to MyFirebaseMessagingService. The notification it posts
 * is then read back from NotificationManager.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTestBase {

	@Test
	public void pushListIsPagedAndOpensLinks() throws Exception {
		// This added message is newer than the 60 filler ones and carries a link inside its text.
		user(0).getJSONArray("pushMessages").put(new JSONObject().put("id", "2023-11-22 10시00분00초")
				.put("title", "안내").put("message", "전자저널 안내 http://library.kentech.ac.kr/Erm"));
		for (int i = 0; i < 60; i++) {
			user(0).getJSONArray("pushMessages").put(new JSONObject().put("id", "2023-11-01 08시00분00초")
					.put("title", "안내 " + i).put("message", "메시지 " + i));
		}
		Main main = startMain("student1", "pass1234");
		main.findViewById(R.id.msgIcon).performClick();
		MyPushList list = (MyPushList) open(main);
		settle();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// The 61 added messages plus the account's own make 63 in all, as the count after
		// scrolling shows, so two were already there; the first page holds 50.
		assertEquals(50, view.getAdapter().getCount());
		View linked = view.getAdapter().getView(1, null, view);
		// The list shows each message's date and time in the form yyyy-MM-dd HH:mm.
		assertEquals("2023-11-23 14:00", text(linked, R.id.text_pushDate));
		view.performItemClick(linked, 1, 1);
		assertEquals("http://library.kentech.ac.kr/Board?n=notice", shadowOf(list).getNextStartedActivity().getDataString());
		// Row 2 is the message added first, and the link inside its text is what opens.
		view.performItemClick(view.getAdapter().getView(2, null, view), 2, 2);
		assertEquals("http://library.kentech.ac.kr/Erm", shadowOf(list).getNextStartedActivity().getDataString());

		AbsListView.OnScrollListener scroll = shadowOf(view).getOnScrollListener();
		// A first visible row of 40 plus 10 visible rows reaches the total of 50. The idle state
		// that follows loads the last 13.
		scroll.onScroll(view, 40, 10, 50);
		scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(63, view.getAdapter().getCount());
	}

	@Test
	public void pushListOffline() {
		Main main = startMain("student1", "pass1234");
		// A null active network makes the device look offline before the list opens.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.msgIcon).performClick();
		open(main);
		assertEquals("WiFi망 또는 3G, LTE 연결 상태를 확인해 주세요", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushSwitchRegistersAndRemovesTheToken() throws Exception {
		Main main = startMain("student1", "pass1234");
		CheckBox push = (CheckBox) main.findViewById(R.id.PushCheck);
		main.findViewById(R.id.listSideBtn).performClick();
		// The record already holds a pushId, and the switch's first tap turns push off.
		user(0).put("pushId", "registered before");
		push.performClick();
		assertEquals("PUSH 서비스가 해제되었습니다.", dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		waitFor(() -> pushId().isEmpty());
		push.performClick();
		assertEquals("PUSH 서비스가 설정되었습니다.", dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		waitFor(() -> pushId().length() == 32);
		String token = pushId();

		push.performClick();
		tapDialog(R.id.sb_dialog_button1);
		waitFor(() -> pushId().isEmpty());
		// Turning push off also stores "false" under the push preference.
		assertEquals("false", new SharedPreference().getSharedPreference(main, "push"));
		push.performClick();
		tapDialog(R.id.sb_dialog_button1);
		// The token is kept per install, so turning push back on sends the same one.
		waitFor(() -> pushId().equals(token));
	}

	/**
	 * Posts a message with a title and body through the service and returns the intent the
	 * notification opens; the title must reach the notification.
	 */
	private Intent receive(String body) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("title", "도서관");
		data.put("body", body);
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("도서관", notification.extras.getString(Notification.EXTRA_TITLE));
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void receivedPushOpensItsImageOrTheList() {
		// A '^' splits the body into text and image URL. A body with an image opens
		// PopupPushImage, while a plain one opens the push list.
		Intent image = receive("신착 도서 안내^" + server.url() + "/new.png");
		assertEquals(PopupPushImage.class.getName(), image.getComponent().getClassName());
		PopupPushImage popup = Robolectric.buildActivity(PopupPushImage.class, image).setup().get();
		assertEquals("신착 도서 안내", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sb_dialog_message));
		tapDialog(R.id.sb_dialog_button1);
		assertEquals(server.url() + "/new.png", shadowOf(popup).getNextStartedActivity().getDataString());

		assertEquals(MyPushList.class.getName(), receive("열람실 공지").getComponent().getClassName());
	}
}
