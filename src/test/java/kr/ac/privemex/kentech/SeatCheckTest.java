/*
 * Tests the seat check-in paths: the reading-room list from the server, QR codes read from camera
 * frames, beacon scans in BeaconBleCheck and SeatListBleScan, and WiFi arrival. Beacon tests turn
 * Bluetooth on, then report a beacon with beaconSeen or let time pass without one. They then read
 * the screen, the started page or the user record.
 */
package kr.ac.privemex.kentech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;

public class SeatCheckTest extends AppTestBase {

	@Test
	public void readingRoomsFromTheServerOpenTheSeatMap() {
		Main main = startMain(null, null);
		tapMenu(main, "seat_true");
		ClickerRooms rooms = (ClickerRooms) open(main);
		settle();
		ListView list = (ListView) rooms.findViewById(android.R.id.list);
		// The server lists three reading rooms, and text2 shows two counts from the server joined
		// by " / ".
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("제1열람실", text(first, android.R.id.text1));
		assertEquals("119 / 120", text(first, android.R.id.text2));
		list.performItemClick(first, 0, 0);
		assertTrue(webUrl(rooms).startsWith(server.url() + "/Clicker/UserSeatMobile/1?devicename=android&culture=ko-KR"));
	}

	@Test
	public void qrCodeFromTheCameraOpensItsPage() throws Exception {
		Main main = startMain("student1", "pass1234");
		String[] codes = { "SEAT-1001", "https://library.kentech.ac.kr/Rfid/Seat/1001" };
		// A plain code goes to the server's SearchQR page, while a code that is already a URL
		// opens as it is.
		String[] urls = { server.url() + "/Rfid/SearchQR/SEAT-1001?devicename=android", codes[1] };
		for (int i = 0; i < codes.length; i++) {
			tapMenu(main, "qrcode_true");
			// Permission is granted on the first pass only; the second pass must find it already
			// held.
			if (i == 0) {
				// the user allows the camera when first asked
				shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
				main.onRequestPermissionsResult(1000, new String[] { Manifest.permission.CAMERA },
						new int[] { PackageManager.PERMISSION_GRANTED });
			}
			ClickerQrRead reader = (ClickerQrRead) open(main);
			Camera.Size size = reader.camera.getParameters().getPreviewSize();
			BitMatrix code = new QRCodeWriter().encode(codes[i], BarcodeFormat.QR_CODE, size.width, size.height);
			// The frame is NV21-sized: a width×height luminance plane plus half as many chroma
			// bytes, so 640×480 would give 460800 bytes.
			byte[] frame = new byte[size.width * size.height * 3 / 2];
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Only the luminance plane is filled, with dark modules 0 and light ones 255;
					// the chroma bytes stay 0.
					frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
				}
			}
			// The preview callback gets the frame as the camera would deliver it, and a read code
			// finishes the reader.
			shadowOf(reader.camera).invokePreviewCallback(frame);
			assertTrue(reader.isFinishing());
			assertTrue(webUrl(reader).startsWith(urls[i]));
		}
	}

	private BeaconBleCheck beaconCheck(Main main) {
		tapMenu(main, "beacon_true");
		// Runs 1.5 s of the main looper first, so any start the menu posts with a delay has
		// happened before open reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return (BeaconBleCheck) open(main);
	}

	private Button seatButton(BeaconBleCheck check) {
		ListView rows = (ListView) check.findViewById(R.id.list_ranging);
		return (Button) rows.getAdapter().getView(0, null, rows).findViewById(R.id.seatBtn);
	}

	@Test
	public void beaconCheckShowsTheSeatRowsAndNotFound() throws Exception {
		bluetoothOn();
		// The record's password must match the one given to startMain, and this one holds a '+'.
		user(1).put("password", "pass+5678");
		Main main = startMain("student2", "pass+5678");
		BeaconBleCheck check = beaconCheck(main);
		assertEquals("비콘 인증", text(check, R.id.beaconTXT));
		// One beacon leads to a single room's seat page, the other to a floor with its own room
		// list.
		beaconSeen(100, 1);
		assertEquals("제1열람실\nBeacon 좌석배정 바로가기", seatButton(check).getText().toString());
		seatButton(check).performClick();
		assertEquals("제1열람실", text(open(check), R.id.webviewTitle));

		check = beaconCheck(main);
		beaconSeen(100, 2);
		assertEquals("중앙도서관 2층\n실별 좌석배정 바로가기", seatButton(check).getText().toString());
		seatButton(check).performClick();
		ClickerRooms rooms = (ClickerRooms) open(check);
		settle();
		assertEquals(2, ((ListView) rooms.findViewById(android.R.id.list)).getAdapter().getCount());
		// By the time the floor's rooms are listed, the provisional seat has been confirmed: the
		// toast says so and open is "1".
		assertEquals("가배정 좌석이 WiFi로 도착인증되었습니다.", lastToast());
		assertEquals("1", user(1).getJSONObject("seat").getString("open"));

		check = beaconCheck(main);
		// Ten seconds with no beacon seen brings up the not-found text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, check.findViewById(R.id.findReturnTxt).getVisibility());

		// Bluetooth gone by the time the screen opens: nothing to scan with, nothing found
		tapMenu(main, "beacon_true");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Bluetooth support is taken away after the tap but before the screen is read.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		check = (BeaconBleCheck) open(main);
		assertEquals(View.VISIBLE, check.findViewById(R.id.findReturnTxt).getVisibility());
	}

	@Test
	public void seatDetailsAndExtendWithBeacons() throws Exception {
		bluetoothOn();
		user(0).put("password", "pass+1234");
		Main main = startMain("student1", "pass+1234");
		settle();
		main.findViewById(R.id.imgviewseat4).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		SeatListBleScan scan = (SeatListBleScan) open(main);
		beaconSeen(100, 1);
		// A beacon seen ends the scan and opens the seat's action page, whose userpass goes
		// through TxtEncodeer.
		assertTrue(scan.isFinishing());
		String seatPage = webUrl(scan);
		assertTrue(seatPage.contains("/Clicker/UserSeatActionMobile/1001?userid="));
		assertTrue(seatPage.contains("&userpass=" + LCCommon.TxtEncodeer(LC.GetUserRead(main, "userpassword")) + "&"));

		String stop = user(0).getJSONObject("seat").getString("stop");
		main.findViewById(R.id.seatExtend).performClick();
		// Confirming the extension opens a scan first, and the extension reaches the server once a
		// beacon is seen.
		tapDialog(R.id.sb_dialog_button1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		scan = (SeatListBleScan) open(main);
		beaconSeen(100, 1);
		settle();
		assertEquals("연장되었습니다.", dialogTitle());
		tapDialog(R.id.sb_dialog_button1);
		assertTrue(scan.isFinishing());
		assertTrue(user(0).getJSONObject("seat").getString("stop").compareTo(stop) > 0);

		main.findViewById(R.id.imgviewseat4).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		scan = (SeatListBleScan) open(main);
		// Ten seconds with no beacon makes the scan give up with a toast and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(scan.getString(R.string.beaconNotFound), lastToast());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void wifiArrivalConfirmsAProvisionalSeat() throws Exception {
		Main main = startMain("student2", "pass5678");
		tapMenu(main, "wifi_true");
		assertEquals("가배정받은 좌석이 Wifi 도착인증되어 배정 확정되었습니다.", dialogTitle());
		assertEquals("1", user(1).getJSONObject("seat").getString("open"));
		// Once confirmed, the seat is no longer provisional, so a second tap finds nothing to
		// confirm.
		tapMenu(main, "wifi_true");
		assertEquals("도착인증할 가배정 좌석이 없습니다.", dialogTitle());
	}
}
