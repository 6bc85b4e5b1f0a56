/*
 * Holds app-wide settings for one library: the server base address, relative endpoint templates
 * with tokens such as @1 or %@1 that a caller replaces (Login replaces @1 and @2 in the login
 * path), and a few mutable flags shared across screens. As the Application subclass it also tracks
 * whether any activity is visible. onCreate stores the instance in a static field and registers a
 * lifecycle listener, whose count of started activities sets the AppStatus that getAppStatus and
 * isForeground report.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class LibtechGlobal extends Application {

	/**
	 * Order matters: isForeground compares ordinals, so BACKGROUND must stay first, and both later
	 * states count as foreground.
	 */
	public enum AppStatus {
		BACKGROUND, // app is background
		RETURNED_TO_FOREGROUND, // app returned to foreground(or first launch)
		FOREGROUND // app is foreground

	}

	//---여기 정보를 변경하면 됩니다.
	public String GLOBAL_LIBRARY_CODE = "kentech";
	public String GLOBAL_LIBRARY_NAME = "한국에너지공과대학교 도서관";
	/**
	 * Each endpoint below is a relative path appended to this base, e.g. GLOBAL_LIBRARY_URL +
	 * GLOBAL_LIBRARY_LOGIN for sign-in.
	 */
	public String GLOBAL_LIBRARY_URL = "https://library.kentech.ac.kr";
	//---

	public String GLOBAL_LIBRARY_LOGIN = "/Account/MobileApiLogon/?userid=@1&userpass=@2&l_gubun=";

	//*Clicker Value
	public String g_clicker_my_information = "/Clicker/GetMyInformation?userid=%@1&userpass=%@2&l_gubun=%@3&login=%@4&differentapp=%@5";
	public String g_clicker_release_reading_seat = "/Clicker/UserSeatActionMobile/%@1?userid=%@2&userpass=%@3&Beacon=%@4&devicename=andriod&Guid=%@5&Wifi=%@6&WifiMac=%@7&Token=%@8&RequestDateTime=%@9";
	public String g_clicker_release_reading_cancel = "/Clicker/ReleaseReadingSeat?SeatId=%@1&userid=%@2&userpass=%@3&devicename=andriod";
	public String g_clicker_seat_extend = "/Clicker/ExtendReadingSeat?strId=%@1&strUserId=%@2&strUserPass=%@3&strDeviceName=android&strKiosk=false&Wifi=%@4&Scanner=&Beacon=%@5&WifiMac=%@6&Token=%@7";
	public String g_clicker_studyroom_cancel = "/Clicker/GroupRoomUserCancelFromMobile?TransactionId=@1&UserId=@2&UserPass=@3";
	public String g_clicker_studyroom_extend = "/Clicker/SetStudyRoomBookTimeExtendFromMobile?TransactionId=@1&UserId=@2&UserPass=@3";
	public String g_clicker_timetable = "/Clicker/TimeTableMobile?UserId=%@1&UserPass=%@2&DeviceName=android&culture=&Guid=%@3&PhoneType=android";

	public String g_clicker_get_reading_room_brief_information = "/Clicker/GetClickerReadingRooms";
	public String g_clicker_client_configuration = "/Clicker/GetClickerClientLibraryInformation";
	public String g_clicker_get_seat_room_qrcode_save = "/Rfid/SetClickerQr/%@1?Qr=%@2";
	//*/Clicker Value

	public String GLOBAL_IDCARD_INFORMATION = "/account/RequestClickerSmartCardInformation?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";


	public String GLOBAL_IDCARD_REQUEST = "/account/RequestClickerAppSignin?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";
	public String GLOBAL_IDCARD_STOP = "/account/RequestClickerAppSignout?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";
	public int GLOBAL_IDCARD_QR_RELOAD_TIME = 0;


	public String GLOBAL_BEACON_JSONURL = "/Beacon/DoClickerBeaconAction?Uid=%@1&Mac=%@2&UserId=%@3&UserPass=%@4&Name=%@5&Major=%@6&Minor=%@7&Rssi=%@8&Wifi=%@9&WifiMac=%@w&Token=%@t";
	public String GROUPCODE_WIFI_ACTION = "/Beacon/DoClickerWifiAction?GroupCode=%@1&UserId=%@2&UserPass=%@3";

	public String isAppBackgroundStatusTime = "";

	public String Return_Wifi_Mac_Address = "false";
	public String Wifi_Confirm_Menu_Action = "/Clicker/WiFiAction?UserId=%@1&UserPass=%@2&DeviceName=%@3&Guid=%@4&Wifi=%@5&WifiMac=%@6&Token=%@7";

	public String Flag_Token_Secure = "false";
	public String Get_Clicker_Token_URL = "/Clicker/GetClickerToken?UserId=%@1&Guid=%@2";
	public String MainPopUpCheckDate = "";


	public Boolean AppSingInCheck = false;

	/**
	 * Reports FOREGROUND until the first lifecycle callback changes it.
	 */
	private AppStatus mAppStatus = AppStatus.FOREGROUND;

	/**
	 * Null until onCreate runs, so getAppContext returns null before then.
	 */
	private static Application _instance;

	public static Application getAppContext() {
		return LibtechGlobal._instance;
	}

	/**
	 * The listener is registered here, before any activity starts, so the running count begins at
	 * zero and sees every start and stop.
	 */
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
		LibtechGlobal._instance = this;
	}

	/**
	 * Instance method, so a LibtechGlobal is needed to call it; the cast throws ClassCastException
	 * if the application object is another class.
	 */
	public LibtechGlobal get(Context context) {
		return (LibtechGlobal) context.getApplicationContext();
	}

	public class MyActivityLifecycleCallbacks implements
			Application.ActivityLifecycleCallbacks {

		/**
		 * Number of activities between onStart and onStop, e.g. A started gives 1, B started over
		 * A gives 2, A stopped gives 1 again.
		 */
		private int running = 0;

		public void onActivityCreated(Activity activity,
				Bundle savedInstanceState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
		}

		public void onActivityStarted(Activity activity) {
			// The first start after zero means the app came (back) to the front; any later start
			// while one is already running is plain FOREGROUND.
			if (++running == 1) {
				mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;

			} else if (running > 1) {
				mAppStatus = AppStatus.FOREGROUND;
			}
		}

		public void onActivityStopped(Activity activity) {
			// Only the last stop, bringing the count to 0, marks the app as background.
			if (--running == 0) {
				mAppStatus = AppStatus.BACKGROUND;

			}
		}
	}

	public AppStatus getAppStatus() {
		return mAppStatus;
	}

	public boolean isForeground() {
		// BACKGROUND is ordinal 0, so RETURNED_TO_FOREGROUND (1) and FOREGROUND (2) both return
		// true.
		return mAppStatus.ordinal() > AppStatus.BACKGROUND.ordinal();
	}

	
}
