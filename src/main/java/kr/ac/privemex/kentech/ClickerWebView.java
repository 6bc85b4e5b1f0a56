/*
 * Builds one library web page address from the launching intent's "searchpoint" extra and shows it
 * in an embedded WebView, with a title bar, progress bar, refresh button and home button. onCreate
 * copies the intent extras into fields and derives a device Guid, the stored user id and encoded
 * password, a Wi-Fi value and an optional token. It then picks the path and query for the chosen
 * page type, appends account parameters when the address is on the library host, and passes the
 * result to doWebViewLoadRead. That method configures the WebView and installs handlers that send
 * downloads and non-web links to other apps. strLoadUrl is kept so the refresh button reloads the
 * same address, and the lifecycle methods pause timers, record background time and empty the cache
 * directory.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClickerWebView extends Activity implements View.OnClickListener{
	/**
	 * Helper instance; its actLists is pointed at Main's shared activity list right after this
	 * activity adds itself to that list.
	 */
	LCCommon LC = new LCCommon();
	
	private WebView wv;
	private ProgressBar progressBar;
	
	Button f5Btn;
	Button homeBtn;
	TextView webviewTitle;
	Dialog dialog;
	
	/**
	 * Every value defaults to "" so the equals checks and string concatenation below work when the
	 * matching extra is absent.
	 */
	private String webSearchPoint = "";
	private String webTitle = "";
 	private String webClickerObjectId = ""; 
 	private String webSearchKey = "";
	private String webBeaconId = ""; 
 	/**
 	 * Inserted as a complete query pair, so it always follows an "&" or "?" in the addresses built
 	 * below.
 	 */
 	private String webClickerCulture ="culture=ko-KR";
 	private String webNfcTagUid = "";
 	private String webQRcodeUid = "";
	private String webStudyrooomUrl = "";
	private String webLibraryUrl = "";
 	
 	/**
 	 * Final address chosen in onCreate; onClick reloads it on refresh.
 	 */
 	private String strLoadUrl = "";
 	/**
 	 * These stay empty unless the stored user id and password are both non-blank; the password is
 	 * kept in TxtEncodeer form.
 	 */
 	private String struserid ="";
 	private String struserpassword="";
 	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        LC.MenuSetting(this);
		Main.actList.add(this);
        LC.actLists = Main.actList;
        
		f5Btn = (Button) findViewById(R.id.btnresearch);
		
		homeBtn = (Button) findViewById(R.id.homeBtn);
		webviewTitle = (TextView) findViewById(R.id.webviewTitle);
        progressBar = (ProgressBar) findViewById(R.id.pro);
        
        f5Btn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);

		///getIntent//////////////////////////////////////////////////////////////////////
    	Intent getIntent = getIntent();
		// Each extra is copied only when present, so a missing extra leaves its field at "".
		if (getIntent != null) {
			
			if(getIntent.getStringExtra("searchpoint") != null){
				webSearchPoint = getIntent.getStringExtra("searchpoint");
			}
			
			if(getIntent.getStringExtra("customtitle") != null){
				webTitle = getIntent.getStringExtra("customtitle");
			}
			
			if(getIntent.getStringExtra("id") != null){
				webClickerObjectId = getIntent.getStringExtra("id");
			}
			
			if(getIntent.getStringExtra("beaconid") != null){
				webBeaconId = getIntent.getStringExtra("beaconid");
			}
			
			if(getIntent.getStringExtra("nfctaguid") != null){
				webNfcTagUid = getIntent.getStringExtra("nfctaguid");
			}
			
			if(getIntent.getStringExtra("qrcodeuid") != null){
				webQRcodeUid = getIntent.getStringExtra("qrcodeuid");
			}
			
			if(getIntent.getStringExtra("searchKey") != null){
				webSearchKey = getIntent.getStringExtra("searchKey");
			}
			
			if(getIntent.getStringExtra("studyroomUrl") != null){
				webStudyrooomUrl = getIntent.getStringExtra("studyroomUrl");
			}

			if(getIntent.getStringExtra("url") != null){
				webLibraryUrl = getIntent.getStringExtra("url");
			}
		}
		
		// The refresh button is offered only for the reading-room page type.
		if(webSearchPoint.equals(LC.ClickerTypeReadingRoom)){
			f5Btn.setVisibility(View.VISIBLE);
		}else{
			f5Btn.setVisibility(View.GONE);
		}
		
		
		
		// The value stored under "phoneNumber" is used, falling back to "androidId" when it is
		// null or empty; the result goes through GetSpongeEncryptString before it is used as the
		// Guid parameter.
		String strToGuid = LC.GetUsimRead(ClickerWebView.this, "phoneNumber");
	 	if(strToGuid == null || strToGuid.equals("")) strToGuid = LC.GetUsimRead(ClickerWebView.this, "androidId");
	 	strToGuid = LC.GetSpongeEncryptString(strToGuid);
	 	
	 	// Both values must be non-blank. Otherwise the later append step still adds the pair,
	 	// producing "userid=&userpass=".
	 	if(LC.isNullOrWhiteSpace(LC.GetUserRead(ClickerWebView.this, "userid")) == false 
	 			&& LC.isNullOrWhiteSpace(LC.GetUserRead(ClickerWebView.this, "userpassword")) == false){ 
	 		struserid = LC.GetUserRead(ClickerWebView.this, "userid");
	 		struserpassword = LCCommon.TxtEncodeer(LC.GetUserRead(ClickerWebView.this, "userpassword"));
	 	}
 	  	//////////////////////////////////////////////////////////////////////////////////////
	 	
 	  	String strWifiAddress =""; // 설정에 따라 WiFi MAC 주소 또는 연결된 WiFi SSID
 	  	// The flag is compared as the string "true". Otherwise the SSID is used only while Wi-Fi
 	  	// is connected: Android reports it wrapped in double quotes, so those are stripped before
 	  	// encoding.
 	  	if(((LibtechGlobal)this.getApplication()).Return_Wifi_Mac_Address.equals("true")){
 	  		strWifiAddress = LC.GetWifiMacAddress(ClickerWebView.this);
 	  	}else{
 	  		if(LC.CheckWifiConnection(this)){
 	 	  		NetInfo info = new NetInfo(this);
 	 	  		strWifiAddress = LCCommon.TxtEncodeer(info.getWiFiSSID().replaceAll("\"", ""));
 	 	  	}else{
 	 	  		strWifiAddress ="";
 	 	  	}
 	  	}

 	  	// Without the token flag the value stays "", so the pages that carry it send an empty
 	  	// Token parameter.
 	  	String strToken = ""; // 토큰 보안 사용시 얻어서 내보냄.
 	  	if(((LibtechGlobal)this.getApplication()).Flag_Token_Secure.equals("true")){
 	  		strToken = LC.GetClickerToken(ClickerWebView.this);
 	  	}

 	  	// lc lang /////////////////////////////////////////////////////////////////////
     	String lang = this.getResources().getConfiguration().locale.getLanguage();
 	  	/////////////////////////////////////////////////////////////////////////////////////
 	  	
		if(webSearchPoint.equals(LC.ClickerTypeMediaRoom)){

			if(lang.equals("ko")){
				webviewTitle.setText(webTitle);
			}else{
				webviewTitle.setText(R.string.media);
			}
			// Example: id "12" gives base +
			// "/Clicker/UserMediaSeatMobile/12?devicename=android&culture=ko-KR&Guid=" followed by
			// the encrypted Guid.
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/UserMediaSeatMobile/" + webClickerObjectId +"?devicename=android&"+webClickerCulture
	 				+ "&Guid="+strToGuid;
			
		}else if(webSearchPoint.equals(LC.ClickerTypeStudyRoom)){

			if(lang.equals("ko")){
				webviewTitle.setText(webTitle);
			}else{
				webviewTitle.setText(R.string.study);
			}
			
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/userroommobile"
	 		+ "?Guid="+strToGuid;
			
		}else if(webSearchPoint.equals(LC.ClickerTypeStudyroomDetail)){

			if(lang.equals("ko")){
				webviewTitle.setText(webTitle);
			}else{
				webviewTitle.setText(R.string.study);
			}
			
			// The studyroomUrl extra is a path appended directly to the base address.
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + webStudyrooomUrl;
			
			
		}else if(webSearchPoint.equals(LC.ClickerTypeEquipment)){
			webviewTitle.setText(getString(R.string.equipment));
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/UserPublicObjectsMobile/?clickertype=7";	
			
		}else if(webSearchPoint.equals(LC.ClickerTypeReadingRoom)
				|| webSearchPoint.equals(LC.ClickerTypeReadingRoomList)){
			
			webviewTitle.setText(webTitle);
			
			if(webBeaconId == null) webBeaconId = "";
			
			// The reading-room page carries device, Wi-Fi, MAC, beacon, token and request time so
			// the server can judge where the request comes from.
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/UserSeatMobile/" + webClickerObjectId
					+"?devicename=android&"+webClickerCulture
	 				+ "&Guid="+strToGuid
	 				+ "&WiFi="+strWifiAddress
	 				+ "&WifiMac="+LC.GetWifiMacAddress(this)
	 				+ "&Beacon="+webBeaconId
	 				+ "&Token="+strToken
	 				+ "&RequestDateTime="+LC.GetNowTime();
			
		}else if(webSearchPoint.equals(LC.ClickerTypeLockerRoom)){
			
			if(lang.equals("ko")){
				webviewTitle.setText(webTitle);
			}else{
				webviewTitle.setText(R.string.locker);
			}
			
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/UserLockersMobile/"
	 				+"?devicename=android&"+webClickerCulture
	 				+ "&Guid="+strToGuid;
			
		}else if(webSearchPoint.equals(LC.ClickerTypeMyClicker)){
			
			webviewTitle.setText(R.string.myclicker);
			
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/myclickermobile"
	 				+"?devicename=android&culture=ko-KR";
			
		}else if(webSearchPoint.equals(LC.ClickerTypeReadingQrcode)){
			
			if(lang.equals("ko")){
				webviewTitle.setText(webTitle);
			}else{
				webviewTitle.setText(R.string.qr);
			}
			
			// A QR value that already holds an http or https address is loaded as-is. Otherwise it
			// is treated as an id under /Rfid/SearchQR/. Because that address already contains
			// "userid", the later append step skips it.
			if(webQRcodeUid.contains("http://") || webQRcodeUid.contains("https://")){

				strLoadUrl = webQRcodeUid;
				
			}else{

				strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Rfid/SearchQR/" + webQRcodeUid
						+"?devicename=android"
						+ "&Guid="+strToGuid
						+ "&WiFi="+strWifiAddress
						+ "&WifiMac="+LC.GetWifiMacAddress(this)
						+ "&userid="+struserid
						+ "&userpass="+struserpassword;
				
			}
				
		}else if(webSearchPoint.equals(LC.ClickerTypeSchedule)){
			
			webviewTitle.setText(webTitle);
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/Clicker/ScheduleMobile/" +"?devicename=android"
	 				+ "&Guid="+strToGuid+"&WifiMac="+LC.GetWifiMacAddress(this);
			
			//wifi가 켜져있을시에만 넘겨준다.
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		 	// The WiFi parameter is added only while the Wi-Fi radio is enabled.
		 	if(wifiManager.isWifiEnabled()) strLoadUrl = strLoadUrl + "&WiFi="+strWifiAddress;
		 	

			
		}else if(webSearchPoint.equals(LC.ClickerTypeMySeatInformation)){
			
			webviewTitle.setText(R.string.seatDetail);
			
			if(webBeaconId == null) webBeaconId = "";
			
			// Template from the application object with placeholders %@1 to %@9 replaced in turn.
			// Any "&" in the encoded password becomes a full-width ＆, so it cannot split the query
			// into an extra parameter.
			String rootReturnUrl = ((LibtechGlobal)getApplicationContext()).g_clicker_release_reading_seat;
			
				rootReturnUrl = rootReturnUrl.replace("%@1", webClickerObjectId)
		 									.replace("%@2", struserid)
		 									.replace("%@3", struserpassword.replace("&", "＆"))
		 									.replace("%@4", webBeaconId)
		 									.replace("%@5", strToGuid)
		 									.replace("%@6", strWifiAddress)
		 									.replace("%@7", LC.GetWifiMacAddress(this))
		 									.replace("%@8", strToken)
		 									.replace("%@9", LC.GetNowTime());
			
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + rootReturnUrl;
			
			
		}else if(webSearchPoint.equals(LC.DataSearch)){
			
			webviewTitle.setText(R.string.search);
			
			// The search key is encoded before it goes into the q parameter.
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + "/search/?q="+LCCommon.TxtEncodeer(webSearchKey); 
			
		}else if(webSearchPoint.equals(LC.LibraryLink)){
			
			webviewTitle.setText(webTitle);
			
			strLoadUrl = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL + webLibraryUrl; 
			
		}
		
		// With no network, only a toast is shown and doWebViewLoadRead never runs, so wv stays
		// null; the lifecycle methods check for that.
		if(!LC.GetNetworkInfo(this)){
    		LC.clickerToast(ClickerWebView.this, "Wifi 또는 LTE 연결상태를 확인해주세요.");
		}else{
		
		  	//일일이용패스 메뉴 선택시 계정정보 전송 x
	 	  	if(!webSearchPoint.equals(LC.ClickerTypeDailypass) && isLibraryUrl(strLoadUrl)){
	 	  		if(strLoadUrl.toLowerCase().contains("userid") == false){
	 	  			
	 	 	  		if(strLoadUrl.contains("?")){
	 	 	  			strLoadUrl = strLoadUrl+"&";
	 	 	  		}else{
	 	 	  			strLoadUrl = strLoadUrl+"?";
	 	 	  		}
	 	 	  		strLoadUrl = strLoadUrl+"userid="+struserid+"&userpass="+ struserpassword;
	 	  		}
	 	  	} 
	
	    	doWebViewLoadRead(strLoadUrl);
		}
    }

