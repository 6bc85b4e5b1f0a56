/*
 * Runs the app's home screen for a library seat and room booking service. In onCreate it restores
 * saved credentials, builds the views and the settings drawer, then loads library information on a
 * worker thread; that response sets string feature flags and labels and builds the icon grid.
 * ReadMyInformation runs on each ordinary resume and after most user actions; its response fills
 * the seat, study-room and seat-history panels. Cancel and extend actions build URLs from
 * server-supplied templates and run small AsyncTasks that report back in dialogs. Beacon actions
 * pass through permission, Bluetooth and location checks, with btWorkType choosing the screen
 * opened at the end.
 */
package kr.ac.privemex.kentech;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that acts as button listener and search-field listener. Most state lives in
 * instance fields that the AsyncTask callbacks update on the UI thread and the click handlers read
 * later.
 */
public class Main extends Activity implements View.OnClickListener, TextView.OnEditorActionListener
{
	/**
	 * Static handles set to this activity in onCreate, so other code can reach the current home
	 * screen.
	 */
	public static Context mContext;
	public static Activity aActivity;
	/**
	 * Parallel arrays with room for 35 grid items: slot i holds the item's key, its label and its
	 * badge text. ClickerMenuSetting refills them; unused slots are left as "false", "false" and
	 * "".
	 */
	static final String[] MENU_KEYS = new String[35];
	static final String[] MENU_TITLES = new String[35];
	static final String[] MENU_BADGES = new String[35];
	/**
	 * Each onCreate appends the new instance, and LC.actLists is set to this same list object.
	 */
	public static ArrayList<Activity> actList = new ArrayList<>();
	
	// 라이브러리들 초기화
	private Login login = new Login();
	/**
	 * Shared helper used for stored user data, toasts, dialogs, network checks, encoding and the
	 * screen-type constants passed to other activities.
	 */
	private LCCommon LC = new LCCommon();
	
	private PushMsgCheck pushMsg = new PushMsgCheck();
	private SharedPreference prefs = new SharedPreference();
	
	/**
	 * Default device Bluetooth adapter, read in BluetoothConnectCheck and turned on from its
	 * confirmation dialog.
	 */
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	
	// 페이지명
	private String strinfo_seat_title = "";
	private String strinfo_media_title = "";
	private String strinfo_study_title = "";
	private String strinfo_equipment_title = "";
	private String strinfo_locker_title = "";
	private String strinfo_carrel_title = "";
	private String strinfo_myclicker_title = "";
	private String strinfo_app_signin_title = "";
	private String strinfo_beacon_title = "";
	private String strinfo_library_title = "";
	private String strinfo_qrcode_title = "";
	private String strinfo_equipemnt_title = "";
	private String strinfo_schedule_title = "";
	private String strinfo_library_app_title = "";
	private String strinfo_faq_title = "";
	private String strinfo_wifiMenu_title = "";
	
	// 즐겨찾기 좌석 및 이전 좌석 ID
	private String strinfo_favorite_seat_id = "";
	private String strinfo_before_seat_id = "";
	
	// 서버에서 받은 JSON데이터의 실제값을 담을 변수들
	private String strinfo_seat = "";
	/**
	 * Server feature switches kept as the strings "true" or "false". Every test uses
	 * equals("true"), so a missing or unexpected value acts as off.
	 */
	private String strinfo_study = "";
	private String strinfo_media = "";
	private String strinfo_equipment = "";
	private String strinfo_locker = "";
	private String strinfo_carrel = "";
	private String strinfo_qr = "";
	private String strinfo_libraryintrourl = "";
	private String strinfo_flag_library_external_app = ""; //외부 도서관 어플 유무 체크 flag
	private String strinfo_library_external_app = ""; //외부 도서관 어플 패키지명
	private String strinfo_Schedule = "";
	/**
	 * Schedule badge from the library response; only a positive server value is kept, otherwise 0.
	 * ClickerMenuSetting turns it into the schedule item's badge text.
	 */
	private int strinfo_Schedule_badge = 0;
	private String strinfo_app_signin = "";
	private String strinfo_beacon = "";
	private String strinfo_faq = "";
	private String strinfo_favorite_before_seat = "";
	private String strinfo_extend_btn = "";
	private String strinfo_flag_repeat_cancel_seat = "";//좌석 반복 취소 안내 메시지 유무 체크 flag
	private String strinfo_repeat_cancel_seat_msg = "";	//좌석 반복 취소 안내 메시지
	/**
	 * Unlike its neighbours this starts as null until library information arrives, so
	 * ClickerMenuSetting tests it for null or whitespace before calling equals.
	 */
	private String strinfo_wifiMenu;
	
	// 사용자 데이터
	private String gateconfirm_status = "";
	private String strSeatnumbertitle = "";
	private String strSeattimetitle = "";
	private String strRoomname = "";
	/**
	 * ID of the seat the user holds now; empty when none. Cancel, extend and the seat-information
	 * screens all send this value.
	 */
	private String strClickerSeatID = "";
	private String strSeatnumber = "";
	private String strSeattime = "";
	/**
	 * Seat-use count from the server, kept as text; MainPageListMessg shows the seat-history row
	 * only when it is not "0".
	 */
	private String strSeatRoomCount = "0";
	
	// 서버에서 받아오는 세미나실 데이터
	private String strClickerStudyroomID = "";
	private String strClickerStudyroomSelfID = "";
	private String strClickerStudyroomName = "";	
	/**
	 * Study-room start and stop times; MainPageListMessg shows their first four characters as
	 * HH:mm.
	 */
	private String strClickerStudyroomStartTime = "";
	private String strClickerStudyroomStopTime = "";
	private String strClickerStudyroomMembers = "";
	
	// 디바이스 글로벌 변수들
	private int columnNum = 0;
	/**
	 * Double-back-to-exit flag: set by the first Back press and cleared by backHandler two seconds
	 * later.
	 */
	private boolean mFlag = false;
	/**
	 * Created in SideMenuInit; it handles only message 0, which clears mFlag.
	 */
	private Handler backHandler;
	
	// 사이드 메뉴
	private SimpleSideDrawer mSlidingMenu;
	private AppDialog ShowAlert;
	/**
	 * True while the settings drawer is closed and false while it is open; onKeyDown reads it to
	 * decide whether Back closes the drawer.
	 */
	private Boolean sideMenuOpen = true;
	
	/**
	 * Logged-in user ID and encoded password; empty strings mean logged out. Both are inserted
	 * into the request URLs and web-view extras.
	 */
	private String appUserID = "";
	private String appUserPW = "";
	private ProgressBar mainProgressBar;
	
	/**
	 * Language code read from preference "lancode" by setLanguageType and reused by SideMenuInit
	 * for the language label.
	 */
	private String languageCode = ""; //앱 언어 선택 코드
	
	// Layout 인스턴스들
	private GridView clickerMenu;
	private LinearLayout linearlayoutseat;
	private LinearLayout seatInfoLayout;
	private LinearLayout studyroomInfoLayout;
	private LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private LinearLayout tab4;
	private View tabView1;
	private View tabView2;
	private View tabView3;
	private View tabView4;
	private TextView loginText;
	private LinearLayout loginLayout;
	private LinearLayout pushLayout;
	private EditText editLoginID;
	private EditText editLoginPW;
	private Button loginBtn;
	private Button logoutBtn;
	private TextView txtseatnumber;
	private TextView txtseattime;
	private TextView txtseatnumbertitle;
	private TextView txtseattimetitle;
	private TextView txtseatname;
	private TextView readingroomTab;
	private TextView studyroomTab;
	private EditText findItem;
	private CheckBox pushcheckbox;
	
	// 블루투스 시작 체크 -> 좌석 내정보 페이지로 이동
	boolean btPermission = false;
	/**
	 * btPermission records whether the location and Bluetooth permissions were granted. btWorkType
	 * names the action waiting on the Bluetooth checks, one of GoBeaconType, favoriteSeatType,
	 * beforeSeatType, ClickerTypeMySeatInformation or ClickerTypeSeatExtend. BeaconProcess and
	 * NoBeaconProcess use it to pick their target.
	 */
	String btWorkType = "";
	
	// 로딩창 숨기는 핸들러
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any message hides the loading bar. Only the success path of the library-information
			// task sends one.
			mainProgressBar.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Sets up the screen and starts the first server work. setLanguageType runs before UI init so
	 * the views use the chosen locale. UiInit and SideMenuInit must both run before the network
	 * branch, because that branch and the later callbacks touch logoutBtn, loginLayout, pushLayout
	 * and the tab views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// *****************************************************
		// 안드로이드 기기에서 HTTP 통신시 Exception 에러 방지
		// *****************************************************
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			// Permitting everything in the thread policy keeps network calls made on the main
			// thread from throwing NetworkOnMainThreadException. Later code in this class relies
			// on that.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// Both static handles point at this activity from here on, including after a restart from
		// onResume.
		mContext = this;
		aActivity = this;
  		
		//언어설정 세팅
		setLanguageType();
		
		//사이드 메뉴 셋팅
		LC.MenuSetting(this);
		
		//현재 액티비티 add
		actList.add(this);
		// LC keeps a reference to the same list, so activities added later are visible through
		// either name.
		LC.actLists = actList;
		
