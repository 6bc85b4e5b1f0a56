package libraryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.ac.privemex.kentech.LCCommon;

/**
 * Stand-in for the library's server, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that answers the paths the app fetches itself (not the web pages that only the WebView
 * loads). Its library, users, rooms and beacons come from library.json beside this file; their
 * state is kept in memory, so that what one call changes the next call shows. Ids and passwords
 * arrive Sponge-encoded, once or twice, and are decoded until plain.
 */
public class LibraryServer {
	public static final String DATA = "stubs/libraryserver/library.json";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HHmm");
	private static final String BEACON_UUID = "24ddf4118cf1440c87cde368daf9c93e";

	/** The data file's content, changed by the calls: library, rules, groups, rooms, beacons, users. */
	public final JSONObject data;
	private final HttpServer server;
	private final LCCommon sponge = new LCCommon();
	private final Map<String, String> tokens = new HashMap<String, String>();

	public LibraryServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		// The data file gives a seat's times as minutes before and after now.
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject seat = users.getJSONObject(i).optJSONObject("seat");
			if (seat != null) {
				seat.put("start", LocalDateTime.now().minusMinutes(seat.getInt("usedMinutes")).format(TIME));
				seat.put("stop", LocalDateTime.now().plusMinutes(seat.getInt("leftMinutes")).format(TIME));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String path = exchange.getRequestURI().getPath().toLowerCase().replaceAll("/+$", "");
		Object answer;
		try {
			answer = answer(path, q);
		} catch (JSONException e) {
			answer = null;
		}
		byte[] body = String.valueOf(answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				(answer instanceof JSONObject ? "application/json" : "text/plain") + "; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object answer(String path, Map<String, String> q) throws JSONException {
		switch (path) {
			case "/account/mobileapilogon":
				return account(user(q, "userid", "userpass"), null);
			case "/clicker/getclickerclientlibraryinformation":
				return new JSONObject(data.getJSONObject("library").toString()).put("l_communication_status", "0");
			case "/clicker/getmyinformation":
				return myInformation(user(q, "userid", "userpass"));
			case "/clicker/releasereadingseat":
				return releaseSeat(user(q, "userid", "userpass"), q.get("seatid"));
			case "/clicker/extendreadingseat":
				return extendSeat(user(q, "struserid", "struserpass"), q.get("strid"), q.get("token"));
			case "/clicker/grouproomusercancelfrommobile":
				return cancelStudy(user(q, "userid", "userpass"), q.get("transactionid"));
			case "/clicker/setstudyroombooktimeextendfrommobile":
				return extendStudy(user(q, "userid", "userpass"), q.get("transactionid"));
			case "/clicker/getclickertoken":
				return token(user(q, "userid", null));
			case "/clicker/wifiaction":
				return wifiAction(user(q, "userid", "userpass"), q.get("token"));
			case "/clicker/getclickerreadingrooms":
				return readingRooms();
			case "/beacon/doclickerbeaconaction":
				return beaconAction(user(q, "userid", "userpass"), q);
			case "/beacon/doclickerwifiaction":
				return groupWifiAction(user(q, "userid", "userpass"), q.get("groupcode"));
			case "/account/requestclickersmartcardinformation":
				return smartCardInformation(user(q, "l_user_id", "l_user_pass"));
			case "/account/requestclickerappsignin":
				return appSignin(user(q, "l_user_id", "l_user_pass"), plain(q.get("l_user_phone_uid")));
			case "/account/requestclickerappsignout":
				return appSignout(user(q, "l_user_id", "l_user_pass"), plain(q.get("l_user_phone_uid")));
			case "/pushservice":
				return pushService(user(q, "userid", null), q.get("pushid"));
			case "/pushservice/getmypushmessagelist":
				return pushMessages(user(q, "userid", null), q.get("p"));
			default:
				return null;
		}
	}

	// Sponge-encoded text, decoded until plain
	private String plain(String text) {
		while (text != null && text.startsWith(LCCommon.SpongeEncryptIdStart)) {
			text = sponge.GetSpongeDecryptString(text);
		}
		return text == null ? "" : text;
	}

	// The user whose id (and password, where one is asked) the query holds, or null
	private JSONObject user(Map<String, String> q, String idKey, String passKey) throws JSONException {
		String id = plain(q.get(idKey));
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("id").equals(id)
					&& (passKey == null || user.getString("password").equals(plain(q.get(passKey))))) {
				return user;
			}
		}
		return null;
	}

	private JSONObject room(String roomId) throws JSONException {
		JSONArray rooms = data.getJSONArray("rooms");
		for (int i = 0; i < rooms.length(); i++) {
			if (rooms.getJSONObject(i).getString("id").equals(roomId)) {
				return rooms.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject status(String status, String message) throws JSONException {
		return new JSONObject().put("l_communication_status", status).put("l_communication_message", message);
	}

	// The account's keys (those the user has); a null user (refused) answers with them empty, and logon "fail"
	private JSONObject account(JSONObject user, String errorMessage) throws JSONException {
		boolean ok = user != null;
		JSONObject answer = new JSONObject().put("libtechAccountLogon", ok ? "ok" : "fail")
				.put("libtechAccountErrorMessage", errorMessage == null ? JSONObject.NULL : errorMessage);
		String[][] keys = { { "libtechAccountName", "name" }, { "libtechAccountPhoneNumber", "phone" },
				{ "libtechAccountDepart", "depart" }, { "libtechAccountDepartName", "departName" },
				{ "libtechAccountSystemlevel", "systemLevel" }, { "libtechAccountStatuscode", "statusCode" },
				{ "libtechAccountUserlevel", "userLevel" }, { "libtechAccountEmail", "email" },
				{ "libtechAccountUserid", "id" }, { "libtechAccountNickname", "name" },
				{ "libtechAccountPhoneUid", "phoneUid" } };
		for (String[] key : keys) {
			answer.put(key[0], ok ? user.opt(key[1]) : "");
		}
		return answer.put("libtechAccountUrl", url()).put("libtechAccountProfileimage", "")
				.put("libtechAccountStatusMessage", "").put("libtechAccountFlagidcard", ok ? "true" : "false")
				.put("libtechAccountPhoneValid", ok ? "true" : "false").put("libtechUserInfoAgree", ok ? "true" : "");
	}

	private JSONObject myInformation(JSONObject user) throws JSONException {
		if (user == null) {
			return status("1", "로그인 정보가 없습니다.");
		}
		JSONObject rules = data.getJSONObject("rules");
		JSONObject answer = status("0", "")
				.put("g_clicker_l_flag_clicker_favorite", rules.getString("g_clicker_l_flag_clicker_favorite"))
				.put("g_clicker_user_l_favorite_seat_id", user.getString("favoriteSeatId"))
				.put("g_clicker_user_l_before_seat_id", user.getString("beforeSeatId"))
				.put("g_clicker_l_flag_clicker_button_extend", rules.getString("g_clicker_l_flag_clicker_button_extend"))
				.put("g_clicker_l_flag_repeat_cancel_seat", rules.getString("g_clicker_l_flag_repeat_cancel_seat"))
				.put("g_clicker_l_repeat_cancel_seat_message", rules.getString("g_clicker_l_repeat_cancel_seat_message"))
				.put("l_clicker_user_status_need_gateconfirm", user.getString("gateConfirm"));

		JSONObject seat = user.optJSONObject("seat");
		if (seat == null) {
			answer.put("l_clicker_user_status_open", "0").put("l_clicker_user_status", "배정된 좌석이 없습니다.")
					.put("g_clicker_user_clicker_count", "0");
		} else {
			String roomName = room(seat.getString("roomId")).getString("name");
			String[] statusText = { "", " 이용중", " 가배정 (도착인증 대기)", " 외출중" };
			answer.put("l_clicker_user_status_open", seat.getString("open"))
					.put("l_clicker_user_status", roomName + statusText[seat.getInt("open")])
					.put("l_clicker_user_status_seat_room_name", roomName)
					.put("l_clicker_user_status_seat_id", seat.getString("seatId"))
					.put("l_clicker_user_status_seat_number", seat.getString("seatNumber"))
					.put("l_clicker_user_status_seat_time_start", seat.getString("start"))
					.put("l_clicker_user_status_seat_time_stop", seat.getString("stop"))
					.put("g_clicker_user_clicker_count", "1");
		}
		JSONObject study = user.optJSONObject("study");
		if (study != null) {
			answer.put("l_clicker_user_status_study_id", study.getString("transactionId"))
					.put("l_clicker_user_status_study_self_id", study.getString("transactionId"))
					.put("l_clicker_user_status_study_room_name", study.getString("room"))
					.put("l_clicker_user_status_study_time_start", study.getString("start"))
					.put("l_clicker_user_status_study_time_stop", study.getString("stop"))
					.put("l_clicker_user_status_study_booker", study.getString("booker"))
					.put("l_clicker_user_status_study_user_count", study.getString("userCount"));
		}
		return answer;
	}

	private JSONObject releaseSeat(JSONObject user, String seatId) throws JSONException {
		JSONObject seat = user == null ? null : user.optJSONObject("seat");
		if (seat == null || !seat.getString("seatId").equals(seatId)) {
			return status("1", "반납할 좌석이 없습니다.");
		}
		user.remove("seat");
		user.put("beforeSeatId", seatId);
		return status("0", "반납되었습니다.");
	}

	// When the token flag is on, the token sent must be the one that GetClickerToken gave the user.
	private boolean tokenRefused(JSONObject user, String token) throws JSONException {
		return data.getJSONObject("library").getString("g_clicker_l_flag_token_secure").equals("true")
				&& !plain(token).equals(tokens.get(user.getString("id")));
	}

	private JSONObject extendSeat(JSONObject user, String seatId, String token) throws JSONException {
		JSONObject seat = user == null ? null : user.optJSONObject("seat");
		if (seat == null || !seat.getString("seatId").equals(seatId)) {
			return status("1", "연장할 수 있는 좌석이 아닙니다.<br />본인이 이용중인 좌석만 연장할 수 있습니다.");
		}
		if (tokenRefused(user, token)) {
			return status("1", "보안 토큰이 맞지 않습니다.");
		}
		if (!seat.getString("open").equals("1")) {
			return status("1", "이용중인 좌석만 연장할 수 있습니다.");
		}
		LocalDateTime stop = LocalDateTime.parse(seat.getString("stop"), TIME);
		seat.put("stop", stop.plusMinutes(data.getJSONObject("rules").getInt("seatExtendMinutes")).format(TIME));
		return status("0", "연장되었습니다.");
	}

	private JSONObject cancelStudy(JSONObject user, String transactionId) throws JSONException {
		JSONObject study = user == null ? null : user.optJSONObject("study");
		if (study == null || !study.getString("transactionId").equals(transactionId)) {
			return new JSONObject().put("l_status", "1").put("l_msg", "취소할 예약이 없습니다.");
		}
		user.remove("study");
		return new JSONObject().put("l_status", "0").put("l_msg", "취소되었습니다.");
	}

	private JSONObject extendStudy(JSONObject user, String transactionId) throws JSONException {
		JSONObject study = user == null ? null : user.optJSONObject("study");
		if (study == null || !study.getString("transactionId").equals(transactionId)) {
			return status("1", "연장할 예약이 없습니다.");
		}
		LocalTime stop = LocalTime.parse(study.getString("stop"), HOUR_MINUTE);
		LocalTime extended = stop.plusMinutes(data.getJSONObject("rules").getInt("studyExtendMinutes"));
		if (extended.isBefore(stop)) {
			return status("1", "오늘 안에서만 연장할 수 있습니다.");
		}
		study.put("stop", extended.format(HOUR_MINUTE));
		return status("0", "연장되었습니다.");
	}

	private JSONObject token(JSONObject user) throws JSONException {
		if (user == null) {
			return status("1", "사용자가 없습니다.");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(user.getString("id"), token);
		return status("0", "").put("l_token", token);
	}

	private JSONObject wifiAction(JSONObject user, String token) throws JSONException {
		JSONObject seat = user == null ? null : user.optJSONObject("seat");
		if (seat == null || !seat.getString("open").equals("2")) {
			return status("1", "도착인증할 가배정 좌석이 없습니다.");
		}
		if (tokenRefused(user, token)) {
			return status("1", "보안 토큰이 맞지 않습니다.");
		}
		seat.put("open", "1");
		return status("0", "");
	}

	private int seatsInUse(String roomId) throws JSONException {
		int count = 0;
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject seat = users.getJSONObject(i).optJSONObject("seat");
			if (seat != null && seat.getString("roomId").equals(roomId)) {
				count++;
			}
		}
		return count;
	}

	private JSONObject readingRooms() throws JSONException {
		JSONArray answer = new JSONArray();
		JSONArray rooms = data.getJSONArray("rooms");
		for (int i = 0; i < rooms.length(); i++) {
			JSONObject room = rooms.getJSONObject(i);
			answer.put(new JSONObject().put("l_clicker_room_id", room.getString("id"))
					.put("l_clicker_room_name", room.getString("name"))
					.put("l_clicker_group_code", room.getString("groupCode"))
					.put("l_clicker_seat_total", String.valueOf(room.getInt("total")))
					.put("l_clicker_seat_free", String.valueOf(room.getInt("total") - seatsInUse(room.getString("id")))));
		}
		return status("0", "").put("l_clicker_reading_rooms", answer);
	}

	// l_communication_status "1": a beacon of the library; type "5" reading room, task "g" a group's beacon
	private JSONObject beaconAction(JSONObject user, Map<String, String> q) throws JSONException {
		JSONArray beacons = data.getJSONArray("beacons");
		for (int i = 0; user != null && BEACON_UUID.equals(q.get("uid")) && i < beacons.length(); i++) {
			JSONObject beacon = beacons.getJSONObject(i);
			if (!beacon.getString("major").equals(q.get("major")) || !beacon.getString("minor").equals(q.get("minor"))) {
				continue;
			}
			if (tokenRefused(user, q.get("token"))) {
				return status("0", "보안 토큰이 맞지 않습니다.");
			}
			JSONObject answer = status("1", "").put("l_communication_clicker_type", "5")
					.put("l_communication_beacon_id", BEACON_UUID + "-" + q.get("major") + "-" + q.get("minor"));
			if (beacon.has("groupCode")) {
				return answer.put("l_communication_task", "g").put("l_communication_clicker_id", "")
						.put("l_communication_clicker_group_code", beacon.getString("groupCode"))
						.put("l_communication_clicker_group_roomname", data.getJSONObject("groups").getString(beacon.getString("groupCode")))
						.put("l_communication_clicker_roomname", "");
			}
			JSONObject seat = user.optJSONObject("seat");
			boolean onSeat = seat != null && seat.getString("seatId").equals(beacon.getString("seatId"));
			return answer.put("l_communication_task", "0").put("l_communication_clicker_id", beacon.getString("seatId"))
					.put("l_communication_clicker_roomname", room(beacon.getString("roomId")).getString("name"))
					.put("l_communication_on_seat", onSeat ? "1" : "0");
		}
		return status("0", "등록된 비콘이 아닙니다.");
	}

	// Confirms the arrival at a provisional seat in one of the group's rooms
	private JSONObject groupWifiAction(JSONObject user, String groupCode) throws JSONException {
		JSONObject seat = user == null ? null : user.optJSONObject("seat");
		if (seat == null || !seat.getString("open").equals("2")
				|| !room(seat.getString("roomId")).getString("groupCode").equals(groupCode)) {
			return status("1", "").put("l_communication_task", "none");
		}
		seat.put("open", "1");
		return status("0", "가배정 좌석이 WiFi로 도착인증되었습니다.").put("l_communication_task", "wificonfirm");
	}

	private JSONObject smartCardInformation(JSONObject user) throws JSONException {
		return new JSONObject().put("libtechAccountSuccess", user == null ? "0" : "1")
				.put("libtechAccountPhoneUid", user == null ? "" : user.getString("phoneUid"));
	}

	private JSONObject appSignin(JSONObject user, String phoneUid) throws JSONException {
		if (user == null || phoneUid.equals("")) {
			return account(null, null);
		}
		if (!user.getString("phoneUid").equals("") && !user.getString("phoneUid").equals(phoneUid)) {
			return account(null, "이미 다른 스마트폰이 등록되어 있습니다.");
		}
		user.put("phoneUid", phoneUid);
		return account(user, null);
	}

	private JSONObject appSignout(JSONObject user, String phoneUid) throws JSONException {
		if (user == null || user.getString("phoneUid").equals("") || !user.getString("phoneUid").equals(phoneUid)) {
			return new JSONObject().put("libtechAccountSuccess", "0")
					.put("libtechAccountErrorMessage", "이 스마트폰은 앱 서명에 등록되어 있지 않습니다.");
		}
		user.put("phoneUid", "");
		return new JSONObject().put("libtechAccountSuccess", "1").put("libtechAccountErrorMessage", "");
	}

	private String pushService(JSONObject user, String pushId) throws JSONException {
		if (user == null) {
			return "fail";
		}
		user.put("pushId", pushId == null ? "" : pushId);
		return "success";
	}

	private JSONObject pushMessages(JSONObject user, String page) throws JSONException {
		JSONArray messages = user == null ? new JSONArray() : user.getJSONArray("pushMessages");
		int size = data.getJSONObject("rules").getInt("pushPageSize");
		int from = (Integer.parseInt(page) - 1) * size;
		JSONArray answer = new JSONArray();
		for (int i = Math.max(from, 0); i < messages.length() && i < from + size; i++) {
			JSONObject message = messages.getJSONObject(i);
			answer.put(new JSONObject().put("PushStringId", message.getString("id"))
					.put("PushStringTitle", message.getString("title"))
					.put("PushStringMessage", message.getString("message")));
		}
		return new JSONObject().put("pushMsgCount", messages.length()).put("_MyPushData", answer);
	}
}