/**
 * Compares only host names, ignoring case. It returns false for a null address or when either side
 * has no parsable host, for example a relative path.
 */
private boolean isLibraryUrl(String url){
	String base = ((LibtechGlobal)this.getApplication()).GLOBAL_LIBRARY_URL;
	if(url == null) return false;
	String host = Uri.parse(url).getHost();
	String libraryHost = Uri.parse(base).getHost();
	return host != null && libraryHost != null && host.equalsIgnoreCase(libraryHost);
}

/**
 * Looks up the WebView and reapplies its settings and handlers on every call, then loads the
 * address. It is called from onCreate and from the refresh button. It always returns true, and
 * onClick relies on that to show the button again.
 */
public Boolean doWebViewLoadRead(String strToLoadUrl){
	wv = (WebView) findViewById(R.id.librarywebview);	

    wv.getSettings().setJavaScriptEnabled(true);
    
	wv.getSettings().setLoadsImagesAutomatically(true);
    wv.getSettings().setUseWideViewPort(true);
    wv.getSettings().setLoadWithOverviewMode(true);

	// Pinch zoom is allowed only on the reading-room and search pages.
	if(webSearchPoint.equals(LC.ClickerTypeReadingRoom) || webSearchPoint.equals(LC.DataSearch)){
	    wv.getSettings().setSupportZoom(true);
	    wv.getSettings().setBuiltInZoomControls(true);
	}else{
	    wv.getSettings().setSupportZoom(false);
	    wv.getSettings().setBuiltInZoomControls(false);
	}
 	
    // Pages are never served from cache, so a refresh always fetches current seat data.
    wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    wv.getSettings().setDomStorageEnabled(true);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // On API 21 and later, http resources inside https pages are blocked.
        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);  
		
	}
    
	// user Agent 설정
	String orgUserAgent = wv.getSettings().getUserAgentString(); 
	wv.getSettings().setUserAgentString(orgUserAgent + LC.SetUserAgent(this));
	//--------------------------------------------
   
    wv.loadUrl(strToLoadUrl);
    System.gc();
	
	// Routes downloads by the last path segment of the address, matched case-sensitively. For
	// "x/a.pdf" the name is "a.pdf", but "a.pdf?v=1" matches none of the listed types and goes to
	// the browser branch.
	wv.setDownloadListener(new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			try{
				File file = new File(url);
				if(file.getName().endsWith(".hwp")){
					// 다운로드는 UI 스레드 밖에서 하고, 받은 파일을 연다.
					new Thread(new Runnable() {
						public void run() {
							downLoad(url);

							runOnUiThread(new Runnable() {
								public void run() {
									Intent hwpIntent = new Intent();
									hwpIntent.setDataAndType(Uri.parse("file:///sdcard/file.hwp"),
											"application/hwp");

									try{
										startActivity(hwpIntent);
									}catch(ActivityNotFoundException e){
										System.out.println("예외발생");
									}
								}
							});
						}
					}).start();
					
				}else if(file.getName().endsWith(".pdf") || file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")
						|| file.getName().endsWith(".xls") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".tif")
						|| file.getName().endsWith(".tiff") || file.getName().endsWith(".doc") || file.getName().endsWith(".docx")){
					// Office, PDF and TIFF files are opened through an external document viewer
					// address with the original URL percent-encoded as its parameter.
					String URL = "https://docs.google.com/gview?url=" + Uri.encode(url);
					Intent webIntent = new Intent(Intent.ACTION_VIEW,
					        Uri.parse(URL));
					webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(webIntent);
				}else{
					Intent webIntent = new Intent(Intent.ACTION_VIEW,
			                 Uri.parse(url));
			         webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			         startActivity(webIntent);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("예외발생");
			}
		}
	});
	
	
	wv.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
			// The refresh button is clickable only while progress reads 100.
			progressBar.setProgress(newProgress);
			if(progressBar.getProgress() == 100){
				f5Btn.setClickable(true);
			}else{
				f5Btn.setClickable(false);
			}
        }
        
		@Override
		
		public boolean onJsAlert(WebView view, final String url, String message,
				JsResult result) {

		      return super.onJsAlert(view, url, message, result);
		 }
    });
	
	wv.setWebViewClient(new WebViewClient(){
	    
		//WebClient
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Any address containing "certification" or "proxy" (lowercased) is not loaded here.
	        // With stored credentials, a DirectLogon address is opened in an outside app with the
	        // original address encoded as returnUrl. Without them, only a toast is shown.
	        if(url.toLowerCase().contains("certification") == true || url.toLowerCase().contains("proxy") == true){

	        	if(LC.isNullOrWhiteSpace(struserid) == false 
				 		&& LC.isNullOrWhiteSpace(struserpassword) == false){ 
				 	
        	    	//로그인 후 리턴 URL로 이동 
        	    	String loginUrl = ((LibtechGlobal)ClickerWebView.this.getApplication()).GLOBAL_LIBRARY_URL + "/Account/DirectLogon?UserId="+struserid+"&UserPass="+struserpassword+"&returnUrl="+Uri.encode(url);
        	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
        	    	startActivity(intent);
	        	
				}else{
					LC.clickerToast(ClickerWebView.this, getString(R.string.loginTry));
				}

	        }else if (url.startsWith("http:") || url.startsWith("https:")) {

	        	// Ordinary web links stay inside this WebView.
	        	view.loadUrl(url);
					
	        }else if(url.startsWith("tel:")){
				
				Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				
				try{
					startActivity(tel);
				}catch(ActivityNotFoundException e){
					System.out.println("예외발생");
				}
				
			}else if(url.startsWith("mailto:")){
				
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				
				try{
					startActivity(mail);
				}catch(ActivityNotFoundException e){
					System.out.println("예외발생");
				}
				
			}else if(url.startsWith("intent:")){
				
				try {
					// The intent: link is parsed, then component and selector are cleared and the
					// browsable category is added, so only implicit matching can pick the target.
					// If the package has no launch intent, its store page is opened instead.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					if(getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
				
						startActivity(intent);
					} else {
						
						//앱이 단말기에 설치되어있지 않아서 실행되지 않을 경우 market으로 이동 
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
						
						startActivity(marketIntent);
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
				
			}
	        
	        // true is returned in every branch, so the WebView never loads an address itself;
	        // schemes not listed above are dropped.
	        return true;
	    }
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown on each page start and hidden in onPageFinished.
			progressBar.setVisibility(View.VISIBLE);		
		}

		// 화면 웹뷰 Loading Complete
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			f5Btn.setEnabled(true);
		}
		
		@Override
		public void onReceivedError(WebView  view, WebResourceRequest request, WebResourceError error){
            super.onReceivedError(view, request, error);
        }
	});

	return true;
}