		// Credentials are restored only when both stored ID and password are non-blank; otherwise
		// appUserID stays "" and the screen opens logged out.
		if(!LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userid")) && !LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userpassword")))
		{
			appUserID = LC.GetUserRead(this, "userid");
			// The password is kept in its encoded form, and that form is what every later URL and
			// intent carries.
			appUserPW = LC.TxtEncodeer(LC.GetUserRead(this, "userpassword"));
		}
			
		//레이아웃  - UI초기화
		UiInit();
		//사이드 메뉴 - UI초기화
		SideMenuInit();
		
        // 네트워크 확인
        if(LC.GetNetworkInfo(this)) 
        {
        	//안드로이드 버전 체크
        	LC.AndroidVersionCheck(this);
        
			//도서관 정보 불러오기
			LibraryClickerInfoRead();
			
			// 로그인 상태에 따른 화면 처리
			if(!LC.isNullOrWhiteSpace(appUserID))
			{
		        // Logged-in layout: shows the logout button and the "name 님" greeting and hides
		        // the login form. If the app-wide AppSingInCheck flag is still false,
		        // UserClickerUidCheck then asks the server once per process whether to offer app
		        // registration.
		        logoutBtn.setVisibility(View.VISIBLE);
		        loginText.setText(LC.GetUserRead(this, "username")+" 님");
				loginLayout.setVisibility(View.GONE);
				pushLayout.setVisibility(View.VISIBLE);

				// 앱 실행 중 한 번 앱서명 등록 여부 확인
				if(!((LibtechGlobal)getApplication()).AppSingInCheck)
					UserClickerUidCheck();
			}
			else
			{	
				// Logged-out layout: prompts the user to log in and hides the push-settings row.
				LC.clickerLongToast(this, getString(R.string.loginTry)); 
				pushLayout.setVisibility(View.GONE);
			}
        }
        else
        {
        	// With no network, neither library information nor the menu grid is loaded, so the
        	// progress bar and grid stay as the layout defines them.
        	LC.clickerLongToast(this, getString(R.string.networkError));
        }
        
        // Android 13 이상에서는 알림 권한(POST_NOTIFICATIONS)을 요청한다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && prefs.getSharedPreference(this, "pushPermissionCheck").equals("ok") == false)
        {
        	// The request runs on API 33 and later, unless preference "pushPermissionCheck" is
        	// "ok" (stored after a denial). It uses request code 1000, like the camera and
        	// Bluetooth requests; onRequestPermissionsResult tells them apart by the first
        	// permission name.
        	if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        		requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000);
        }
	}
	
	/**
	 * Finds the main views and registers this activity as click and editor listener. The seat and
	 * study-room buttons are wired later in MainPageListMessg, because they appear only once there
	 * is data.
	 */
	public void UiInit()
	{
		findItem = (EditText)findViewById(R.id.findTxt);
		// The settings drawer is attached on the right with layout "setting"; the side-menu views
		// that SideMenuInit finds belong to that layout.
		mSlidingMenu = new SimpleSideDrawer(this);
	 	mSlidingMenu.setRightBehindContentView(R.layout.setting);
	 	
	 	ImageButton sideBtn = (ImageButton)findViewById(R.id.listSideBtn);
	 	ImageButton pcPageBtn = (ImageButton)findViewById(R.id.pcPageBtn);
	 	
	 	sideBtn.setOnClickListener(this);
	 	pcPageBtn.setOnClickListener(this);
		
        linearlayoutseat = (LinearLayout) findViewById(R.id.linearlayoutseat);
       		
		//TextView
		txtseatnumbertitle = (TextView)findViewById(R.id.txtseatnumbertitle);
		txtseattimetitle = (TextView)findViewById(R.id.txtseattimetitle);
		txtseatname = (TextView)findViewById(R.id.txtseatname);
		txtseattime = (TextView)findViewById(R.id.txtseattime);
		txtseatnumber = (TextView)findViewById(R.id.txtseatnumber);
		
		//버튼
		((Button)findViewById(R.id.findBtn)).setOnClickListener(this);
		
		//텍스트검색 모바일 검색
		EditText edit = (EditText)findViewById(R.id.findTxt);
        edit.setOnEditorActionListener(this);
		
		//메인 View탭 
		tab1 = (LinearLayout)findViewById(R.id.mainTab1);
		tab2 = (LinearLayout)findViewById(R.id.mainTab2);
		tab3 = (LinearLayout)findViewById(R.id.mainTab3);
		tab4 = (LinearLayout)findViewById(R.id.mainTab4);
		
		// 메인뷰 라인
		tabView1 = findViewById(R.id.mainTabView1);
		tabView2 = findViewById(R.id.mainTabView2);
		tabView3 = findViewById(R.id.mainTabView3);
		tabView4 = findViewById(R.id.mainTabView4);
		
		// All four tab containers send clicks to onClick; the switch has cases only for tabs 2 and
		// 3, so the others fall to default.
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		
		//좌석 및 스터디룸 텝
		readingroomTab = (TextView)findViewById(R.id.readingroomTab);
		studyroomTab = (TextView)findViewById(R.id.studyroomTab);
		
		//Layout
		seatInfoLayout = (LinearLayout)findViewById(R.id.readingRoomInfo);
		studyroomInfoLayout = (LinearLayout)findViewById(R.id.studyRoomInfo);
		clickerMenu = (GridView)findViewById(R.id.clickerIconView);
		
		// Shortcut icons. onClick opens library web pages for most of them, and most ask for login
		// first.
		LinearLayout lendHistoryLayout = (LinearLayout)findViewById(R.id.lendHistoryIcon);
		LinearLayout wishBookLayout = (LinearLayout)findViewById(R.id.wishBookIcon);
		LinearLayout msgLayout = (LinearLayout)findViewById(R.id.msgIcon);
		LinearLayout ejournalLayout = (LinearLayout)findViewById(R.id.ejournalIcon);
		LinearLayout noticeLayout = (LinearLayout)findViewById(R.id.noticeIcon);
		LinearLayout myFolderLayout = (LinearLayout)findViewById(R.id.myFolderIcon);
		LinearLayout guideLayout = (LinearLayout)findViewById(R.id.guideIcon);
		
		lendHistoryLayout.setOnClickListener(this);
		wishBookLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		ejournalLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		myFolderLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		
		loginText = (TextView)findViewById(R.id.loginText);
		loginLayout = (LinearLayout)findViewById(R.id.loginLayout);
		editLoginID = (EditText)findViewById(R.id.edit_id);
		editLoginPW = (EditText)findViewById(R.id.edit_pw);
		loginBtn = (Button)findViewById(R.id.loginBtn);
		logoutBtn = (Button)findViewById(R.id.logoutBtn);
		
		loginBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}
	
	/**
	 * Runs on every return to this screen. It either rebuilds the whole task or resets the search
	 * box and tab underline and refreshes the user's seat data.
	 */
	protected void onResume()
    {
    	super.onResume();
    	
        // ----------------- 어플리케이션 디자인 새로고침 위한 코드 입니다.[S] ----------------- 
        LibtechGlobal appState = ((LibtechGlobal)getApplication()).get(this);
    	// When the application reports a return to the foreground, a fresh Main is started instead
    	// of refreshing in place. The else branch below is the ordinary resume.
    	if (appState.getAppStatus() == LibtechGlobal.AppStatus.RETURNED_TO_FOREGROUND)
    	{
    		Intent intent = new Intent(this, Main.class);
    		// CLEAR_TASK together with NEW_TASK removes every activity in the task, so the new
    		// Main becomes the only screen.
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    		startActivity(intent); 
    	}
        // ----------------- 어플리케이션 디자인 새로고침 위한 코드 입니다.[E] ----------------- 
    	
    	else
    	{
	    	// Clears leftover search text. The hint is restored only when there was text to clear.
	    	if(findItem != null)
	    	{
		    	// 액션바 새로고침
		    	if(!LC.isNullOrWhiteSpace(findItem.getText().toString().trim()))
		    	{
		    		findItem.setText("");
		    		findItem.setHint(getString(R.string.searchTitle));
		    	}
	    	}
	    	
	    	// 탭 View라인 색상 초기화
			tabView1.setVisibility(View.VISIBLE);
			// Tab 2 and tab 3 move the underline away from tab 1 before opening another screen, so
			// resume moves it back.
			tabView2.setVisibility(View.INVISIBLE);
			tabView3.setVisibility(View.INVISIBLE);
			tabView4.setVisibility(View.INVISIBLE);
			
			// 로그인 후 내정보 불러오는 로직
			ReadMyInformation();
    	}
    }
	
	/**
	 * Clears the cache directory and session cookies, so web-view sessions do not outlive this
	 * activity.
	 */
	protected void onDestroy()
	{
		clearApplicationCache(null);
		
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes only session cookies; persistent cookies remain.
		cookieManager.removeSessionCookie();
		
		super.onDestroy();
	}
	
	/**
	 * Recursive sweep: a null dir means "start at getCacheDir()". Files are deleted at every
	 * depth, but the directories themselves stay in place.
	 */
	private void clearApplicationCache(File dir)
	{
		if(dir == null)
			dir = getCacheDir();
		if(dir == null)
			return;
		// listFiles returns null for a path it cannot list; reading length then throws inside the
		// try, and the empty catch ends this level without error.
		File[] children = dir.listFiles();
		
		try
		{
			for(int i = 0; i < children.length; i++)
			{
				// Directories are cleared depth-first before the loop goes on to the next sibling.
				if(children[i].isDirectory())
				{
					clearApplicationCache(children[i]);
				}
				else
					children[i].delete();
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Single dispatcher for every clickable view whose listener is this activity, in the main
	 * layout and the drawer alike. It switches on the view ID, and several cases check the login
	 * state or the beacon flag first.
	 */
	@Override
	public void onClick(View v) 
	{
		// Fetched on every click, but used only by the findBtn case.
		final EditText findText = (EditText)findViewById(R.id.findTxt);
		switch (v.getId())
		{
            case R.id.listSideBtn:
            	
            	// Keeps sideMenuOpen in step with the drawer's actual state; onKeyDown relies on
            	// the two agreeing.
            	mSlidingMenu.toggleRightDrawer();
            	sideMenuOpen = !sideMenuOpen;
            	
        		break;
        		
			case R.id.pcPageBtn:
				
				// Asks for confirmation before leaving the app for the library website in an
				// external browser.
				ShowAlert = new AppDialog.Builder(Main.this).setTitle(getString(R.string.moveToHomepage)).setPositiveButton(getString(R.string.check), 
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The user ID and encoded password go in the query string, so the website
						// can open already signed in; for a logged-out user both values are empty.
						String gotoHomeUrl = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + "?userid=" + appUserID + "&userpass=" + appUserPW;
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoHomeUrl));
					    startActivity(i);
					}
		        }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener()
		        {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
		        }).create();
		    	ShowAlert.show();
			
				break;
				
			case R.id.callLayout:
				
				// Feedback mail. The intent is first matched against installed apps so a preferred
				// mail client can be targeted.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				// When several apps qualify, the last one whose package ends in ".gm" or whose
				// activity name contains the matched text wins. With no match, the system chooser
				// handles the intent.
				List<ResolveInfo> lai = getPackageManager().queryIntentActivities(email, 0);
				ResolveInfo rii = null;
				for (ResolveInfo ri: lai)
				{
					if (ri.activityInfo.packageName.endsWith(".gm") || ri.activityInfo.name.toLowerCase().contains("gmail"))
					{
					    rii = ri;
					}
				}
				if (rii != null)
				{
					// Pinning the class makes the intent open that app directly. The recipient,
					// subject and body extras that follow add the device model, OS version, app
					// version and library name.
					email.setClassName(rii.activityInfo.packageName, rii.activityInfo.name);
				}
				
				// 수신자
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
				// 제목	
				email.putExtra(Intent.EXTRA_SUBJECT, ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_NAME+" 앱에 대한 개선사항입니다.");
				// 내용
				email.putExtra(Intent.EXTRA_TEXT, "Device Model : "+Build.MODEL +"\n"+
												  "Android OS : "+Build.VERSION.RELEASE+"\n"+
												  "Application Version : "+ LC.GetMyPhoneVersion(this)+"\n"+
												  "소속기관 : "+((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_NAME +"\n\n"+
												  "앱 개선사항을 입력하세요.");
				
				// 이메일 앱 실행
				startActivity(email);
				
				break;
				
			case R.id.selectLanguageLayout:
				
				startActivity(new Intent(this, ClickerLanguage.class));
				
				break;
				
			case R.id.upgradeLayout:
				
				// Opens this app's page in the installed app store through the market: scheme.
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				goMarket.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(goMarket);
				
				break;
			
            case R.id.loginBtn:
            	
            	// Both fields are trimmed, so input made only of spaces counts as empty and gets
            	// the matching prompt.
            	String id = editLoginID.getText().toString().trim();
            	String pw = editLoginPW.getText().toString().trim();
            	
            	if(LC.isNullOrWhiteSpace(id))
            	{
            		LC.clickerToast(this, getString(R.string.enterIDGuide));
            	}
            	else if(LC.isNullOrWhiteSpace(pw))
        		{
            		LC.clickerToast(this, getString(R.string.enterPWGuide));
        		}
            	else
	           	{
            		// All further login handling, including any screen refresh afterwards, is left
            		// to Login.UserLogin.
            		login.UserLogin(this, id, pw, "1", "pushyes", "");
	           	}
            	
            	break;
            	
            case R.id.logoutBtn:
            	
           		LC.clickerToast(this, "["+LC.GetUserRead(this, "username")+"] "+getString(R.string.logoutNotice));
	        	
	        	// Overwrites the locally stored user record with eleven empty values before
	        	// SetLoginForm resets the screen to logged-out.
	        	LC.LocalFileSave(this, "", "", "", "", "", "", "", "", "", "", "");
	        	SetLoginForm();
        	
        		break;
        		
	        case R.id.noticeIcon:

	  	        Intent intent = new Intent(Main.this, BoardList.class);
	  	        startActivity(intent);
	        	
	        	break;
	        		
            case R.id.msgIcon:
	            	
		        // The message list needs a login; otherwise LoginAlert opens the drawer and shows
		        // a toast.
		        if(LC.isNullOrWhiteSpace(appUserID))
		        {
		           	LoginAlert();
		        }
		        else
			    {
		        	Intent pushMsgIntent = new Intent(this, MyPushList.class);
		        	startActivity(pushMsgIntent);
		        }
	            	
	        	break;
	        
		    // 텝 클릭이벤트 처리
        	case R.id.mainTab2:
        		
        		// Tab 2 moves the underline and opens the library folder page; onResume moves the
        		// underline back to tab 1 later.
        		if(LC.isNullOrWhiteSpace(appUserID))
        		{
        			LoginAlert();
        		}
        		else {
        			// 탭 선택된 버튼 라인 처리
       				tabView1.setVisibility(View.INVISIBLE);
       				tabView2.setVisibility(View.VISIBLE);
       				tabView3.setVisibility(View.INVISIBLE);
       				tabView4.setVisibility(View.INVISIBLE);
       					
       				LibraryWebviewConnect(getString(R.string.myFolder), "/MyFolder");
        		}

        		
        		break;
        		
        	case R.id.mainTab3:
        		
        		if(LC.isNullOrWhiteSpace(appUserID))
        		{
        			LoginAlert();
        		}
        		else 
        		{
        			// 탭 선택된 버튼 라인 처리
       				tabView1.setVisibility(View.INVISIBLE);
       				tabView2.setVisibility(View.INVISIBLE);
       				tabView3.setVisibility(View.VISIBLE);
       				tabView4.setVisibility(View.INVISIBLE);
       					
       				//마이클리커 호출하는 함수입니다.
        			Intent myClickerIntent = new Intent(this, ClickerWebView.class);
        			// The searchpoint extra tells ClickerWebView which page to show; this one is
        			// the user's own booking page.
        			myClickerIntent.putExtra("searchpoint", LC.ClickerTypeMyClicker);
        			myClickerIntent.putExtra("customtitle", getString(R.string.myclicker));
        			startActivity(myClickerIntent);
        		}

        		
        		break;
        		
			// 취소 버튼 클릭 처리
        	case R.id.imgviewseat3:
        		
        		String imgviewseat3Text = getString(R.string.seatCancelPopup);
        		
        		// The server flag adds its repeat-cancel notice to the confirmation text, e.g. the
        		// base prompt plus a newline and the notice.
        		if(strinfo_flag_repeat_cancel_seat.equals("true"))   //좌석 취소 반복 안내 메시지 출력
        		{
        			imgviewseat3Text = imgviewseat3Text + "\n" + strinfo_repeat_cancel_seat_msg;
        		}

        		ShowAlert = new AppDialog.Builder(Main.this).setTitle(imgviewseat3Text)
        				.setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
        		{
        			@Override
        			public void onClick(DialogInterface dialog, int which)
        			{
        				// ReadMyInformation starts right away, in parallel with the cancel task;
        				// the cancel task's own success path reloads library information as well.
        				ReadingCancel();
        				ReadMyInformation();

        			}
        		}).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener()
        		{
        			@Override
        			public void onClick(DialogInterface arg0, int arg1) 
        			{
        				ShowAlert.cancel();
        			}
        		}).create();
        		ShowAlert.show();
        		
        		break;
			
			case R.id.beforeBtn:
        	case R.id.favoriteBtn:
        		
				// Favorite and previous seats share one path: the chosen seat ID and btWorkType
				// are set first, so BeaconProcess or NoBeaconProcess can later rebuild the same
				// request.
				String goSeatID = "";
				
				if(v.getId() == R.id.favoriteBtn)
				{
					goSeatID = strinfo_favorite_seat_id;
					btWorkType = LC.favoriteSeatType;
				}
				else
				{
					goSeatID = strinfo_before_seat_id;
					btWorkType = LC.beforeSeatType;
				}
				
				// Libraries with beacons enabled must pass the Bluetooth checks, which end in a
				// BLE scan screen or the plain fallback. Other libraries go straight to the seat
				// web view.
				if(strinfo_beacon.equals("true"))
				{
					BluetoothPermissionCheck();
				}
				else
				{
					Intent intent2 = new Intent(this, ClickerWebView.class);
					intent2.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
					intent2.putExtra("id", goSeatID);
					// NO_HISTORY keeps the seat page off the back stack, so Back from it returns
					// here.
					intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		    		startActivity(intent2);
				}
				
				break;
        		
        	// 좌석 정보 버튼 클릭 처리
			case R.id.imgviewseat4:
			
			// Seat information: beacon libraries go through the Bluetooth checks with the current
			// seat; others open the web view for strClickerSeatID at once.
			if(strinfo_beacon.equals("true"))
			{
				btWorkType = LC.ClickerTypeMySeatInformation;
				BluetoothPermissionCheck();
			}
			else 
			{
				Intent intent2 = new Intent(this, ClickerWebView.class);
				intent2.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
				intent2.putExtra("id", strClickerSeatID);
		        startActivity(intent2);
			}
			
			break;
        		
        	case R.id.studyroomExtendBtn:
        		
        		// The study-room buttons exist only after a refresh, so the login check here
        		// guards the case of logging out while they are still shown.
        		if(LC.isNullOrWhiteSpace(appUserID))
        			LC.ClickerConfirmDialog(this, getString(R.string.loginTry));
        		else
        			DoExtendStudyRoom();
        		
        		break;
        		
        	case R.id.studyroomCancelBtn:
        		
        		if(LC.isNullOrWhiteSpace(appUserID))
        			LC.ClickerConfirmDialog(this, getString(R.string.loginTry));
        		else
        			DoCancelStudyRoom();
        		
        		break;
        		
        	case R.id.studyroomDetailBtn:
        		
        		// Turns the first eight characters of GetNowTime into a dashed date, e.g.
        		// "ABCDEFGH" becomes "ABCD-EF-GH". The value is read three times, once for each
        		// slice.
        		String bookingDate = LC.GetNowTime().subSequence(0, 4)+"-"+
						 LC.GetNowTime().subSequence(4, 6)+"-"+
						 LC.GetNowTime().subSequence(6, 8);
        		
        		// Relative page path for the study-room booking, with the room ID, the stored
        		// start time, today's date and the credentials; ClickerWebView receives it in the
        		// studyroomUrl extra.
        		String clickerStudyURL = "/Clicker/UserSpaceActionMobileUpdateClick/"+strClickerStudyroomID+
        				"?TimeToBooking="+strClickerStudyroomStartTime+
        				"&DateToBooking="+bookingDate+
        				"&UserId="+appUserID+
        				"&UserPass="+appUserPW;
        		
        		Intent intent2 = new Intent(this, ClickerWebView.class);
        		intent2.putExtra("searchpoint", LC.ClickerTypeStudyroomDetail);
        		intent2.putExtra("studyroomUrl", clickerStudyURL);
        		intent2.putExtra("customtitle", strinfo_study_title);
        		
        		startActivity(intent2);
        		
        		break;
        		
        	// 좌석 연장 버튼 클릭 이벤트
        	case R.id.seatExtend:
    			
				// After confirmation, beacon libraries verify presence through the Bluetooth flow;
				// others extend at once with an empty beacon ID.
				ShowAlert = new AppDialog.Builder(Main.this).setTitle(getString(R.string.extensionPopup)).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if(strinfo_beacon.equals("true"))
						{
							btWorkType = LC.ClickerTypeSeatExtend;
							BluetoothPermissionCheck();
						}
						else 
						{
							DoSeatExtend(strClickerSeatID, "");
						}
					}
		           }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener()
		           {
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.cancel();
						}
			       }).create();
			       ShowAlert.show();
				
				break;
        		
        	case R.id.wishBookIcon:
				
        		// Wish list, loan history, e-journals and my folder all follow one pattern: a
        		// login check, then LibraryWebviewConnect with a page title and a relative library
        		// path.
        		if(LC.isNullOrWhiteSpace(appUserID))
        		{
        			LoginAlert();
        		}
        		else
        		{
        			LibraryWebviewConnect(getString(R.string.wishBook), "/MyRequest");
        		}
        		
				break;
				
        	case R.id.lendHistoryIcon:
        		
        		if(LC.isNullOrWhiteSpace(appUserID))
        		{
        			LoginAlert();
        		}
        		else
        		{
        			LibraryWebviewConnect(getString(R.string.lendHistory), "/MyLibrary");
        		}
        			
        		break;
        		
        	case R.id.ejournalIcon:
	    			
	    		if(LC.isNullOrWhiteSpace(appUserID))
	    		{
	    			LoginAlert();
	    		}
	    		else
	    		{
	    			LibraryWebviewConnect(getString(R.string.ejournal), "/Erm/indexbu");
	    		}
	    			
	    		break;
	    		
        	case R.id.guideIcon:
        		
        		// The guide page is the only library shortcut here that opens without a login
        		// check.
        		LibraryWebviewConnect(getString(R.string.guide), "/Common?html=/Users/Kentech/Docs/subGuide01.cshtml");
        			
        		break;

        	case R.id.myFolderIcon:
        		
        		if(LC.isNullOrWhiteSpace(appUserID))
        		{
        			LoginAlert();
        		}
        		else
        		{
        			LibraryWebviewConnect(getString(R.string.myFolder), "/MyFolder");
        		}
        		
        		break;
        		
        	case R.id.findBtn:
        		
        		// Button search sends only the keyword; the keyboard search in onEditorAction also
        		// sends the credentials.
        		String keyword = findText.getText().toString().trim();
	    		
	    		Intent intent3 = new Intent(this, ClickerWebView.class);
	    		intent3.putExtra("searchpoint", LC.DataSearch);
	    		intent3.putExtra("customtitle", getString(R.string.search));
	    		intent3.putExtra("searchKey", keyword);
	    		startActivity(intent3);
        		
        		break;
        		
        	case R.id.readingroomTab:
        		
        		// Shows one of the seat and study-room panels and swaps the white and grey
        		// colours, so the selected tab looks raised. The tabs are clickable only after
        		// MainPageListMessg finds both bookings.
        		seatInfoLayout.setVisibility(View.VISIBLE);
        		studyroomInfoLayout.setVisibility(View.GONE);
        			
        		readingroomTab.setBackgroundColor(Color.rgb(255, 255, 255));
        		studyroomTab.setBackgroundColor(Color.rgb(133, 133, 133));

        		readingroomTab.setTextColor(Color.rgb(75, 75, 75));
        		studyroomTab.setTextColor(Color.rgb(255, 255, 255));
        		
        		break;
        		
        	case R.id.studyroomTab:
    			
        		seatInfoLayout.setVisibility(View.GONE);
        		studyroomInfoLayout.setVisibility(View.VISIBLE);
        			
        		readingroomTab.setBackgroundColor(Color.rgb(133, 133, 133));
        		studyroomTab.setBackgroundColor(Color.rgb(255, 255, 255));
        		
        		readingroomTab.setTextColor(Color.rgb(255, 255, 255));
        		studyroomTab.setTextColor(Color.rgb(75, 75, 75));
        		
        		break;
        		
        	default:
		
        		break;
		}
	}
	
	//내열람실 좌석취소
	public void ReadingCancel()
	{
		// Builds the seat-release URL by filling markers %@1, %@2 and %@3 in the server template
		// with the seat ID, user ID and encoded password.
		String g_clicker_release_reading_cancel = ((LibtechGlobal)this.getApplicationContext()).g_clicker_release_reading_cancel;
		String ReadCancel = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + g_clicker_release_reading_cancel;
		
		// Values are inserted as they are, without URL encoding, so the template must already sit
		// where they belong in the path or query.
		ReadCancel = ReadCancel.replace("%@1", strClickerSeatID);
		ReadCancel = ReadCancel.replace("%@2", appUserID);
		ReadCancel = ReadCancel.replace("%@3", appUserPW);
	
	    final ReadingCancel_AsyncTask CancelTask = new ReadingCancel_AsyncTask();
	    CancelTask.execute(ReadCancel);
	}
	
	public void DoCancelStudyRoom()
	{
		// Study-room cancel uses the same fill-and-run pattern as ReadingCancel, with its own
		// template.
		String g_clicker_studyroom_cancel = ((LibtechGlobal)getApplication()).g_clicker_studyroom_cancel;
		String ReadCancel = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + g_clicker_studyroom_cancel;
		
		// Study-room templates use bare @1, @2 and @3 markers, unlike the %@n markers in the seat
		// templates.
		ReadCancel = ReadCancel.replace("@1", strClickerStudyroomID);
		ReadCancel = ReadCancel.replace("@2", appUserID);
		ReadCancel = ReadCancel.replace("@3", appUserPW);
		
		final StudyRoomCancel_AsyncTask CancelTask = new StudyRoomCancel_AsyncTask();
	    CancelTask.execute(ReadCancel);
	}
	
	/**
	 * Builds the seat-extend request. strBeaconID is "" on the plain path and is meant to carry a
	 * beacon ID from a scan. Seven markers are filled, and the values depend on two server flags
	 * stored on the application object.
	 */
	public void DoSeatExtend(String strSeatID, String strBeaconID)
	{
		String clicker_wifi_mac_address = "";
		String clicker_token = "";
		
		// When the library flag Return_Wifi_Mac_Address is "true", %@4 carries the device MAC.
		// Otherwise, when Wi-Fi is connected, it carries the encoded SSID, and when Wi-Fi is off
		// it stays empty.
		if(((LibtechGlobal)getApplication()).Return_Wifi_Mac_Address.equals("true"))
		{
			clicker_wifi_mac_address = LC.GetWifiMacAddress(this);
		}
		else 
		{
			if(LC.CheckWifiConnection(this))
			{
				NetInfo c = new NetInfo(this);
				// The system reports SSIDs wrapped in double quotes, so the quotes are removed
				// before encoding.
				clicker_wifi_mac_address = LC.TxtEncodeer(c.getWiFiSSID().replaceAll("\"", ""));
			}
		}
		
		// 도서관 서버가 토큰 수집인지 아닌지 체크 - true 이면 수집대상임.
		if(((LibtechGlobal)getApplication()).Flag_Token_Secure.equals("true"))
		{
			// The token is sent only when the library's Flag_Token_Secure is "true"; otherwise %@7
			// becomes empty.
			clicker_token = LC.GetClickerToken(this);
		}
		
		String g_clicker_seat_extend = ((LibtechGlobal)getApplication()).g_clicker_seat_extend;
		String SeatExtend = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + g_clicker_seat_extend;
		
		SeatExtend = SeatExtend.replace("%@1", strSeatID);
		SeatExtend = SeatExtend.replace("%@2", appUserID);
		SeatExtend = SeatExtend.replace("%@3", appUserPW);
		SeatExtend = SeatExtend.replace("%@4", clicker_wifi_mac_address);
		SeatExtend = SeatExtend.replace("%@5", strBeaconID);
		// %@6 always carries the device MAC, whatever the flag chose for %@4.
		SeatExtend = SeatExtend.replace("%@6", LC.GetWifiMacAddress(this));    //단말기 UID WIFI-MAC
        SeatExtend = SeatExtend.replace("%@7", clicker_token);    //클리커 토큰
        
	    final DoSeatExtend_AsyncTask SeatExtendTask = new DoSeatExtend_AsyncTask();
	    SeatExtendTask.execute(SeatExtend);
	    
	}

	public void DoExtendStudyRoom()
	{
		String g_clicker_studyroom_extend = ((LibtechGlobal)getApplication()).g_clicker_studyroom_extend;
		String ExtendURL = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + g_clicker_studyroom_extend;
		
		ExtendURL = ExtendURL.replace("@1", strClickerStudyroomID);
		ExtendURL = ExtendURL.replace("@2", appUserID);
		ExtendURL = ExtendURL.replace("@3", appUserPW);
		
		final StudyRoomExtend_AsyncTask ExtendTask = new StudyRoomExtend_AsyncTask();
		ExtendTask.execute(ExtendURL);
	}
	
	// 클리커 내정보 불러오는 함수
	private void ReadMyInformation()
	{
	     // Clears the displayed seat fields first, so a response without seat times leaves blank
	     // labels instead of the previous seat's.
	     strSeatnumbertitle = "";
	     strSeattimetitle = "";
	     strSeatnumber = "";
	     strSeattime = "";
         
         String clicker_route = ((LibtechGlobal)getApplicationContext()).g_clicker_my_information;
	    
         // Fixed values fill markers 3 to 5; markers 1 and 2 take the current credentials, which
         // are empty after logout, so the server then answers for a logged-out user.
         clicker_route = clicker_route.replace("%@1", appUserID);
         clicker_route = clicker_route.replace("%@2", appUserPW);
         clicker_route = clicker_route.replace("%@3", "1");
         clicker_route = clicker_route.replace("%@4", "false");
         clicker_route = clicker_route.replace("%@5", "");
         
         String clickerURL = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + clicker_route;
         
 	     // The response is handled in ReadMyInformation_AsyncTask.onPostExecute, which updates the
 	     // fields and calls MainPageListMessg.
 	     final ReadMyInformation_AsyncTask clickerInfo = new ReadMyInformation_AsyncTask();
         clickerInfo.execute(clickerURL);
	}
	
	/**
	 * Rebuilds the icon grid from the current feature flags. Items are packed from slot 0 in fixed
	 * order: seat, media, study, equipment, schedule, my-booking, QR, beacon, Wi-Fi, app sign-in,
	 * locker. cnt is the item count afterwards, e.g. seat and study enabled with nothing else
	 * optional gives 4.
	 */
	public void ClickerMenuSetting()
	{
		// 배열 초기화
		for(int i=0;i<MENU_KEYS.length;i++)
		{
			// Wipes all 35 slots, so items from an earlier build do not survive a rebuild with
			// fewer flags.
			MENU_KEYS[i] = "false";
			MENU_TITLES[i] = "false";
			MENU_BADGES[i] = "";
		}
		
		// Count필요 변수
		int cnt = 0;
		
		// Study, ICON 배열 초기화
		if(strinfo_seat.equals("true"))
		{
			// The seat item shows badge "1" only while a seat number is known from the last
			// user-information response.
			MENU_KEYS[cnt] = "seat_true";
			MENU_TITLES[cnt] = strinfo_seat_title;
			
			if(LC.isNullOrWhiteSpace(strSeatnumber) == false)
				MENU_BADGES[cnt] = "1";
			
			cnt++;
		}
		if(strinfo_media.equals("true"))
		{
			MENU_KEYS[cnt] = "media_true";
			MENU_TITLES[cnt] = strinfo_media_title;
			cnt++;
		}
		if(strinfo_study.equals("true"))
		{
			MENU_KEYS[cnt] = "study_true";
			MENU_TITLES[cnt] = strinfo_study_title;
			cnt++;
		}
		if(strinfo_equipment.equals("true"))
		{
			MENU_KEYS[cnt] = "equipment_true";
			MENU_TITLES[cnt] = strinfo_equipment_title;
			cnt++;
		}
		if(strinfo_Schedule.equals("true"))
		{
			// Unlike the other items, the schedule label comes from app resources and not from the
			// server title.
			MENU_TITLES[cnt] = getString(R.string.schedule);	
			MENU_KEYS[cnt] = "schedule_true";
			MENU_BADGES[cnt] = String.valueOf(strinfo_Schedule_badge);
			cnt++;
		}
		
		// 마이클리커 및 전체 어플 셋팅 -> 배열에 기본적으로 추가되어야하는 메인 메뉴
		MENU_TITLES[cnt] = strinfo_myclicker_title;
		// My-booking and app sign-in are always added, so even with every flag off the grid has
		// two items.
		MENU_KEYS[cnt] = "myclicker_true";
		cnt++;
		
		// QR코드 값이 true일때 서버로 부터 라벨명을 받아옴.
		if(strinfo_qr.equals("true"))
		{
			MENU_KEYS[cnt] = "qrcode_true";
			MENU_TITLES[cnt] = strinfo_qrcode_title;
			cnt++;
		}
		
		// 비콘값이 true일때 서버로 부터 라벨명을 받아옴.
		if(strinfo_beacon.equals("true"))
		{
			MENU_KEYS[cnt] = "beacon_true";
			MENU_TITLES[cnt] = strinfo_beacon_title;
			cnt++;
		}
		
		// wifi Check/confirm
		if(!LC.isNullOrWhiteSpace(strinfo_wifiMenu) && strinfo_wifiMenu.equals("true"))
		{
			MENU_KEYS[cnt] = "wifi_true";
			MENU_TITLES[cnt] = strinfo_wifiMenu_title;
			cnt++;
		}
		
		MENU_TITLES[cnt] = strinfo_app_signin_title;
		MENU_KEYS[cnt] = "app_singin_true";
		cnt++;
		
		// 사물함 값이 true일때 서버로 부터 라벨명을 받아옴.
		if(strinfo_locker.equals("true"))
		{
			MENU_KEYS[cnt] = "locker_true";
			MENU_TITLES[cnt] = strinfo_locker_title;
			cnt++;
		}

		// 그리드뷰 레이아웃 크기 설정
		clickerMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));	
		
		// columnNum keeps the item count for the layout listener. "enterRow" is set to "empty"
		// here, and resizeGridView overwrites it when there are more than four items.
		if(MENU_TITLES[0] != null)
		{
			columnNum = cnt;

			// 한줄 정보 가져오기
			prefs.putSharedPreference(this, "enterRow", "empty");
			
			// 어뎁터 연결 
			clickerMenu.setAdapter(new ImageAdapter(this, MENU_KEYS, MENU_TITLES, MENU_BADGES));
		}
		
		// 그리드뷰 스크롤 막기
		clickerMenu.setOnTouchListener(new View.OnTouchListener() {
		    // Consuming ACTION_MOVE stops the grid scrolling inside the page; resizeGridView makes
		    // it tall enough to show every row instead.
		    public boolean onTouch(View view, MotionEvent me) {
		        if(me.getAction() == MotionEvent.ACTION_MOVE)
		        {
		            return true;
		        }
		        return false;
		    }
		});
		
		// The listener resizes only on its first layout pass, so the height is not multiplied
		// again on later layouts.
		clickerMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					    boolean gridViewResized = false;
					    public void onGlobalLayout() 
					    {
					        if(gridViewResized)
					            return;

					        gridViewResized = true;
					        // Passes four columns and the fifth item's key; the key is stored only
					        // when more than four items exist.
					        resizeGridView(clickerMenu, columnNum, 4, MENU_KEYS[4]);
					    }
		});

		clickerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	// Dispatches on the text in the item's hidden title view, matched against the same
	        	// key strings written into MENU_KEYS, e.g. "qrcode_true" leads to QRCheck.
	        	TextView gridviewtitle = (TextView)view.findViewById(R.id.grid_item_title_gone);
	        	
	        	if(gridviewtitle.getText().toString().equals("seat_true"))
	        		GoSeat();
	        	else if(gridviewtitle.getText().toString().equals("media_true"))
	        		ClickerWebviewConnect(LC.ClickerTypeMediaRoom, strinfo_media_title);
	        	else if(gridviewtitle.getText().toString().equals("locker_true"))
	        		ClickerWebviewConnect(LC.ClickerTypeLockerRoom, strinfo_locker_title);
	        	else if(gridviewtitle.getText().toString().equals("study_true"))
	        		ClickerWebviewConnect(LC.ClickerTypeStudyRoom, strinfo_study_title);
	        	else if(gridviewtitle.getText().toString().equals("equipment_true"))
	        		ClickerWebviewConnect(LC.ClickerTypeEquipment, strinfo_equipment_title);
	        	else if(gridviewtitle.getText().toString().equals("carrel_true")) 
	        	{
	        		if(LC.isNullOrWhiteSpace(appUserID))
	                	LoginAlert();
	        		else
	        			ClickerWebviewConnect(LC.ClickerTypeCarrel, strinfo_carrel_title);
	        	}
	        	else if(gridviewtitle.getText().toString().equals("push_true"))
	        	{
	        		if(LC.isNullOrWhiteSpace(appUserID))
		               	LoginAlert();
	        		else
	        		{
		        		Intent intent = new Intent(Main.this, MyPushList.class);
			  	        startActivity(intent);
	        		}
	        	}
	        	else if(gridviewtitle.getText().toString().equals("myclicker_true"))
	        	{
	        		if(LC.isNullOrWhiteSpace(appUserID))
		               	LoginAlert();
	        		else
	        			ClickerWebviewConnect(LC.ClickerTypeMyClicker, strinfo_myclicker_title);
	        	}
	        	else if(gridviewtitle.getText().toString().equals("schedule_true"))
	        	{
	        		ClickerWebviewConnect(LC.ClickerTypeSchedule, strinfo_schedule_title);
	        	}
	        	else if(gridviewtitle.getText().toString().equals("qrcode_true"))
	        		QRCheck();
	        	else if(gridviewtitle.getText().toString().equals("homepage_true")) {
	        		// With the external-app flag on, LC.CheckPackage returns the intent to start;
	        		// otherwise the library home page opens in ClickerWebView with the server's
	        		// intro URL.
	        		if(strinfo_flag_library_external_app.equals("true")) //기관에서 라이브러리앱 사용할 경우
		        	{		        		
	        			Intent retIntent = LC.CheckPackage(Main.this, strinfo_library_external_app, "도서관앱");
	        			startActivity(retIntent);
		        	}
		        	else
		        	{
		        		Intent retIntent = new Intent(Main.this, ClickerWebView.class);
			     		retIntent.putExtra("searchpoint", LC.ClickerTypeMyLibraryHome);
			     		retIntent.putExtra("customtitle", strinfo_library_title);
			     		retIntent.putExtra("readurl", strinfo_libraryintrourl);
			     		retIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
			     		startActivity(retIntent);
		        	}
	        	}
	        	else if(gridviewtitle.getText().toString().equals("faq_true"))
	        		ClickerWebviewConnect(LC.ClickerTypeFAQ, strinfo_faq_title);
	        	else if(gridviewtitle.getText().toString().equals("beacon_true"))
	        	{
	        		if(LC.isNullOrWhiteSpace(appUserID))
		        		LoginAlert();
	        		else 
	        		{
	        			// The beacon item goes through the same permission and Bluetooth flow as
	        			// the seat buttons, ending at BeaconBleCheck.
	        			btWorkType = LC.GoBeaconType;
	        			BluetoothPermissionCheck();
	        		}
	        	}
	        	else if(gridviewtitle.getText().toString().equals("wifi_true")) 
	        		WifiCheck();
	        	else if(gridviewtitle.getText().toString().equals("app_singin_true"))
	        		AppCheck();
	        }
		});

	}
	
	// 클리커 로그인한 대상 도서관 정보 받아오는 메소드
	public void ReadLibraryUserInformation()
	{
		// Fetches the library's settings from a fixed path on the library server; the task's
		// result handler fills the feature flags and labels and builds the grid.
		String g_clicker_confirm_library = ((LibtechGlobal)getApplicationContext()).GLOBAL_LIBRARY_URL + "/Clicker/GetClickerClientLibraryInformation";
		final ReadLibraryUserInformation_AsyncTask libraryInfo = new ReadLibraryUserInformation_AsyncTask();
		
		// The library code is copied onto the task before execute, while the task is still
		// unstarted.
		libraryInfo.strLibraryCode = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_CODE;
		libraryInfo.execute(g_clicker_confirm_library);
	}
	
	//로그인 상태 비활성화 처리
	private void SetLoginForm()
	{
		// 내부 글로벌 변수 초기화
		((LibtechGlobal)getApplication()).AppSingInCheck = false;
		
		// UI 삭제
		((LinearLayout)findViewById(R.id.seatHistoryView)).setVisibility(View.GONE);
		// Returns the screen to logged-out. AppSingInCheck is reset first, so the next login
		// repeats the app sign-in check; the seat panel and history are hidden.
		logoutBtn.setVisibility(View.GONE);
		loginText.setText(R.string.loginNotice);
		loginLayout.setVisibility(View.VISIBLE);
		linearlayoutseat.setVisibility(View.GONE);
		// With "msgDialog" set to "hidden", unchecking push later turns the service off directly
		// without the confirmation path.
		prefs.putSharedPreference(this, "msgDialog", "hidden");
		pushcheckbox.setChecked(false);
		pushcheckbox.setEnabled(false);	
		pushLayout.setVisibility(View.GONE);
		
		// Credentials are cleared before ReadMyInformation, so that refresh already runs with
		// empty ID and password.
		appUserID = "";
		appUserPW = "";
		
		ReadMyInformation();   
	}
	
	// 라이브러리 정보 불러와서 시작하는 메소드
	private void LibraryClickerInfoRead()
	{
		// 로딩창 -> 로그인 체크 + 메뉴 및 상태 체크
		mainProgressBar = (ProgressBar)findViewById(R.id.mainSetProgressBar);
		// The bar is found and shown here; handler hides it once the library response has been
		// applied.
		mainProgressBar.setVisibility(View.VISIBLE);
		
		// 네트워크 연동안될때 체크 로직
		new Thread(new Runnable()
		{
            public void run()
            {
               // The connectivity check runs off the UI thread. Failure is reported through
               // runOnUiThread, because dialogs must be built on the UI thread.
               if(!LC.GetNetworkInfo(Main.this))
               {
              	    runOnUiThread(new Runnable()
              	    {
              	    	public void run()
              	    	{
		              	    AppDialog.Builder _configBuilder = new AppDialog.Builder(Main.this).setTitle(getString(R.string.networkError)).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
						    {
						        public void onClick(DialogInterface dialog, int which)
						        {
						            // Confirming the network-error dialog closes this activity.
						            finish();
						        }
						    });
						    ShowAlert = _configBuilder.create();
						    ShowAlert.show();
              	    	}
              	    });
               }
               else
               {
            	   // 라이브러리 정보 연동
            		ReadLibraryUserInformation();
               }
            }
		}).start();
	}
	
	// 라이브러리랑 서버상 연동 체크하는 함수
	private void UserClickerUidCheck()
	{
		// Builds the registration-check URL from the server template: %@1 and %@2 take the
		// credentials, %@3 a device identifier and %@4 the platform name, the identifier and
		// platform both run through GetSpongeEncryptString.
		String g_clicker_user_uid = ((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_URL + ((LibtechGlobal)getApplication()).GLOBAL_IDCARD_INFORMATION;
		g_clicker_user_uid = g_clicker_user_uid.replace("%@1", appUserID);
		g_clicker_user_uid = g_clicker_user_uid.replace("%@2", appUserPW);
		
		String clicker_phone_number = "";
		// The phone number read from the SIM is preferred; without one the Android ID is used and
		// additionally passed through TxtEncodeer.
		if(!LC.GetUsimRead(this, "phoneNumber").equals(""))
			clicker_phone_number = LC.GetSpongeEncryptString(LC.GetUsimRead(this, "phoneNumber"));
		else
			clicker_phone_number = LC.TxtEncodeer(LC.GetSpongeEncryptString(LC.GetUsimRead(this, "androidId")));
		
		g_clicker_user_uid = g_clicker_user_uid.replace("%@3", clicker_phone_number);
		
		//android
		clicker_phone_number = LC.GetSpongeEncryptString("android");
		// The same local variable is reused for the encrypted platform name "android".
		g_clicker_user_uid = g_clicker_user_uid.replace("%@4", clicker_phone_number);
		
		// ID카드 신청여부 확인
		final UserClickerUidCheck_AsyncTask uidCheckTask = new UserClickerUidCheck_AsyncTask();
		uidCheckTask.execute(g_clicker_user_uid);
	}
	
	// 메뉴 개수에 맞게 그리드뷰 높이를 조정하는 함수
	private void resizeGridView(GridView gridView, int childCount, int rows, String gridMenuName) 
	{
		// Sets the grid height to (current height) × (row count), where the row count is
		// childCount divided by the column count, rounded up. E.g. 9 items over 4 columns gives 3
		// rows, so a grid measured 100 px tall becomes 300 px. The height measured on first layout
		// is treated as one row.
		if(childCount > 4)
		{
			prefs.putSharedPreference(this, "enterRow", gridMenuName);
		}
		
		// 그리드뷰 사이즈 변경
		int itemHeight = gridView.getHeight();
	    // The double division keeps the remainder, so 5 items give ceil(1.25) = 2 rows and not 1.
	    int rowsTemp = (int) Math.ceil((double)childCount / rows);
	    
	    ViewGroup.LayoutParams params = gridView.getLayoutParams();
	    params.height = itemHeight * rowsTemp;
	    gridView.setLayoutParams(params);
	}
	
	private void DrawCircleGraph(String strStart, String strStop)
	{
		// Draws the remaining-time ring for the current seat. Times are strings with a two-digit
		// hour at characters 8 and 9 and at least 14 characters in all; the ring shows the
		// remaining share of the booking in tenths.
		String strBtime = strStart;
        String strEtime = strStop;
        
        // An hour of "24" is rewritten to "00" with the rest kept, so CalendarFromString gets an
        // hour it accepts.
        if(strStart.substring(8, 10).equals("24") == true)
        	strBtime = strStart.substring(0,8) + "00" + strStart.substring(10, 14);
        
        if(strStop.substring(8, 10).equals("24") == true)
        	strEtime = strStop.substring(0,8) + "00" + strStop.substring(10, 14);
        
        Calendar startcal = LC.CalendarFromString(strBtime);
        Calendar endcal = LC.CalendarFromString(strEtime);
        Calendar nowcal = Calendar.getInstance();
        
    	//전체시간
		int FullTime =  Math.round((endcal.getTimeInMillis() - startcal.getTimeInMillis()) /1000 / 60);			//종료시간 - 시작시간 / 초 / 분단위 구함.
		// Both spans are whole minutes, since the long division truncates before Math.round runs.
		// A booking already past its end gives a negative remaining time.
		int ReaminTime =  Math.round((endcal.getTimeInMillis() - nowcal.getTimeInMillis()) /1000 / 60);			//종료시간 - 현재시간 / 초 / 분단위 구함.
		
		// 퍼센트 계산
		Float full = (float)FullTime;
		Float reamin = (float)ReaminTime;
		
		// 퍼센트로 바뀌는 서클 차트 로직
        ImageView outlineImageView = (ImageView)findViewById(R.id.outlineImageView);
        ImageView ImageView1 = (ImageView)findViewById(R.id.graphImageview);
        ImageView ImageView2 = (ImageView)findViewById(R.id.backgroundImageView);
        ImageView ImageView3 = (ImageView)findViewById(R.id.inlineImageview);
        
        
        // Four separate 100 dp bitmaps, one per stacked ImageView: progress arc, full coloured
        // ring, outer line and inner line.
        Bitmap backgroundBitmap = Bitmap.createBitmap(dpToPx(this, 100), dpToPx(this, 100), Bitmap.Config.ARGB_8888);
	        
        Bitmap backgroundBitmap2 = Bitmap.createBitmap(dpToPx(this, 100), dpToPx(this, 100), Bitmap.Config.ARGB_8888);
        Bitmap backgroundBitmap3= Bitmap.createBitmap(dpToPx(this, 100), dpToPx(this, 100), Bitmap.Config.ARGB_8888);
        Bitmap backgroundBitmap4 = Bitmap.createBitmap(dpToPx(this, 100), dpToPx(this, 100), Bitmap.Config.ARGB_8888);
        
        Canvas t1Canvas = new Canvas(backgroundBitmap);
        Canvas t2Canvas = new Canvas(backgroundBitmap2);
        Canvas t3Canvas = new Canvas(backgroundBitmap3);
        Canvas t4Canvas = new Canvas(backgroundBitmap4);
        
    	// 남은 시간 비율 계산
		float percentage = Float.parseFloat(String.format("%.1f",reamin/full*10).replace( ",", "." ));
		// The share is rounded to tenths through a one-decimal string; the comma-to-dot replace
		// lets parseFloat read locales that print a decimal comma. E.g. 30 of 120 minutes left
		// gives 2.5, so the sweep is 90 degrees.
		float tsweepAngle = Math.abs((percentage*36));
        
	    Paint lPaint = new Paint();
	    lPaint.setAntiAlias(true);
	    lPaint.setStyle(Paint.Style.STROKE);
	    lPaint.setStrokeWidth(fDpToPx(this, 1));
	    lPaint.setAlpha(0);
	    lPaint.setColor(Color.rgb(150, 60, 186));
	    
	    Paint bPaint = new Paint();
	    bPaint.setAntiAlias(true);
	    bPaint.setStyle(Paint.Style.STROKE);
	    bPaint.setStrokeWidth(fDpToPx(this, 11));
	    bPaint.setAlpha(0);
	    bPaint.setColor(Color.rgb(253, 205, 2));
	    
	    Paint gPaint = new Paint();
	    gPaint.setAntiAlias(true);
	    gPaint.setStyle(Paint.Style.STROKE);
	    gPaint.setStrokeWidth(fDpToPx(this, 11));
	    gPaint.setAlpha(0);
	    gPaint.setColor(Color.rgb(254, 252, 244));
	    
	    Paint sbsPaint = new Paint();
	    sbsPaint.setAntiAlias(true);
	    sbsPaint.setStyle(Paint.Style.STROKE);
	    sbsPaint.setStrokeWidth(fDpToPx(this, 1));
	    sbsPaint.setAlpha(0);
	    sbsPaint.setColor(Color.rgb(150, 60, 186));
	    
	    // 그래프 캔버스 (좌, 상, 우, 하)
	    RectF rectF = new RectF(dpToPx(this, 18),dpToPx(this, 10),dpToPx(this, 84),dpToPx(this, 75));
	    RectF brectF = new RectF(dpToPx(this, 18),dpToPx(this, 10),dpToPx(this, 84),dpToPx(this, 75));
	    RectF lrectF2 = new RectF(dpToPx(this, 12),dpToPx(this, 4) ,dpToPx(this, 90),dpToPx(this, 81));
	    RectF lrectF3 = new RectF(dpToPx(this, 24),dpToPx(this, 16),dpToPx(this, 78),dpToPx(this, 70));
	    
	    // All arcs start at -90 degrees, the top. The pale arc covers 360 minus the sweep over the
	    // full yellow ring; with 90 degrees left, it covers 270 degrees and 90 degrees of yellow
	    // stay visible.
	    t1Canvas.drawArc(rectF, -90, 360-tsweepAngle, false, gPaint);
	    t2Canvas.drawArc(brectF, -90, 360, false, bPaint);
	    t3Canvas.drawArc(lrectF2, -90, 360, false, lPaint);
	    t4Canvas.drawArc(lrectF3, -90, 360, false, sbsPaint);
	    
	    ImageView1.setImageBitmap(backgroundBitmap);
	    ImageView2.setImageBitmap(backgroundBitmap2);
	    outlineImageView.setImageBitmap(backgroundBitmap3);
	    ImageView3.setImageBitmap(backgroundBitmap4);
	    
	    TextView txtview = (TextView)findViewById(R.id.spareTime);
	    // The label shows the whole remaining minutes followed by "분\n남음".
	    txtview.setText((ReaminTime)+"분\n남음");
	}
	
	/**
	 * Uses the horizontal physical dpi and not the density bucket, e.g. 100 dp at 320 xdpi gives
	 * 200 px.
	 */
	public static int dpToPx(Context con, int dp) {
 	    float px = dp * (con.getResources().getDisplayMetrics().xdpi / 160f);

 	   return Math.round(px);
	}

	/**
	 * Same conversion for stroke widths; the result is rounded to whole pixels although the return
	 * type is float.
	 */
	public static float fDpToPx(Context con, float dp) {
 	    float px = dp * (con.getResources().getDisplayMetrics().xdpi / 160f);

 	   return Math.round(px);
	}
	
	/**
	 * Keyboard search: only IME_ACTION_SEARCH opens the search page, and, unlike the button path,
	 * this one also sends the credentials.
	 */
	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2)
	{
		final EditText findText = (EditText)findViewById(R.id.findTxt);
		String keyword = findText.getText().toString().trim();
	    
		if (arg1 == EditorInfo.IME_ACTION_SEARCH)
	    {
    		Intent intent3 = new Intent(this, ClickerWebView.class);
    		intent3.putExtra("searchpoint", LC.DataSearch);
    		intent3.putExtra("customtitle", getString(R.string.search));
    		intent3.putExtra("searchKey", keyword);
    		intent3.putExtra("userid", appUserID);
    		intent3.putExtra("userpw", appUserPW);
    		startActivity(intent3);
	    }
		
		// Returning false leaves the editor's own handling of the action in place.
		return false;
	}
	
	// 권한이 없으면 요청하고, 카메라 권한이 있으면 QR 읽기 화면으로 이동
	public void permissionCheck(String strPermission) {
		// Requests a missing permission with code 1000; when it is already granted and it is the
		// camera, the QR reader opens at once.
		if (checkSelfPermission(strPermission) == PackageManager.PERMISSION_DENIED)
			requestPermissions(new String[]{strPermission}, 1000);
		else 
		{	
			if(strPermission.toLowerCase().equals("android.permission.camera"))
			{
				Intent read = new Intent(Main.this, ClickerQrRead.class);
				startActivity(read);
			}
		}
	}

	// 권한 체크
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults)
	{
		// Every request in this class uses code 1000, so the first requested permission name tells
		// the flows apart. permission stays true only if no result is DENIED.
		if (requestCode == 1000 && permissions.length > 0) 
		{
			String strUnpermittedKind = "";
			String strUnpermittedList = "";
			
			boolean permission = true;
			for (int i = 0; i < grantResults.length; i++) {
				// Denied names are joined with commas, e.g. a denied location and a denied
				// Bluetooth permission give "locationName,bluetoothName"; the list is read later
				// to label the dialog.
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					if(!LC.isNullOrWhiteSpace(strUnpermittedList))
						strUnpermittedList += ",";
						
					strUnpermittedList += permissions[i];// 사용자가 거절한 권한 리스트
					permission = false;// 하나라도 거부한다면.
				}
			}
			
	        // Camera: open the QR reader when granted, otherwise explain why QR scanning cannot
	        // run.
	        if(permissions[0].toLowerCase().contains("camera")) // 카메라 권한 요청
	        {
				if (permission)
				{
					Intent read = new Intent(Main.this, ClickerQrRead.class);
					startActivity(read);
				} 
				else 
				{
					LC.ClickerConfirmDialog(Main.this, getString(R.string.permissionCamera));
				}
	        }
	        else if(permissions[0].toLowerCase().contains("notification")) // 알림 권한 요청
	        {
				// Notification denial is stored as "pushPermissionCheck" = "ok", so onCreate stops
				// asking. A grant stores nothing, since checkSelfPermission already skips the
				// request next time.
				if (!permission)
				{
					LC.ClickerConfirmDialog(Main.this, getString(R.string.permissionPush));
					prefs.putSharedPreference(this, "pushPermissionCheck", "ok");
				}
	        }
			else if(permissions[0].toLowerCase().contains("location") || permissions[0].toLowerCase().contains("bluetooth"))
			{
				// Granted location and Bluetooth continue into BluetoothConnectCheck. On denial
				// btPermission is false, so that check's fallback path runs.
				if(permission)
				{
					btPermission = true;	// 권한 요청해서 OK 받음.
					BluetoothConnectCheck();
				}
				else
				{
					// 위치 권한 요청
				    if(strUnpermittedList.toLowerCase().contains("location"))
				    	strUnpermittedKind = "위치";
				    
				    // 블루투스 권한 요청
				    if(strUnpermittedList.toLowerCase().contains("bluetooth"))
				    {
				    	// The label lists every denied kind, e.g. both denied gives "위치, 근처 기기"
				    	// (location, nearby devices).
				    	if(!LC.isNullOrWhiteSpace(strUnpermittedKind))
				    		strUnpermittedKind += ", ";
				    	
				    	strUnpermittedKind += "근처 기기";
				    }
				    
				    btPermission = false;
				    
					// The dialog is skipped if the activity is closing, since a dialog cannot be
					// shown on a finishing window.
					if(!isFinishing())
					{
						new AppDialog.Builder(Main.this).setTitle(strUnpermittedKind+" 권한을 허용하지 않아 비콘을 스캔할 수 없습니다.\n휴대폰 설정 → 애플리케이션 관리 → "+
								((LibtechGlobal)getApplication()).GLOBAL_LIBRARY_NAME +" → 권한 → 해당 항목을 허용해주시기 바랍니다.").setPositiveButton("설정으로 이동", 
								new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								 LC.GoAppSettingView(Main.this);
							}
				        }).setNegativeButton("닫기", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Closing the dialog still calls BluetoothConnectCheck; with
								// btPermission false it goes to NoBeaconProcess, so the user's
								// action still happens without beacons.
								BluetoothConnectCheck();
								dialog.cancel();
							}
				        }).create().show();
					}
				}
			}
		}
	}
	
	/************************
	 * Beacon Method
	 ************************/
	public void BluetoothPermissionCheck()          //블루투스 권한 체크
    {
        // First step of the beacon flow. LC.IsAllowedLocationPermission returns "ok" or a comma
        // list of the permissions still missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
        	String strRet;
        	
        	strRet = LC.IsAllowedLocationPermission(this);
			
			if(strRet.equals("ok"))
			{
				btPermission = true;
				BluetoothConnectCheck();
			}
			else
			{
				btPermission = false;// 거부한 상태로 설정
				
				// The comma list is split straight into the request array, e.g. "a,b" asks for
				// both at once.
				requestPermissions(strRet.split(","), 1000);
			}
        }
        else
        {
        	// Before API 23 permissions are granted at install, so the flow continues as if
        	// granted.
        	btPermission = true;	// M이하 버전은 허용한 것으로 고려하기 때문에.
        	BluetoothConnectCheck();
        }
    }

    /**
     * Second step: with permission, make sure Bluetooth is on and go to BeaconProcess; without it,
     * go to NoBeaconProcess. A SecurityException from the adapter, raised when permissions are
     * revoked at runtime, shows a toast and ends the flow.
     */
    public void BluetoothConnectCheck()          //블루투스 연결 상태 체크
    {
    	try
    	{
    		if(btPermission) 
    		{
	            // A state of turning off counts as off, so the user is asked to enable it in both
	            // cases.
	            if (adapter.getState() == BluetoothAdapter.STATE_TURNING_OFF || adapter.getState() == BluetoothAdapter.STATE_OFF) 
	            {
	                new AppDialog.Builder(this).setTitle(getString(R.string.checkBluetoothConn)).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
	                {
	                    public void onClick(DialogInterface dialog, int which)
	                    {
	                        // BeaconProcess is called right after the enable request, without
	                        // waiting for the adapter to report STATE_ON.
	                        adapter.enable();
	                        BeaconProcess();
	                    }
	                }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener()
	                {
	                    @Override
	                    public void onClick(DialogInterface arg0, int arg1)
	                    {
	                        NoBeaconProcess();
	                        arg0.cancel();
	                    }
	                }).create().show();
	            } 
	            else
	            {
	            	BeaconProcess();
	            }
	        }
	    	else
	    		NoBeaconProcess();

    	}catch(SecurityException se)
    	{
    		
    		// 실수로 권한 해제해놓고 실행했을 경우 발생함.
    		LC.clickerToast(this, "다시 실행해보시기 바랍니다.");
    			
    	}
        
    }
    
    /**
     * Final step of the beacon flow. On API 28 and later the GPS provider must be enabled;
     * otherwise a notice is shown and NoBeaconProcess runs.
     */
    public void BeaconProcess()
    {
    	LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
    	boolean isServicePermitted = false;

    	// Before API 28 location services are not checked, so the flow always continues.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
    	{
    		// Android P 버전 이후에서는 GPS사용을 모두 허용해야함.
    		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    			isServicePermitted = true;
    	}
    	else
    	{
    		isServicePermitted = true;
    	}
    	

    	if(isServicePermitted == false)
    	{
    		new AppDialog.Builder(this).setTitle("안드로이드 파이(9.0) 버전 이상은 위치서비스를 활성화한 후에 비콘 스캔이 가능합니다.")
    		.setPositiveButton("확인", new DialogInterface.OnClickListener()
    		{
    			public void onClick(DialogInterface dialog, int which)
    			{
    				NoBeaconProcess();
    			}
    		}).create().show();
    	}
    	else
    	{
    		// The target screen opens 1.5 seconds later, on a Handler bound to the main thread.
    		new Handler().postDelayed(new Runnable()
    		{
				@Override
				public void run()
				{
		    		Intent intent = null;
		        	
		        	// GoBeaconType opens the beacon check screen with the server's beacon label.
		        	// Every other work type opens the BLE seat scan.
		        	if(btWorkType.equals(LC.GoBeaconType))
		        	{
		        		intent = new Intent(Main.this, BeaconBleCheck.class);
			            intent.putExtra("title", strinfo_beacon_title);
		        	}
		        	else
		        	{
		        		intent = new Intent(Main.this, SeatListBleScan.class);
		        		
		        		// Favorite and previous seats are sent as a seat-information request with
		        		// their own seat ID; other types pass btWorkType through with the current
		        		// seat ID.
		        		if(btWorkType.equals(LC.favoriteSeatType) || btWorkType.equals(LC.beforeSeatType))
		        		{
		        			intent.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
		        			
		        			if(btWorkType.equals(LC.favoriteSeatType))
		        				intent.putExtra("id", strinfo_favorite_seat_id);
		        			else
		        				intent.putExtra("id", strinfo_before_seat_id);
		        		}
		        		else
		        		{
		        			intent.putExtra("searchpoint", btWorkType);
		        			intent.putExtra("id", strClickerSeatID);
		        		}
		        		
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		        	}
		        	
		            // Every beacon screen receives the latest gate-confirmation status from the
		            // user-information response.
		            intent.putExtra("gateconfirm", gateconfirm_status);
		            startActivity(intent);
				}
    		}, 1500);
    	}
    }
    
    /**
     * Fallback without beacons for each btWorkType: the seat information page, an immediate extend
     * with an empty beacon ID, or the favorite or previous seat page. GoBeaconType has no branch,
     * so nothing happens for it.
     */
    public void NoBeaconProcess()
    {
    	if(btWorkType.equals(LC.ClickerTypeMySeatInformation))
    	{
    		Intent intent = new Intent(this, ClickerWebView.class);
	        intent.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
	        intent.putExtra("id", strClickerSeatID);
	        startActivity(intent);
    	}
    	else if(btWorkType.equals(LC.ClickerTypeSeatExtend))
    	{
    		DoSeatExtend(strClickerSeatID, "");
    	}
    	else if(btWorkType.equals(LC.favoriteSeatType) || btWorkType.equals(LC.beforeSeatType))
    	{
    		Intent intent = new Intent(this, ClickerWebView.class);
	        intent.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
	        
    		if(btWorkType.equals(LC.favoriteSeatType))
				intent.putExtra("id", strinfo_favorite_seat_id);
			else
				intent.putExtra("id", strinfo_before_seat_id);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
    		startActivity(intent);
    	}
    }
    
    /**
     * "en" and "es" get their own locale; any other value, empty included, falls back to "ko".
     */
    public void setLanguageType()
    {
    	languageCode = prefs.getSharedPreference(this, "lancode");
    	
    	if(languageCode.equals("en"))
    		LC.setLocale(this, "en");
    	else if(languageCode.equals("es"))
    		LC.setLocale(this, "es");
    	else
    		LC.setLocale(this, "ko");
    }
    
    /**
     * Wires the drawer's language, update, feedback and push controls and shows the app version.
     * It must run after UiInit, which attaches the drawer layout these views belong to.
     */
    public void SideMenuInit()
    {
    	//언어변경 메뉴 처리
	 	RelativeLayout languageLayout = (RelativeLayout)findViewById(R.id.selectLanguageLayout);
	 	languageLayout.setOnClickListener(this);
	 	
	 	//현재 언어 셋팅
	 	TextView txtLanguageType = (TextView)findViewById(R.id.txtLanguageType);
	 	
	 	// Only "en" shows the English label; every other code shows the Korean one.
	 	if(languageCode.equals("en"))
	 		txtLanguageType.setText(R.string.english);
	 	else 
	 		txtLanguageType.setText(R.string.korean);
	 	
	 	//어플 업데이트 메뉴 처리
	 	RelativeLayout upgradeLayout = (RelativeLayout)findViewById(R.id.upgradeLayout);
	 	upgradeLayout.setOnClickListener(this);
	 	
	 	//문의 메일 메뉴 처리
	 	RelativeLayout callLayout = (RelativeLayout)findViewById(R.id.callLayout);
	 	callLayout.setOnClickListener(this);
	 	
	 	//푸시키기 메뉴 처리
	 	pushLayout = (LinearLayout)findViewById(R.id.pushLayout);
	 	
	 	pushcheckbox = (CheckBox) findViewById(R.id.PushCheck);
	 	
        // The checkbox mirrors preference "push" only when logged in: any value other than "false"
        // means checked. Logged-out users get a disabled box.
        if(!appUserID.equals("")) // 로그인 되어있는 상태
        {
        	if(prefs.getSharedPreference(this, "push").equals("false"))
        		pushcheckbox.setChecked(false);
        	else
        		pushcheckbox.setChecked(true);
        }
        else
        {
        	pushcheckbox.setEnabled(false);
        }
		
        pushcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                switch (buttonView.getId())
                {
                    case R.id.PushCheck:
                        
                    	// Checking subscribes through PushCheck with "add"; unchecking takes one
                    	// of two paths, picked by the "msgDialog" preference.
                    	if (isChecked)
                            pushMsg.PushCheck(Main.this, "add");
                        else
                        {
                        	// After logout, SetLoginForm sets "msgDialog" to "hidden", so
                        	// unchecking calls PushService(false) directly; otherwise PushCheck
                        	// with "cancle" handles it.
                        	if(prefs.getSharedPreference(Main.this, "msgDialog").equals("hidden"))
                        		pushMsg.PushService(Main.this, false);
                        	else
                        		pushMsg.PushCheck(Main.this, "cancle");
                        }
                        
                    	break;
                }
            }
        });

        
        TextView txtVerNow = (TextView)findViewById(R.id.txtVerNow);
        
        // 안드로이드 어플 버전을 텍스트로 나타냅니다.
        String versionText = LC.GetMyPhoneVersion(this);
        // The version string needs at least eight characters and is shown as 4.2.2 groups, e.g.
        // "12345678" becomes "1234.56.78".
        versionText = versionText.substring(0, 4)+"."+versionText.substring(4, 6)+"."+versionText.substring(6, 8);
        txtVerNow.append(" "+versionText);
        
        // Receives the delayed message 0 from onKeyDown and closes the two-second double-back
        // window.
        backHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if(msg.what == 0)
					mFlag = false;
			}
		};
    }
    
    //로그인되지 않은 사용자가 내정보를 보거나 접근할경우 체크
    public void LoginAlert()
    {
    	// Opens the settings drawer, where the login form lives, marks it open for onKeyDown, then
    	// prompts for login.
    	mSlidingMenu.toggleRightDrawer();
    	sideMenuOpen = false;
    	
    	LC.clickerToast(this, "로그인 후 이용하시기 바랍니다."); 
    }
    
    // 시트클릭시 열람실로 이동하는  함수입니다.
    public void GoSeat()
    {
    	// Opens the room list with the server's seat label, the gate status and the beacon flag,
    	// so that screen can pick its own check-in path.
    	Intent intent = new Intent(this, ClickerRooms.class);
        intent.putExtra("title", strinfo_seat_title);
        intent.putExtra("searchpoint", LC.ClickerTypeReadingRoom);
        intent.putExtra("gateconfirm", gateconfirm_status);
        intent.putExtra("beaconYN", strinfo_beacon);
        startActivity(intent);
    }
    
    // 라이브러리 웹뷰 접속하는 함수입니다.
    public void LibraryWebviewConnect(String strTitle, String strURL)
    {
    	// The url extra is a library path relative to the site, e.g. "/MyFolder"; searchpoint
    	// LibraryLink tells ClickerWebView how to read it.
    	Intent intent = new Intent(this, ClickerWebView.class);
  		intent.putExtra("searchpoint", LC.LibraryLink);
  		intent.putExtra("customtitle", strTitle);
  		intent.putExtra("url", strURL);
        startActivity(intent);
    }
    
    // 클리커화면 연결 시켜주는 함수
    public void ClickerWebviewConnect(String strSearchPoint, String strTitle)
    {
        // Opens a booking page of type strSearchPoint, titled with the server's label.
        Intent readCount = new Intent(this, ClickerWebView.class);
        readCount.putExtra("searchpoint", strSearchPoint);
        readCount.putExtra("customtitle", strTitle);
        startActivity(readCount);
    }
    
    /**
     * App sign-in management needs a login; logged-out users get the drawer and toast.
     */
    public void AppCheck()
	{
    	if(LC.isNullOrWhiteSpace(appUserID)) 
    		LoginAlert(); 
    	else 
    	{
    		Intent read = new Intent(this,AppRequestCancleManage.class);
    		startActivity(read);
    	}
	}
	
	/**
	 * From API 23 the camera permission is checked at runtime, and a grant continues in
	 * permissionCheck or onRequestPermissionsResult; older versions open the reader directly.
	 */
	public void QRCheck()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			permissionCheck(Manifest.permission.CAMERA); // 카메라 권한체크
        }
        else
		{
			Intent read = new Intent(Main.this, ClickerQrRead.class);
			startActivity(read);
        }
	}
	
	// 좌석 근접인식 (WIFI)
	public void WifiCheck()
	{
		if(LC.isNullOrWhiteSpace(appUserID))
			LoginAlert();
		else
		{
			// LC.DoWifiConfirmMenu runs its Wi-Fi check for the current seat and returns the
			// dialog text; confirming refreshes the seat data.
			ShowAlert = new AppDialog.Builder(Main.this).setTitle(LC.DoWifiConfirmMenu(Main.this, strClickerSeatID)).setPositiveButton("확인", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	ShowAlert.cancel();
	            	ReadMyInformation();
	            }
	        }).create();
	    	
	    	ShowAlert.show();
		}
	}
	
	/**
	 * Back closes an open drawer first; otherwise it takes two presses within two seconds to
	 * leave. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// When the drawer is open, Back only closes it.
			if(!sideMenuOpen) // 셋팅 메뉴 열려있었다면 창 닫기
        	{
        		mSlidingMenu.toggleRightDrawer();
        		sideMenuOpen = true;
        	}
        	else 
        	{
		        // The first press arms mFlag and posts message 0 in 2000 ms; backHandler clears
		        // the flag then, so a later press starts over.
		        if(!mFlag)
		        {
		        	LC.clickerToast(this, "'뒤로' 버튼 한번 더 누르면 종료됩니다.");
		        	mFlag = true;
		        	backHandler.sendEmptyMessageDelayed(0, 2000);
		        }
		        else
		        {
		        	// The second press sends the task to the background and calls LC.Exit, then
		        	// lets the superclass handle the key.
		        	moveTaskToBack(true);
		        	LC.Exit();
		        	return super.onKeyDown(keyCode, event);
		        }
        	}
			
			// Returning without calling super stops the default Back action (finishing this
			// activity) for the drawer and first-press cases.
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Seat-release request. All tasks in this class share one pattern: fetch JSON in the
	 * background, return null on any error, and read "l_communication_status" on the UI thread,
	 * where "0" means success.
	 */
	private class ReadingCancel_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	// Exceptions are only logged, so a network or parse error reaches onPostExecute as
		    	// a null result.
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	String str_communication_status = "";
		 	
		 	try
		 	{	
		 		// A null result shows the failure dialog. A response without the status key shows
		 		// nothing at all.
		 		if(result != null)
				{
			    	if(!(result.isNull("l_communication_status")))
			    	{	
			    		str_communication_status = result.getString("l_communication_status");
			    		
			    		// On success the library information, and with it the menu grid and seat
			    		// badge, is reloaded, and a confirmation toast is shown.
			    		if(str_communication_status.equals("0"))
			    		{	    			
			    			LibraryClickerInfoRead();
			    			LC.clickerToast(Main.this,getString(R.string.seatCancelOk));
			    		}
			    		else
			    			LC.ClickerConfirmDialog(Main.this, getString(R.string.seatCancelFail));
			    	}
		 		}
		 		else
		 			LC.ClickerConfirmDialog(Main.this, getString(R.string.seatCancelFail));
		 	}
		 	catch (JSONException e)
		 	{
		 		LC.ClickerConfirmDialog(Main.this, getString(R.string.seatCancelFail));
		 	}
	    }
	}
	
	/**
	 * Study-room cancel. Its response uses other keys: "l_status" for the result code and "l_msg"
	 * for the error text.
	 */
	private class StudyRoomCancel_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	try
		 	{	
		 		if(result != null)
				{
		 			// get throws JSONException when "l_status" is missing, so the catch below
		 			// shows the failure dialog.
		 			final String str_communication_status = result.get("l_status").toString();
	    			String str_communication_message = "";
	    			
	    			if(str_communication_status.equals("0"))
	    				str_communication_message = getString(R.string.seatCancelOk);
	    			else
	    				str_communication_message = result.getString("l_msg");
	    			
	    			final String msg = str_communication_message;
	    			
		    		AppDialog.Builder builder = new AppDialog.Builder(Main.this);
					builder.setTitle(msg).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
					{
			  			@Override
						public void onClick(DialogInterface dialog, int which)
			  			{
			  				ShowAlert.cancel();
			  				
				  			// Only a successful cancel refreshes the user data, and only once the
				  			// dialog is confirmed.
				  			if(str_communication_status.equals("0"))
				  			{
				  				ReadMyInformation();
				  			}
			  			}
			        });
					
					ShowAlert = builder.create();
					ShowAlert.show();
		 		}
		    	else
		    		LC.ClickerConfirmDialog(Main.this, getString(R.string.seatCancelFail));
		 	}
		 	catch (JSONException e)
		 	{
		 		LC.ClickerConfirmDialog(Main.this, getString(R.string.seatCancelFail));
		 	}
	    }
	}
	
	/**
	 * Seat extend. Any exception while reading the response, not only JSONException, ends in the
	 * failure dialog.
	 */
	private class DoSeatExtend_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	String str_communication_status = "";
		 	String str_communication_message = "";
		 	
		 	try
		 	{	
		 		if(result != null)
				{
			    	if(!(result.isNull("l_communication_status")))
			    	{
			    		str_communication_status = result.getString("l_communication_status");

			    		if(str_communication_status.equals("0"))
			    			str_communication_message = getString(R.string.extendOk);
			    		else {
			    			// Server error text may hold HTML line breaks and span end tags: both
			    			// spellings of the break become newlines and "</span>" is removed.
			    			// Opening span tags stay in the text.
			    			str_communication_message = result.getString("l_communication_message").replace("<br />", "\n").replace("<br/>", "\n").replace("</span>", "");
			    		}
			    		
			    		AppDialog.Builder builder = new AppDialog.Builder(Main.this);
		    			builder.setTitle(str_communication_message).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
		    			{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								ShowAlert.cancel();
							}
		    			});
		    					
					    ShowAlert = builder.create();
					    ShowAlert.show();
			    	}
		 		}
			    else
			    	LC.ClickerConfirmDialog(Main.this, getString(R.string.extendFail));
		 	}
		 	catch (Exception e)
		 	{
		 		// Catching Exception also covers unexpected value types in the response.
		 		LC.ClickerConfirmDialog(Main.this, getString(R.string.extendFail));
		 	}
	    }
	}
	
	/**
	 * Study-room extend: same status keys as the seat extend, but it refreshes the user data after
	 * a success.
	 */
	private class StudyRoomExtend_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	String str_communication_status = "";
		 	String str_communication_message = "";
		 	
		 	try
		 	{	
		 		if(result != null)
				{
			    	if(!(result.isNull("l_communication_status")))
			    	{
			    		str_communication_status = result.getString("l_communication_status");
			    		
			    		if(str_communication_status.equals("0"))
			    			str_communication_message = getString(R.string.extendOk);
			    		else
			    			str_communication_message = result.getString("l_communication_message");
			    		
			    		final String msg = str_communication_message;
			    		final String status = str_communication_status;
			    		
			    		AppDialog.Builder builder = new AppDialog.Builder(Main.this);
		    			builder.setTitle(msg).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
		    			{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								ShowAlert.cancel();
								
								// The status is copied into a final local so the dialog listener
								// can read it.
								if(status.equals("0"))
									ReadMyInformation();
							}
		    			});
		    					
					    ShowAlert = builder.create();
					    ShowAlert.show();
			    	}
		 		}
			    else
			    	LC.ClickerConfirmDialog(Main.this, getString(R.string.extendFail));
		 	}
		 	catch (JSONException e)
		 	{
		 		LC.ClickerConfirmDialog(Main.this, getString(R.string.extendFail));
		 	}
	    }
	}
	
	/**
	 * Fetches the user's current seat and study-room state and writes it into the fields that
	 * MainPageListMessg displays. Only status "0" updates anything; a null result or a JSON error
	 * shows a toast.
	 */
	private class ReadMyInformation_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	String str_communication_status = "";
		 	String str_Btime = "";
		 	String str_ETime = "";
		 	String strBookerName = "";
		 	
		 	try
		 	{	
		 		if(result != null)
				{
		    		if(!(result.isNull("l_communication_status")))
		    		{	
		    		    str_communication_status = result.getString("l_communication_status");
		    		    
		    		    if(str_communication_status.equals("0"))
		    		    {   		        	
			    		    // When the favorite flag is present, the favorite and previous seat
			    		    // IDs are updated only if their own keys are present, so missing keys
			    		    // keep the earlier values.
			    		    if(!(result.isNull("g_clicker_l_flag_clicker_favorite")))
			    		    {
			    		    	strinfo_favorite_before_seat = result.getString("g_clicker_l_flag_clicker_favorite");
			    		    	
			    		    	if(!(result.isNull("g_clicker_user_l_favorite_seat_id")))
			    		    		strinfo_favorite_seat_id = result.getString("g_clicker_user_l_favorite_seat_id");
			    		    	
			    		    	if(!(result.isNull("g_clicker_user_l_before_seat_id")))
			    		    		strinfo_before_seat_id = result.getString("g_clicker_user_l_before_seat_id");
			    		    }
			    		    else
			    		    	strinfo_favorite_before_seat = "false";
			    		    
			    		    // The extend button's visibility follows the server flag, and the
			    		    // button is wired only when it is shown.
			    		    if(!(result.isNull("g_clicker_l_flag_clicker_button_extend")))
			    		    {
			    		    	strinfo_extend_btn = result.getString("g_clicker_l_flag_clicker_button_extend");
			    		    	TextView btnExtend = (TextView)findViewById(R.id.seatExtend);
			    		    	
			    		    	if(strinfo_extend_btn.equals("true"))
			    		    	{
			    		    		btnExtend.setVisibility(View.VISIBLE);
			    		    		btnExtend.setOnClickListener(Main.this);
			    		    	}
			    		    	else
			    		    		btnExtend.setVisibility(View.GONE);
			    		    }
			    		    else
			    		    {
			    		    	strinfo_extend_btn = "false";
			    		    }
			    		    
			    		    // Stores the repeat-cancel flag and message for the seat cancel
			    		    // dialog; both are reset when the flag is missing.
			    		    if(!(result.isNull("g_clicker_l_flag_repeat_cancel_seat"))) //좌석 반복 취소 안내 메시지 유무
			    		    {
			    		    	strinfo_flag_repeat_cancel_seat = result.getString("g_clicker_l_flag_repeat_cancel_seat");
			    		    	
			    		    	if(!(result.isNull("g_clicker_l_repeat_cancel_seat_message"))) //좌석 반복 취소 안내 메시지
			    		    	{
			    		    		strinfo_repeat_cancel_seat_msg = result.getString("g_clicker_l_repeat_cancel_seat_message");
			    		    	}
			    		    	else
			    		    		strinfo_repeat_cancel_seat_msg = "";
			    		    }
			    		    else
			    		    {
			    		    	strinfo_flag_repeat_cancel_seat = "false";
			    		    	strinfo_repeat_cancel_seat_msg = "";
			    		    }
			    		    
			    		    // Gate유무 체크
			    		    TextView txtGateStatus = (TextView)findViewById(R.id.gatestatus);
			    		    TextView txtGateNotice = (TextView)findViewById(R.id.confirmNoticeTxt);
			    		    
			    		    // Status "1" means gate confirmation is still needed: a red notice
			    		    // appears. Any other value hides both the notice and its help text.
			    		    if(!(result.isNull("l_clicker_user_status_need_gateconfirm")))
			    		    {
			    		    	//Gate유무 체크
			    		    	gateconfirm_status = result.get("l_clicker_user_status_need_gateconfirm").toString();
			    		    
			    		    	if(gateconfirm_status.equals("1"))
			    		    	{
			    		    		txtGateStatus.setTextColor(Color.parseColor("#fd0000"));
			    		    		txtGateStatus.setText("( "+ getString(R.string.gateCheck) +" )");
			    		    		txtGateStatus.setVisibility(View.VISIBLE);
			    		    	}
			    		    	else
			    		    	{
			    		    		txtGateStatus.setVisibility(View.GONE);
			    		    		txtGateNotice.setVisibility(View.GONE);
			    		    	}
			    		    }
			    		    
			    		    // "l_clicker_user_status_open" is required: getString throws if it is
			    		    // missing, and the catch shows the data-error toast.
			    		    String strStatus = result.getString("l_clicker_user_status_open");
			    		    
			    		    // 메인 리스트 데이터 처리
			    		    if(strStatus.equals("1"))
			    		    {
			    		    	// The room name can be the literal text "null", in which case the
			    		    	// general status text is used instead.
			    		    	if(!result.get("l_clicker_user_status_seat_room_name").toString().equals("null"))
			    		    		strRoomname = result.getString("l_clicker_user_status_seat_room_name");
			    		    	else 
			    		    		strRoomname = result.getString("l_clicker_user_status");
			    		    	
			    		    	str_Btime = result.getString("l_clicker_user_status_seat_time_start");
			    		    	str_ETime = result.getString("l_clicker_user_status_seat_time_stop");
			    		    	
			    		    	// The ring is drawn only when both times are real values and not
			    		    	// the text "null".
			    		    	if(!str_Btime.equals("null") && !str_ETime.equals("null"))
		        					DrawCircleGraph(str_Btime, str_ETime);
			    		    	strClickerSeatID = result.getString("l_clicker_user_status_seat_id");
		    		    	
			    		    	if(!str_Btime.equals("null") && !str_ETime.equals("null"))
			    		    	{
			    		    		// Characters 8 to 11 become HH:mm, e.g. a start with "0930" at
			    		    		// those positions shows as "09:30". The seat labels and number
			    		    		// are set only in this branch.
			    		    		str_Btime = str_Btime.substring(8, 10) + ":" + str_Btime.substring(10, 12);
			    		    		str_ETime = str_ETime.substring(8, 10) + ":" + str_ETime.substring(10, 12);
			    		    	
			    		    		strSeatnumbertitle = getString(R.string.seattxt) +" : ";
			    		    		strSeattimetitle = getString(R.string.time) +" : ";
		    		    		
			    		    		strSeatnumber = result.get("l_clicker_user_status_seat_number").toString();
			    		    		strSeattime = str_Btime + "~" + str_ETime;
		    		    		}
		    		    	}
			    		    else if(strStatus.equals("2"))
			    			{
			    		    	strRoomname = result.getString("l_clicker_user_status"); 	
			    			}
		    		    	else if(strStatus.equals("3"))
		    			    {	
			    		    	strRoomname = result.getString("l_clicker_user_status"); 	
		    			    }
			    		    else if(strStatus.equals("4"))
			    		    {	
			    		    	strRoomname = result.getString("l_clicker_user_status");
			    		    }
		    		    	else
		    		    	{
		    		    		// Statuses "2", "3" and "4" show the status text but keep the seat
		    		    		// ID; any other value also clears it, hiding the seat panel.
		    		    		strRoomname = result.getString("l_clicker_user_status");
		    		    		strClickerSeatID = "";
		    		    	}
		    		    	
		    		    	// "g_clicker_user_clicker_count" is required as well; its value
		    		    	// decides whether the history row shows.
		    		    	strSeatRoomCount = result.getString("g_clicker_user_clicker_count");
		    		    	
		    		    	// 스터디룸 체크 처리
		    		    	if(!(result.isNull("l_clicker_user_status_study_id")))
		    		    	{
		    		    		// Study-room details are read only for a non-blank ID. A missing
		    		    		// key clears the ID and hides the study-room panel.
		    		    		strClickerStudyroomID = result.getString("l_clicker_user_status_study_id");
		    		    		
		    		    		if(!LC.isNullOrWhiteSpace(strClickerStudyroomID))
		    		    		{
		    		    			strClickerStudyroomSelfID = result.getString("l_clicker_user_status_study_self_id");
		    		    			strClickerStudyroomName = result.getString("l_clicker_user_status_study_room_name");
		    		    			strClickerStudyroomStartTime = result.getString("l_clicker_user_status_study_time_start");
		    		    			strClickerStudyroomStopTime = result.getString("l_clicker_user_status_study_time_stop");
		    		    			strBookerName = result.getString("l_clicker_user_status_study_booker");
		    		    			
		    		    			// The members line joins the booker's name with the companion
		    		    			// count, e.g. "name / 동반 이용자수 : 2명".
		    		    			strClickerStudyroomMembers = strBookerName + " / 동반 이용자수 : " + result.getString("l_clicker_user_status_study_user_count") + "명"; 
		    		    		}
		    		    	}
		    		    	else
		    		    		strClickerStudyroomID = "";
		    		    	
		    		    	// 좌석 정보가 없고 스터디룸 정보도 없을경우
		    		    	if(!strStatus.equals("1") && LC.isNullOrWhiteSpace(strClickerStudyroomID))
		    		    	{
		    		    		// With no seat and no study room, both IDs are cleared and the
		    		    		// general status text is shown.
		    		    		strRoomname = result.getString("l_clicker_user_status");
		    		    		strClickerSeatID = "";
		    		    		strClickerStudyroomID = "";
		    		    	}
		    		    	
		    		    	// 메인 화면 좌석/스터디룸 정보 표시
		    		    	MainPageListMessg();
		    		    }
		    		}
				}
				else
				{
					// 내정보 전달 형식에 문제가 있을 때
					LC.clickerToast(Main.this, getString(R.string.userDataJsonError)); 
				}
		    	
		 	} catch (JSONException e) {
		 		LC.clickerToast(Main.this, getString(R.string.userDataJsonError)); 
		 	}
	    }
	    
	    /**
	     * Applies the fields to the layout: seat panel, study-room panel, a tab switcher when both
	     * exist, and the seat-history row. Each button is wired only when its panel is shown.
	     */
	    private void MainPageListMessg()
	    {
	    	LinearLayout assingmentTab = (LinearLayout) findViewById(R.id.assingmentTab);
		    
			// Only with both a seat and a study room does the tab row appear and get its
			// listeners; the seat panel then shows first.
			if(!LC.isNullOrWhiteSpace(strClickerSeatID) && !LC.isNullOrWhiteSpace(strClickerStudyroomID))
			{
				assingmentTab.setVisibility(View.VISIBLE);
				
				//열람실 스터디룸 버튼 눈으로 보여줌
				TextView readingTabView = (TextView)findViewById(R.id.readingroomTab);
				TextView studyTabView = (TextView)findViewById(R.id.studyroomTab);
				
				readingTabView.setOnClickListener(Main.this);
				studyTabView.setOnClickListener(Main.this);
			}
			else
			{
				assingmentTab.setVisibility(View.GONE);
			}
			
			// 좌석정보 레이아웃 GONE 처리 - 1차
			if(strClickerSeatID.equals("null") || LC.isNullOrWhiteSpace(strClickerSeatID))
			{
				// A seat ID that is empty or the text "null" hides the seat panel; otherwise its
				// labels are filled and the cancel and info buttons wired.
				seatInfoLayout.setVisibility(View.GONE);
			}
			else
			{
				seatInfoLayout.setVisibility(View.VISIBLE);
				
				txtseatnumber.setText(strSeatnumber);
		    	txtseattime.setText(strSeattime);
		    	
		    	txtseatname.setText(strRoomname);
		
		    	txtseatnumbertitle.setText(strSeatnumbertitle);
		    	txtseattimetitle.setText(strSeattimetitle);
		  	
		    	TextView cancelImageView = ((TextView) findViewById(R.id.imgviewseat3));
		    	TextView resetImageView = ((TextView) findViewById(R.id.imgviewseat4));
		    	
		    	cancelImageView.setText(R.string.seatCancel);
		    	
		    	cancelImageView.setOnClickListener(Main.this);		
		    	resetImageView.setOnClickListener(Main.this);		
		    	
			}
			
			// 스터디룸 예약건 GONE 처리 - 1차
			if(!LC.isNullOrWhiteSpace(strClickerStudyroomID))
			{
				// When a seat is shown too, the study-room panel starts hidden and the tab row
				// brings it up; alone, it is shown at once.
				if(LC.isNullOrWhiteSpace(strClickerSeatID) || strClickerSeatID.equals("null"))
					studyroomInfoLayout.setVisibility(View.VISIBLE);
				else
					studyroomInfoLayout.setVisibility(View.GONE);
					
				TextView txtStudyroomName = (TextView)findViewById(R.id.txtStudyroomName);
				TextView txtStudyroomTime = (TextView)findViewById(R.id.txtStudyRoomTime);
				TextView txtStudyroomMembers = (TextView)findViewById(R.id.txtStudyroomMembers);
					
				txtStudyroomName.setText(strClickerStudyroomName);
				// Start and stop times must have at least four characters; e.g. "1400" and "1600"
				// display as "14:00 ~ 16:00".
				txtStudyroomTime.setText(strClickerStudyroomStartTime.substring(0, 2)+":"+strClickerStudyroomStartTime.substring(2, 4) + " ~ " +
						strClickerStudyroomStopTime.substring(0, 2)+":"+strClickerStudyroomStopTime.substring(2, 4));
				txtStudyroomMembers.setText(strClickerStudyroomMembers);
					
				TextView btnStudyroomDetail = (TextView)findViewById(R.id.studyroomDetailBtn);
				TextView btnStudyroomExtend = (TextView)findViewById(R.id.studyroomExtendBtn);
				TextView btnStudyroomCancel = (TextView)findViewById(R.id.studyroomCancelBtn);
					
				btnStudyroomDetail.setOnClickListener(Main.this);		
				btnStudyroomExtend.setOnClickListener(Main.this);		
				btnStudyroomCancel.setOnClickListener(Main.this);		
			}
			else
				studyroomInfoLayout.setVisibility(View.GONE);
	    	
			LinearLayout txtseatName = (LinearLayout)findViewById(R.id.seatHistoryView);
			
			// 좌석 이력 GONE 처리
			if(!(strSeatRoomCount.equals("0")) || !LC.isNullOrWhiteSpace(strClickerStudyroomID))
	    	{
				// The seat panel area shows when there is a seat count or a study room. Otherwise
				// it hides, and the favorite and previous seat shortcuts may appear instead.
				linearlayoutseat.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
				linearlayoutseat.setVisibility(View.GONE);	
				
		    	TextView favoriteView = (TextView)findViewById(R.id.favoriteBtn);
		    	TextView beforeView = (TextView)findViewById(R.id.beforeBtn);

		    	// Each shortcut shows and is wired only when its own ID is non-blank; with both
		    	// blank the row keeps its earlier visibility.
		    	if(strinfo_favorite_before_seat.equals("true"))
		    	{
			    	if(!LC.isNullOrWhiteSpace(strinfo_favorite_seat_id) || !LC.isNullOrWhiteSpace(strinfo_before_seat_id))
			    	{
			    		txtseatName.setVisibility(View.VISIBLE);
			    		
				    	if(!LC.isNullOrWhiteSpace(strinfo_favorite_seat_id))
				    	{
					    	favoriteView.setVisibility(View.VISIBLE);
					    	favoriteView.setOnClickListener(Main.this);
				    	}
				    	else
				    		favoriteView.setVisibility(View.GONE);
				    	
				    	if(!LC.isNullOrWhiteSpace(strinfo_before_seat_id))
				    	{
					    	beforeView.setVisibility(View.VISIBLE);
					    	beforeView.setOnClickListener(Main.this);
				    	}
				    	else
				    		beforeView.setVisibility(View.GONE);
			    	}
		    	}
		    	else
		    		txtseatName.setVisibility(View.GONE);
	    	}
		}
	}
	
	// 클리커 로그인한 대상 도서관 정보 받아오는 메소드 - 라이브러리 연동 	
	private class ReadLibraryUserInformation_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    /**
	     * Library settings request. The response sets every feature flag, label and app-wide flag
	     * that ClickerMenuSetting and the seat actions read.
	     */
	    JSONObject jsonobject = null;
	    /**
	     * Set by ReadLibraryUserInformation before execute; doInBackground fetches with the URL
	     * alone.
	     */
	    String strLibraryCode = "";
	    
	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
		    try 
		    {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
		         
		    } catch (Exception e) {
		    	// 토스트는 UI 스레드에서 띄운다.
		    	runOnUiThread(new Runnable()
		    	{
		    		// The error toast is posted to the UI thread because doInBackground runs on a
		    		// worker thread.
		    		public void run()
		    		{
		    			LC.clickerToast(Main.this, getString(R.string.userDataJsonError)); 
		    		}
		    	});
		    }
	        return jsonobject;
	    }
		  
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
	    	String str_communication_status = "";
	    	
		   	try 
		   	{		
		   		// 들어온 데이터가 있을 경우 처리 flow
		       if(result != null)
		       {
			       if(!(result.isNull("l_communication_status")))
			       {
						str_communication_status = result.getString("l_communication_status");
						
						if(str_communication_status.equals("0"))
						{	
							if(!(result.isNull("g_clicker_server_code_name")))
							{
								// "loginEncrypt" is "yes" only for one exact server code name, and
								// "no" otherwise or when the key is missing.
								if(result.getString("g_clicker_server_code_name").equals("spongeclicker"))
									prefs.putSharedPreference(Main.this, "loginEncrypt", "yes"); 
								else
									prefs.putSharedPreference(Main.this, "loginEncrypt", "no"); 
							}
							else
								prefs.putSharedPreference(Main.this, "loginEncrypt", "no"); 
							
							// The token flag is stored on the application object, where
							// DoSeatExtend reads it; a missing key means "false".
							if(!(result.isNull("g_clicker_l_flag_token_secure")))
								((LibtechGlobal)getApplication()).Flag_Token_Secure = result.getString("g_clicker_l_flag_token_secure"); 
							else
								((LibtechGlobal)getApplication()).Flag_Token_Secure = "false";
				
							// These four flags are required: any missing one throws JSONException,
							// and the whole update stops with a data-error toast before the grid
							// is built.
							strinfo_seat = result.getString("g_clicker_l_flag_reading_seat");						
							strinfo_media = result.getString("g_clicker_l_flag_media_room");						
							strinfo_study = result.getString("g_clicker_l_flag_study_room");		
							strinfo_locker = result.getString("g_clicker_l_flag_locker_room");		
							
							if(!(result.isNull("g_clicker_l_flag_carrel")))	
								strinfo_carrel = result.getString("g_clicker_l_flag_carrel");
							else
								strinfo_carrel = "false";
							
							// The equipment label comes from app resources, not the server, and is
							// cleared when the flag is absent.
							if(!(result.isNull("g_clicker_l_flag_equipment")))	
							{
								strinfo_equipment = result.getString("g_clicker_l_flag_equipment");					
								strinfo_equipment_title = getString(R.string.equipment);
							}
							else
							{
								strinfo_equipment_title = "";
								strinfo_equipment = "false";
							}
							
							if(!(result.isNull("g_clicker_l_flag_schedule_education")))
							{
								strinfo_Schedule = result.getString("g_clicker_l_flag_schedule_education");
								
								// The badge is kept only when present and positive; otherwise 0. A
								// missing schedule flag leaves the earlier schedule values as they
								// were.
								if(!(result.isNull("l_badge_count_schedule_movie")) && result.getInt("l_badge_count_schedule_movie") > 0)
									strinfo_Schedule_badge = result.getInt("l_badge_count_schedule_movie");
								else
									strinfo_Schedule_badge = 0;
								
							}
							
							if(!(result.isNull("g_clicker_l_flag_qr")))	
							{
								strinfo_qr = result.getString("g_clicker_l_flag_qr");
								strinfo_qrcode_title = result.getString("g_clicker_l_constant_qr");
							}
							
							// Without the beacon key, beacons are off and every seat action takes
							// the plain web-view or direct-request path.
							if(!(result.isNull("g_clicker_l_flag_beacon")))	
							{
								strinfo_beacon = result.getString("g_clicker_l_flag_beacon");
								strinfo_beacon_title = result.getString("g_clicker_l_constant_beacon");
							}
							else
								strinfo_beacon = "false";	
							
							if(!(result.isNull("g_clicker_l_flag_clicker_help")))
							{
								strinfo_faq = result.getString("g_clicker_l_flag_clicker_help");
								strinfo_faq_title = result.getString("g_clicker_l_constant_clicker_help");
							}
							else
							{
								strinfo_faq = "false";
							}
							
							// 좌석종류 다국어 텝 처리
							strinfo_seat_title = result.getString("g_clicker_l_constant_reading_seat");
							// The server's seat and study labels also name the two panel tabs.
							readingroomTab.setText(strinfo_seat_title);
							
							strinfo_media_title = result.getString("g_clicker_l_constant_media_room");
							strinfo_study_title = result.getString("g_clicker_l_constant_study_room");
							
							// 스터디 열람실 텝 처리
							studyroomTab.setText(strinfo_study_title);
							strinfo_locker_title = result.getString("g_clicker_l_constant_locker_room");
							
							if(!(result.isNull("g_clicker_l_constant_carrel")))
								strinfo_carrel_title = result.getString("g_clicker_l_constant_carrel");
							
							strinfo_myclicker_title = result.getString("g_clicker_l_constant_my_clicker");
							strinfo_library_title = result.getString("g_clicker_l_constant_library_home");
							
							// 외부 도서관앱 사용 유무 판단
							if(!(result.isNull("g_clicker_l_flag_external_library_app")))	
							{
								// External library app flag and package name, both cleared when
								// the flag key is absent; the homepage item uses them.
								strinfo_flag_library_external_app = result.getString("g_clicker_l_flag_external_library_app");
								if(!(result.isNull("g_clicker_l_external_library_android_app")))
									strinfo_library_external_app = result.getString("g_clicker_l_external_library_android_app");
								else
									strinfo_library_external_app = "";
							}
							else
							{
								strinfo_flag_library_external_app = "false";
								strinfo_library_external_app = "";
							}
							
							if(!(result.isNull("g_clicker_l_constant_schedule_education")))
								strinfo_schedule_title = result.getString("g_clicker_l_constant_schedule_education");
							
							// 앱서명 메뉴 설정
							if(!(result.isNull("g_clicker_l_flag_smartid_native_app")))
							{
								// The app sign-in label is a local resource. The flag is stored as
								// text, and getBoolean reads the same key again for the matching
								// server name.
								strinfo_app_signin_title = getString(R.string.appsignin);
								strinfo_app_signin = result.getString("g_clicker_l_flag_smartid_native_app");
								
								if(result.getString("g_clicker_server_code_name").equals("spongeclicker")) //spongeClicker일때
								{
									if(result.getBoolean("g_clicker_l_flag_smartid_native_app") == true) //True면 앱서명 서비스 
									{
										result.getString("g_clicker_l_id_card_type");
									}
								}
							}
							else 
								strinfo_app_signin = "false";
							
							
							// ID카드 QR 갱신 주기
							if(!(result.isNull("g_clicker_l_id_card_renewal_interval")))
								((LibtechGlobal)getApplication()).GLOBAL_IDCARD_QR_RELOAD_TIME = result.getInt("g_clicker_l_id_card_renewal_interval");
							else
								((LibtechGlobal)getApplication()).GLOBAL_IDCARD_QR_RELOAD_TIME = 0;

							// Wifi MAC 주소 수집 여부 플래그
							if(!(result.isNull("g_clicker_l_flag_return_wifi_mac_address")))
								((LibtechGlobal)getApplication()).Return_Wifi_Mac_Address = result.getString("g_clicker_l_flag_return_wifi_mac_address");
							else
								((LibtechGlobal)getApplication()).Return_Wifi_Mac_Address = "false";
							
							// strinfo_wifiMenu is set to "false" when the key is missing; the
							// title is set only when its key exists, so it can stay empty.
							if(!(result.isNull("g_clicker_l_flag_clicker_wifi_confirm"))) //WIFI confirm
							{
								strinfo_wifiMenu = result.getString("g_clicker_l_flag_clicker_wifi_confirm");
								
								if(!(result.isNull("g_clicker_l_constant_clicker_wifi_confirm")))
									strinfo_wifiMenu_title = result.getString("g_clicker_l_constant_clicker_wifi_confirm"); 
							}
							else
								strinfo_wifiMenu = "false";
							
							// Intro URL used by the homepage item's web view; required, so a
							// missing key fails the whole update.
							strinfo_libraryintrourl = result.getString("g_clicker_l_library_url");
							
							//도서관 공지사항 popup
							if(!(result.isNull("g_clicker_l_alert_message"))) 
							{
								String ShowToast = result.getString("g_clicker_l_alert_message");
								// The date string is captured once, so the value saved on confirm
								// is the same one compared here.
								final String strToday = LC.GetToday("yyyyMMdd");
								
								// The notice appears at most once per day per process: only
								// confirming saves today's date, so closing it another way lets it
								// appear again.
								if(!LC.isNullOrWhiteSpace(ShowToast) && !((LibtechGlobal)getApplication()).MainPopUpCheckDate.equals(strToday))
								{
									AppDialog.Builder builder = new AppDialog.Builder(Main.this);
									builder.setTitle(ShowToast).setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
					                {
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											((LibtechGlobal)getApplication()).MainPopUpCheckDate = strToday;
										}
					                });
								    ShowAlert = builder.create();
								    ShowAlert.show();
								}
							}
							
							// 클리커 메뉴 설정
							ClickerMenuSetting();
							// The grid is built only after all flags and labels are set; the
							// loading bar is hidden last.
							handler.sendEmptyMessage(0);
						}
						else
						{
							LC.clickerToast(Main.this, getString(R.string.libraryDataJsonError)); 
						}
			       }	
		       }
		      	else
		      	{
			      // 라이브러리 정보 전달 형식에 문제가 있을 때
			     	LC.clickerToast(Main.this, getString(R.string.libraryDataJsonError)); 
		      	}
		      
		    } catch (JSONException e) {
		   		LC.clickerToast(Main.this, getString(R.string.libraryDataJsonError));
		    }		
	    }
	}
	
	/**
	 * Asks whether the logged-in account still needs this device registered and offers
	 * registration. A null result changes nothing, so AppSingInCheck stays false and the next
	 * onCreate asks again.
	 */
	private class UserClickerUidCheck_AsyncTask extends AsyncTask<String, Integer, JSONObject>
	{
	    JSONObject jsonobject = null;

	    @Override
	    protected JSONObject doInBackground(String... url)
	    {
	        try
	        {
		    	jsonobject = JSONmethod.downloadUrl(url[0], Main.this);
	        }
	        catch (Exception e)
	        {
	            Log.d("Background Task", e.toString());
	        }
	        return jsonobject;
	    }
	    
	    @Override
	    protected void onPostExecute(JSONObject result)
	    {
		 	try
		 	{
		 		if(result != null)
				{
		 			// Both keys are required; if either is missing the catch shows the
		 			// registration-failure toast and AppSingInCheck stays unchanged.
		 			String str_libtechAccountSuccess = result.getString("libtechAccountSuccess");
		 			String str_libtechAccountPhoneUid = result.getString("libtechAccountPhoneUid");
		 		
		 			// 도서관에 등록되어 있는경우에 iDcard 신청여부를 물어보는 루틴
		 			if(str_libtechAccountSuccess.equals("1") && str_libtechAccountPhoneUid.equals(""))
		 			{
		 				((LibtechGlobal)getApplication()).AppSingInCheck = true;
			 			// An account known to the library ("1") with an empty phone UID gets the
			 			// registration prompt. Either branch sets AppSingInCheck, so the check is
			 			// not repeated this run.
			 			AppDialog.Builder builder = new AppDialog.Builder(Main.this)
			 			.setTitle(getString(R.string.appRegisterPopup))
			 			.setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener()
				        {
				        	 public void onClick(DialogInterface dialog, int whichButton)
				        	 {		 					
					        	 //IDcard 신청하는 함수
					        	 
					        	 String idcard_userid = appUserID;
					        	 String idcard_userpw = appUserPW;
					        	 String idcard_usersn = "";
					        	 
					        	 // The device serial is built the same way as in
					        	 // UserClickerUidCheck: phone number first, otherwise the encoded
					        	 // Android ID.
					        	 if(!LC.GetUsimRead(Main.this, "phoneNumber").equals(""))
					        		 idcard_usersn = LC.GetSpongeEncryptString(LC.GetUsimRead(Main.this, "phoneNumber"));
					        	 else
					        		 idcard_usersn = LC.TxtEncodeer(LC.GetSpongeEncryptString(LC.GetUsimRead(Main.this, "androidId")));
					        	 
					        	 RequestIDcard requestCard = new RequestIDcard();
					        	 // RequestIDcard sends the request with the user ID, encoded
					        	 // password, serial and platform name, and its boolean result
					        	 // picks the toast.
					        	 boolean idcard_request = requestCard.IDcardRequest(Main.this, idcard_userid, idcard_userpw, idcard_usersn, "android");
					        	 
					        	 if(idcard_request)
					        	 {
					        		 LC.clickerToast(Main.this, getString(R.string.appRegisterOk));
					        	 }
					        	 else
					        	 {
					        		 LC.clickerToast(Main.this, getString(R.string.appRegisterFail)); 
					        	 }
				        	 }
				        }).setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener()
				        {
							@Override
							public void onClick(DialogInterface arg0, int arg1) 
							{
								ShowAlert.cancel();
							}
				        });
				        ShowAlert = builder.create();
				        ShowAlert.show();
		 			}
		 			else
		 			{
		 				((LibtechGlobal)getApplication()).AppSingInCheck = true;
		 			}
				}
		 	}
			catch (JSONException e)
			{	
				// A missing key in the response is reported as a failed registration.
				LC.clickerToast(Main.this, getString(R.string.appRegisterFail)); 
			}
	    }
	}
}