//-----------------------------------------------------------------------------
//URLConnection를 이용하여 file을 다운 받음.
//-----------------------------------------------------------------------------
public void downLoad(String Linkurl){
	URL url;
	int byteRead;
	
	try {
		url = new URL(Linkurl);
		
		//URL를 이용해 URLConnection을 연다
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setUseCaches(false);
		
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
			//DATA를 주고 받기 위해 inputStream을 구함
			
			File destDir = new File("/sdcard/", "file.hwp");
			if(destDir.exists()){
				destDir.delete();
			}
			FileOutputStream outStr = new FileOutputStream(destDir);
			
			InputStream inStr = conn.getInputStream();
			byte[] buffer = new byte[1024];
			
			// read returns -1 at end of stream, which stops the loop; up to 1024 bytes are copied
			// each pass.
			while((byteRead = inStr.read(buffer))>0){
				outStr.write(buffer, 0, byteRead);
			}
			outStr.close();
		}
		conn.disconnect();
	} catch (Exception e) {
	
	}
}



/**
 * A null argument means the app cache directory. Files are deleted recursively while directories
 * are left in place. If listFiles returns null, the resulting exception is caught and nothing is
 * deleted.
 */
private void clearApplicationCache(java.io.File dir){
	if(dir==null)
		dir = this.getCacheDir();
	if(dir==null)
		return;
	
	java.io.File[] children = dir.listFiles();
	try{
		for(int i=0;i<children.length;i++)
			if(children[i].isDirectory())
				clearApplicationCache(children[i]);
			else children[i].delete();
	}
	catch(Exception e){}
}

@Override
protected void onPause() {
	super.onPause();
	if (wv != null) {
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume resumes them.
        wv.pauseTimers();
    }
}


@Override

protected void onResume() {
	super.onResume();
	if (wv != null) {
        wv.resumeTimers();
    }
	
	/* 어플리케이션의 상태결과값이 [백그라운드 상태일 경우에서의 사용자가 포그라운드로 다시 돌아온 경우] */
	if(((LibtechGlobal)this.getApplication()).get(this).getAppStatus() == LibtechGlobal.AppStatus.RETURNED_TO_FOREGROUND){
		
			 /* 백그라운드에 머문 시간 확인 결과에 따라 Main을 다시 연다. */
			if(LC.fromBackToForegourndTimeCheck(this, ((LibtechGlobal)this.getApplication()).isAppBackgroundStatusTime) == true){
				
				Intent intent = new Intent(this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
	}
}

@Override
protected void onStop() {
	super.onStop();
	
	// The WebView is destroyed only when the activity is finishing, not on a plain stop.
	if(isFinishing() && wv != null) wv.destroy();
	
	/* 어플리케이션이 백그라운드 상태일 경우 그 시각을 기록 */
	if(((LibtechGlobal)this.getApplication()).get(this).getAppStatus() == LibtechGlobal.AppStatus.BACKGROUND){
		((LibtechGlobal)this.getApplication()).isAppBackgroundStatusTime = LC.GetNowTime();
	}
	
}

@Override
public void onBackPressed()
{
	
	// Back steps through the WebView history first and leaves the activity only when no history is
	// left.
	if(wv != null && wv.canGoBack())
	{
		
		wv.goBack();
		
	}
	else
	{	    
		super.onBackPressed();
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Cache files are removed here and again through clearCache below, which runs only when a
	// WebView was created.
	clearApplicationCache(null);
	
	if(wv != null){
		wv.removeAllViews();
		wv = null;
		clearCache();
		System.gc();
	}
	

}

@Override
public void finish() {
	// All decor views are removed before finishing, so the WebView is detached from the window.
	ViewGroup view = (ViewGroup) getWindow().getDecorView();
	view.removeAllViews();
	super.finish();
} 

/**
 * clear the application cache directory
 */
private void clearCache() {
	File fileCacheItem = this.getCacheDir();
	if (fileCacheItem != null && fileCacheItem.isDirectory()) {

		clearSubCacheFiles(fileCacheItem);
	}
}

/**
 * Recurses into each subdirectory and deletes only plain files, so the directory tree itself
 * remains.
 */
private void clearSubCacheFiles(File CacheFilePath){
	
	if (CacheFilePath != null && !CacheFilePath.isFile()) {
		File[] arrSubFiles = CacheFilePath.listFiles();
		for (File fileSubPathItem : arrSubFiles) {
			if(fileSubPathItem.isFile()){
				if(fileSubPathItem.exists()){
		            fileSubPathItem.delete();
				}
			}else{
				clearSubCacheFiles(fileSubPathItem);
			}
		}
		
	}
}

@Override
public void onClick(View view) {
	
	// Refresh hides the button, reloads strLoadUrl with fresh settings, and shows the button again
	// because the loader returns true. Home starts Main without any flags.
	if(view.getId() == R.id.btnresearch){
		f5Btn.setVisibility(View.GONE);
		if(f5Btn.getVisibility() == View.GONE){
			
			if(doWebViewLoadRead(strLoadUrl)){
				f5Btn.setVisibility(View.VISIBLE);
			}
			
		}
	}else if(view.getId() == R.id.homeBtn){
		
		startActivity(new Intent(ClickerWebView.this, Main.class));
		
	}
	
}


}
