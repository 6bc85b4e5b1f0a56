/*
 * Gathers helpers that the app's activities share. It picks each screen's layout, stores and reads
 * the signed-in user and a clicker uid in SharedPreferences, and inspects Wi-Fi, IP and permission
 * state. It also builds seat and Wi-Fi requests against the library server, shows dialogs and
 * toasts, and parses bytes out of Bluetooth scan records. Request methods fill the %@n tokens of a
 * base URL plus a path taken from the LibtechGlobal application object, using stored credentials,
 * a device id from GetUsimRead and strings wrapped by GetSpongeEncryptString. Some requests return
 * their text to the caller, while others go through AsyncTask subclasses that report by toast or
 * dialog. The act and ShowAlert fields carry the latest activity and dialog across calls, so an
 * async result lands on whichever activity was set last.
 */
package kr.ac.privemex.kentech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LCCommon {
    /**
     * Most recent dialog built by ClickerConfirmDialog, AppFinishDialog or the seat-extend result.
     * Each new dialog replaces it, and the seat-extend OK handler cancels whatever it holds at
     * click time.
     */
    AppDialog ShowAlert;

    /**
     * Screen type codes as decimal strings from 1 to 30, each value distinct, compared as text by
     * callers.
     */
    public String ClickerTypeReadingRoom = "1";
    public String ClickerTypeReadingShare = "2";
    public String ClickerTypeReadingextend = "3";
    public String ClickerTypeReadingCancel = "4";
    public String ClickerTypeMediaRoom = "5";
    public String ClickerTypeStudyRoom = "6";
    public String ClickerTypeStudyroomDetail = "7";
    public String ClickerTypeLockerRoom = "8";
    public String ClickerTypeCarrel = "9";
    public String ClickerTypeMyClicker = "10";
    public String ClickerTypeMyLibraryHome = "11";
    public String ClickerTypeMySeatInformation = "12";
    public String ClickerTypeReadingNFC = "13";
    public String ClickerTypeReadingQrcode = "14";
    public String ClickerTypeReadingIdcard = "15";
    public String ClickerTypeAttendance = "16"; //출석체크
    public String ClickerTypeSchedule = "17"; //일정등록
    public String ClickerTypeDailypass = "18"; //1일이용권
    public String ClickerTypeReadingRoomList = "19";
    public String ClickerTypeFAQ = "20";
    public String ClickerTypeSeatExtend = "21"; 
    public String ClickerTypeTimeTable = "22";
    public String ClickerTypeBus = "23";
    public String ClickerTypeVehicle = "24";
    public String ClickerTypeEquipment = "25";
    public String DataSearch = "26";
    public String LibraryLink = "27";
    public String favoriteSeatType = "28";
    public String beforeSeatType = "29";
    public String GoBeaconType = "30";

    /**
     * Activity set by MenuSetting and by the request methods. The async tasks read it when they
     * finish, not when they start, so a later call that reassigns it sends their toasts, dialogs
     * and finish() to the newer activity.
     */
    public Activity act = null;
    String seatID = "";
    /**
     * Activities that Exit finishes. This class only reads the list, so callers must add each
     * activity they want closed.
     */
    public ArrayList<Activity> actLists = new ArrayList<Activity>();

    /**
     * Remembers the activity in act and sets its content view from the lowercased class name
     * relative to the package. A name outside the listed ones leaves the content view untouched.
     * An activity in a subpackage carries a dotted prefix, so it matches none of these names.
     */
    public void MenuSetting(Activity activity){
        act = activity;
        // An activity class named ClickerQrRead yields clickerqrread here and gets the qrcode
        // layout.
        String pageName = getDataConvertLower(activity.getLocalClassName().toString());
        if(pageName.equals("main")){
            activity.setContentView(R.layout.main);
        }else if(pageName.equals("clickerqrread")){
            activity.setContentView(R.layout.qrcode);
        }else if(pageName.equals("clickerrooms")){
            activity.setContentView(R.layout.rooms);
        }else if(pageName.equals("clickerwebview")){
            activity.setContentView(R.layout.webviews);
        }else if(pageName.equals("mypushlist")){
            activity.setContentView(R.layout.mypushlist);
        }else if(pageName.equals("imagezoom")){
            activity.setContentView(R.layout.image_zoom);
        }else if(pageName.equals("beaconblecheck")){
            activity.setContentView(R.layout.beacon);
        }else if(pageName.equals("seatlistblescan")){
            activity.setContentView(R.layout.empty);
        }else if(pageName.equals("clickerlanguage")){
            activity.setContentView(R.layout.language);
        }else if(pageName.equals("startbg")){
            activity.setContentView(R.layout.startbg);
        }else if(pageName.equals("boardlist")){
            activity.setContentView(R.layout.contents);
        }
    }

    /**
     * Returns true once four hours or more have passed since startPauseTime, a yyyyMMddHHmmss
     * stamp. It adds four hours and compares the two stamps as strings; because both have the same
     * fixed width, string order matches time order.
     */
    public Boolean fromBackToForegourndTimeCheck(Activity activity, String startPauseTime){
        Boolean originalForegroundFlag = false;
        // A pause stamp of 10:00:00 becomes 14:00:00 on the same day. At 13:59:59 that sum is
        // still later than now, so the result stays false; from 14:00:00 on it is true. An
        // unparsable stamp comes back as the current time, so it normally gives true.
        String startPauseTimeStamp = getFourHourAferTime(startPauseTime);
        String nowTimeStamp = GetNowTime();

        if(startPauseTimeStamp.compareTo(nowTimeStamp) <= 0){
            originalForegroundFlag = true;
        }

        return originalForegroundFlag;
    }
    /**
     * Lowercases each char with Character.toLowerCase into a copy of the array, so the result
     * keeps the input's length. For example, ClickerRooms gives clickerrooms. A null input throws.
     */
    public String getDataConvertLower(String strdata){
        String convertstr = "";
        char[] convCharstr = strdata.toCharArray();
        for(int i =0; i < strdata.length(); i++){
            convCharstr[i] = Character.toLowerCase(strdata.charAt(i));
        }
        convertstr = String.valueOf(convCharstr);

        return convertstr;
    }

    public void LocalFileSave(Activity activity, String strLoginId, String strLoginPassword, String strLoginName, String strLoginPhoneNumber, String strLoginDepart, String strLoginDepartName, String strLoginSystemLevel, String strLoginSystemStatuscode, String strUserLevel, String strUserStatus, String strUserInfoAgree) {
        // Every login field goes into the private LibtechUser preferences file under fixed keys
        // that GetUserRead and GetContextUserRead read back. A null argument removes that key, so
        // readers then see their empty-string default.
        SharedPreferences pref = activity.getSharedPreferences("LibtechUser", activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("userid", strLoginId);
        edit.putString("userpassword", strLoginPassword);
        edit.putString("username", strLoginName); //user name
        edit.putString("userphonenumber", strLoginPhoneNumber); //user phone number
        edit.putString("userdepart", strLoginDepart); //user depart code
        edit.putString("userdepartname", strLoginDepartName); //user depart name
        edit.putString("usersystemlevel", strLoginSystemLevel); //user system level
        edit.putString("usersystemstatuscode", strLoginSystemStatuscode); //user system status code
        edit.putString("userlevel", strUserLevel); // user level
        edit.putString("userstatus", strUserStatus); // user status

        edit.putString("userInfoAgree", strUserInfoAgree);

        // commit writes synchronously before returning, so a read that follows on the same thread
        // sees the new values.
        edit.commit();
    }

    /**
     * Returns one stored login value by key name. It gives an empty string when the key was never
     * saved or the name is not one of the six handled here. The depart and system fields are
     * reachable only through GetContextUserRead.
     */
    public String GetUserRead(Activity activity, String strReturnName) {
        String strResultName = ""; //return name
        SharedPreferences pref = activity.getSharedPreferences("LibtechUser", activity.MODE_PRIVATE);
        String username = pref.getString("username", "");
        String userid = pref.getString("userid", "");
        String userpassword = pref.getString("userpassword", "");
        String userlevel = pref.getString("userlevel", "");
        String userstatus = pref.getString("userstatus", "");

        String userInfoAgree = pref.getString("userInfoAgree", "");

        if(strReturnName.equals("username")) {
            strResultName = username;
        }else if(strReturnName.equals("userid")){
            strResultName = userid;
        }else if(strReturnName.equals("userpassword")){
            strResultName = userpassword;
        }else if(strReturnName.equals("userlevel")){
            strResultName = userlevel;
        }else if(strReturnName.equals("userstatus")){
            strResultName = userstatus;
        }else if(strReturnName.equals("userInfoAgree")){
            strResultName = userInfoAgree;
        }

        return strResultName;
    }

    /**
     * Same lookup as GetUserRead but from any Context, with a different set of names. It adds
     * depart, depart name, system level and system status code, omits userstatus, and returns an
     * empty string for any other name.
     */
    public String GetContextUserRead(Context context, String strReturnName) {
        String strResultName = ""; //return name
        SharedPreferences pref = context.getSharedPreferences("LibtechUser", context.MODE_PRIVATE);
        String username = pref.getString("username", "");
        String userid = pref.getString("userid", "");
        String userpassword = pref.getString("userpassword", "");
        String usersystemstatuscode = pref.getString("usersystemstatuscode", "");
        String userdepart = pref.getString("userdepart", "");
        String userlevel = pref.getString("userlevel", "");
        String usersystemlevel = pref.getString("usersystemlevel", "");
        String userdepartname = pref.getString("userdepartname", "");

        String userInfoAgree = pref.getString("userInfoAgree", "");

        if(strReturnName.equals("username")) {
            strResultName = username;
        }else if(strReturnName.equals("userid")){
            strResultName = userid;
        }else if(strReturnName.equals("userpassword")){
            strResultName = userpassword;
        }else if(strReturnName.equals("usersystemstatuscode")){
            strResultName = usersystemstatuscode;
        }else if(strReturnName.equals("userdepart")){
            strResultName = userdepart;
        }else if(strReturnName.equals("strLoginUserLevel")){
            strResultName = userlevel;
        }else if(strReturnName.equals("usersystemlevel")){
            strResultName = usersystemlevel;
        }else if(strReturnName.equals("userdepartname")){
            strResultName = userdepartname;
        }else if(strReturnName.equals("userInfoAgree")){
            strResultName = userInfoAgree;
        }

        return strResultName;
    }

    public void ClickerUserUidSave(Activity activity, String strClickerUid) {
        // The uid lives in its own ClickerUserUid preferences file, apart from the login data, so
        // LocalFileSave never overwrites it.
        SharedPreferences pref = activity.getSharedPreferences("ClickerUserUid", activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("clickeruid", strClickerUid);
        edit.commit();
    }

    /**
     * Returns the saved uid only when strReturnName is clickeruid. Any other name, or no saved
     * uid, yields an empty string.
     */
    public String GetClickerUid(Activity activity, String strReturnName) {
        String strResultName = ""; //return name
        SharedPreferences pref = activity.getSharedPreferences("ClickerUserUid", activity.MODE_PRIVATE);
        String clickeruid = pref.getString("clickeruid", "");


        if(strReturnName.equals("clickeruid")) {
            strResultName = clickeruid;
        }

        return strResultName;
    }

    //###################인코더###################//
    public static String TxtEncodeer(String strText){
        // URL-encodes the text as UTF-8 in form style, so a space becomes + and & becomes %26; for
        // example, a b&c turns into a+b%26c. On any exception it logs and returns an empty string.
        String strResText = "";
        try {
            strResText = URLEncoder.encode(strText,"utf-8");
        }catch(Exception e){
            Log.d("TxtEncodeer:", e.getMessage());
        }
        return strResText;
    }

    //디바이스 인터넷 상태 체크
    public boolean GetNetworkInfo(Activity activity) {
        // True only when a ConnectivityManager exists and its active network reports CONNECTED. A
        // network still connecting, or no active network, gives false. Unlike CheckWifiConnection,
        // any network type counts.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED ? true : false;
    }

    /**
     * Returns the dotted Wi-Fi IPv4 address when CheckWifiConnection passes, otherwise an empty
     * string.
     */
    public String WifiIpAddress(Activity activity) {
        String strIp = "";
        if(CheckWifiConnection(activity)){
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getIpAddress gives 0 when no address is assigned, which intToIP renders as 0.0.0.0.
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            strIp = intToIP(ipAddress);
        }

        return strIp;
    }

    /**
     * Returns the BSSID of the connected access point. It gives an empty string when Wi-Fi is not
     * connected or the BSSID is null. This is the value the seat requests send as the Wi-Fi MAC.
     */
    public String GetWifiMacAddress(Activity activity) {
        String strMacAddress = "";
        if( CheckWifiConnection(activity) == true){
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo conninfo = wifiManager.getConnectionInfo();
            if(conninfo.getBSSID() != null){
                strMacAddress = conninfo.getBSSID();
            }
        }
        return strMacAddress;
    }

    /**
     * The int holds the first octet in its lowest byte, so bytes are read from low to high:
     * 0x0100A8C0 gives 192.168.0.1. The & 0xFF after the 24-bit shift keeps sign bits out of the
     * last octet.
     */
    public String intToIP(int i) {
        return ( i & 0xFF) + "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." + ( i >> 24 & 0xFF);
    }

    public Boolean IsValidIpRange(Activity activity, String strIp, String strUserIp) {
        Boolean strFlag = false;
        if(!CheckWifiConnection(activity)){
            return strFlag;
        }

        if(strIp.equals("")){
            return strFlag;
        }else{
            if (strUserIp.equals("127.0.0.1")) {
                strFlag = true;

                return strFlag;
            }

            String[] strTemp = strIp.split(",");
            Boolean[] result = new Boolean[strTemp.length];
            String[] iptemp = strUserIp.split("\\.");

            for (int i = 0; i < strTemp.length; i++) {
                // Each rule is trimmed, so a space after a comma does not spoil the first octet
                // compare.
                strTemp[i] = strTemp[i].trim();
                result[i] = true;

                String[] strips = strTemp[i].split("\\.");

                // The loop runs over the user's octets and passes each rule octet through
                // IsIncludeIp. The first mismatch marks the rule false and stops checking it.
                for(int j = 0; j < iptemp.length; j++){
                    String strCheckip = strips[j].trim();
                    if(IsIncludeIp(strCheckip, iptemp[j].trim()) == false){
                        result[i] = false;
                        break;
                    }
                }
            }

            // A single true rule is enough, and the scan stops at the first one.
            for(int i = 0; i < strTemp.length; i++){
                if(result[i] ==  true){
                    strFlag = true;
                    break;
                }
            }
        }

        return strFlag;
    }
    public Boolean CheckWifiConnection(Activity activity)
    {
        ConnectivityManager lConMan = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi must be both available and connected or connecting, so a link still being set up
        // already counts as connected.
        boolean lWifiStatus = lConMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
        boolean lIsConnectedWifi = lConMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        if (lWifiStatus && lIsConnectedWifi)
        {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Matches one rule octet against one user octet. * matches any value, and identical text
     * matches. A lo-hi range matches when both ends parse as int and the user value, read as a
     * short, lies between them inclusive: for 10-20, both 10 and 20 match and 21 does not.
     * Anything else is false.
     */
    public Boolean IsIncludeIp(String strTemp, String strUser) {
        Boolean strFlag = false;

        //첫리버에 *가 포함되어 있으면 전체를 기입하라는 의미
        if (strTemp.equals("*")) {
            strFlag = true;
        } else { // * 가 없다면
            //임시리버의 ip와 사용자의 ip가 같다면
            if (strTemp.equals(strUser)) {
                strFlag = true;
            } else { //임시 ip와 사용자ip 가 다를경우
                if (strTemp.indexOf("-") > -1) { //-이 있다면
                    String[] strips = strTemp.split("-");
                    Boolean blnCheck1 = tryParseInt(strips[0].trim());
                    Boolean blnCheck2 = tryParseInt(strips[1].trim());

                    if (blnCheck1 && blnCheck2) {
                        if ((Short.parseShort(strips[0].trim()) <= Short.parseShort(strUser.trim())) && (Short.parseShort(strips[1].trim()) >= Short.parseShort(strUser.trim()))) {
                            strFlag = true;
                        } else {
                            strFlag = false;
                        }
                    } else {
                        strFlag = false;
                    }
                } else {
                    strFlag = false;
                }
            }
        }

        return strFlag;
    }

    /**
     * Reports whether the text parses as an int, so the range compare only parses ends that are
     * numeric.
     */
    Boolean tryParseInt(String value) {
        try {
            int c = Integer.parseInt(value);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    //==================go clicker action editor===================
    public void DoClickerWifiAction(Activity activity, String groupcode){
        // Fills the group-code Wi-Fi action URL with the group code, the stored user id and the
        // URL-encoded password, then starts the request in the background.
        // DoClickerWifiAction_AsyncTask handles the reply using act.
        act = activity;
        String url = ((LibtechGlobal)act.getApplication()).GLOBAL_LIBRARY_URL + ((LibtechGlobal) act.getApplication()).GROUPCODE_WIFI_ACTION;
        url = url.replace("%@1", groupcode);
        url = url.replace("%@2", GetUserRead(activity, "userid"));
        url = url.replace("%@3", TxtEncodeer(GetUserRead(activity, "userpassword"))) ;
        new DoClickerWifiAction_AsyncTask().execute(url);
    }

    /**
     * Downloads JSON for the given URL off the main thread. A failed download logs and yields
     * null, and onPostExecute then does nothing.
     */
    private class DoClickerWifiAction_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
        JSONObject jsonobject = null;
        @Override
        protected JSONObject doInBackground(String... url) {
            try {
                jsonobject = JSONmethod.downloadUrl(url[0], act);
            }catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return jsonobject;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if(result != null){
                    String strWifiConfirmType = result.get("l_communication_task").toString();
                    // Only a wificonfirm task produces a toast with the server message. Other task
                    // types are ignored, and a missing key throws inside the try and is printed.
                    if(strWifiConfirmType.equals("wificonfirm")){
                        String strWifiConfirmMent = result.get("l_communication_message").toString();
                        clickerToast(act, strWifiConfirmMent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the server to confirm an assigned seat by Wi-Fi arrival and returns a message to show.
     * The request is made inside this call, unlike the AsyncTask-based methods. The result is
     * empty when nothing came back or anything threw.
     */
    public String DoWifiConfirmMenu(Activity activity, String clickerSeatID){
        act = activity;
        seatID = clickerSeatID;

        // 전화번호를 못 읽으면 android id를 대신 보냄
        String androidPhoneUid = GetUsimRead(activity, "phoneNumber");
        if(androidPhoneUid == null || androidPhoneUid.equals("")){
            androidPhoneUid = GetUsimRead(activity, "androidId");
        }

        // The double quotes around the SSID are stripped before URL-encoding, and the result fills
        // %@5.
        String strWifiSSID = TxtEncodeer(new NetInfo(activity).getWiFiSSID().replaceAll("\"",""));
        String strWifiMac = GetWifiMacAddress(activity);

        String strResultMsg = "";
        String ClickerToken = "";
        // A token is fetched only when Flag_Token_Secure is the text true, which costs a separate
        // request first. Otherwise %@7 becomes an empty string.
        if(((LibtechGlobal)act.getApplication()).Flag_Token_Secure.equals("true")){
            ClickerToken = GetClickerToken(activity);
        }

        String url = ((LibtechGlobal)act.getApplication()).GLOBAL_LIBRARY_URL + ((LibtechGlobal) act.getApplication()).Wifi_Confirm_Menu_Action;
        // Tokens: %@1 user id, %@2 encoded password, %@3 the platform name android, %@4 the
        // wrapped phone number or Android ID, %@5 SSID, %@6 BSSID, %@7 token.
        url = url.replace("%@1", GetUserRead(activity, "userid"));
        url = url.replace("%@2", TxtEncodeer(GetUserRead(activity, "userpassword")));
        url = url.replace("%@3", "android") ;
        url = url.replace("%@4", GetSpongeEncryptString(androidPhoneUid));
        url = url.replace("%@5", strWifiSSID);
        url = url.replace("%@6", strWifiMac);
        url = url.replace("%@7", ClickerToken);
        try {
            JSONObject object = JSONmethod.downloadUrl(url, activity);

            if(object != null){
                String StatusCode = object.get("l_communication_status").toString();
                // Status 0 means the seat was confirmed; the confirmation text is fixed in code.
                // Any other status returns the server's l_communication_message.
                if (StatusCode.equals("0")) {
                    strResultMsg = "가배정받은 좌석이 Wifi 도착인증되어 배정 확정되었습니다.";
                }else{
                    strResultMsg = object.get("l_communication_message").toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResultMsg;
    }

    /**
     * Fetches a token for the user id and the wrapped device id, then returns l_token passed again
     * through GetSpongeEncryptString. The result is empty when the response is null or anything
     * throws.
     */
    public String GetClickerToken(Activity activity){
        String strCheckToken = "";

        // A device without a readable line number falls back to the Android ID, the same order
        // DoWifiConfirmMenu uses, so both requests identify the device the same way.
        String androidPhoneUid = GetUsimRead(activity, "phoneNumber");
        if(androidPhoneUid == null || androidPhoneUid.equals("")){
            androidPhoneUid = GetUsimRead(activity, "androidId");
        }

        act = activity;
        String url = ((LibtechGlobal)act.getApplication()).GLOBAL_LIBRARY_URL + ((LibtechGlobal) act.getApplication()).Get_Clicker_Token_URL;
        url = url.replace("%@1", GetUserRead(activity, "userid"));
        url = url.replace("%@2", GetSpongeEncryptString(androidPhoneUid));

        try {
            JSONObject object = JSONmethod.downloadUrl(url, activity);

            if(object != null){
                // getString throws when l_token is missing; the catch then leaves the empty
                // initial value as the result.
                strCheckToken = object.getString( "l_token");
                strCheckToken = GetSpongeEncryptString(strCheckToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCheckToken;
    }


    /**
     * Returns the installed versionName. If the package lookup fails, the exception text comes
     * back instead; AndroidVersionCheck cannot parse it as numbers and so offers no update.
     */
    public String GetMyPhoneVersion(Activity activity) {
        String version;

        try {
            PackageInfo i = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = e.toString();
        }

        return version;
    }

    /**
     * Returns either the phone number or the Android ID, by name. The Android ID is read only when
     * the line number is empty or reading it throws SecurityException. So asking for androidId on
     * a device that has a number gives an empty string, which is why callers ask for phoneNumber
     * first.
     */
    public String GetUsimRead(Activity act, String returnName){
        String phoneNumber = "";
        String androidId ="";

        TelephonyManager mgr = (TelephonyManager)act.getSystemService(act.TELEPHONY_SERVICE);

        try {
            phoneNumber = mgr.getLine1Number();
            if(phoneNumber != null && phoneNumber.length() != 0){
                // Keeps the last ten characters and puts a 0 in front, so a 13-character line
                // number becomes 11 characters starting with 0. Math.max keeps shorter numbers
                // whole.
                phoneNumber = phoneNumber.substring(Math.max(0, phoneNumber.length() - 10),phoneNumber.length());
                phoneNumber = "0"+phoneNumber;
            }else {
                androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
                phoneNumber = "";
            }
        }catch (SecurityException ex){
            phoneNumber = "";
            androidId = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
            ex.printStackTrace();
        }

        String strLoginValue = "";

        if(returnName.equals("phoneNumber")){
            strLoginValue = phoneNumber;
        }else if(returnName.equals("androidId")){
            strLoginValue = androidId;
        }
        return strLoginValue;
    }

    // 액티비티와 앱 컨텍스트 모두에 언어 적용
    public void setLocale(Activity act, String lang){
        // lang goes straight into Locale, for example ko or en. Updating both Resources objects
        // makes strings loaded through either the activity or the application context use the new
        // language.
        Resources resources = act.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(lang);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        Context ct = act.getApplicationContext();
        Resources mResource = ct.getResources();
        Configuration config = mResource.getConfiguration();
        config.setLocale(locale);
        mResource.updateConfiguration(config, mResource.getDisplayMetrics());
    }

    /**
     * Loads the app's store page with Jsoup and takes the text of the eighth element with class
     * htlgb as the published version. When fewer elements match, or the fetch throws IOException,
     * it returns the initial 00000000. AndroidVersionCheck reads that as 0 and so never offers an
     * update.
     */
    public String GetAndroidVersion(Activity activity) {
        String tag = "00000000";
        Document doc = null;
        try {
            doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName()).get();
            Elements varsions = doc.select(".htlgb");
            int i = 0;
            for (Element el : varsions) {
                // Counting from zero, index 7 is the eighth match; later matches leave tag alone
                // because only that index is taken.
                if (i == 7) {
                    tag = el.text().trim();
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Fixed markers wrapped around every GetSpongeEncryptString result. IsSpongeEncrypted looks
     * for the start marker at index 0, and the decoder strips both markers.
     */
    public static String SpongeEncryptIdStart = "AiZdoAGnNMyVmibRH";
    public static String SpongeEncryptIdStop = "HvEDbxxKwrtyHTJLbxzu";

    /**
     * Reverses the text, then appends random filler from SpongeEncryptMiddle after each character:
     * three characters after even positions and two after odd ones. The result is wrapped in the
     * start and stop markers. Null or empty input returns just the two markers. Because the filler
     * is random, the same input gives different output on each call.
     */
    public String GetSpongeEncryptString(String txt) {
        if(txt == null || txt.length() <= 0) return SpongeEncryptIdStart + SpongeEncryptIdStop;
        txt = reverseString(txt);
        int length = txt.length();
        String output = "";
        for(int i = 0; i < length; i++){
            output = output + txt.substring(i, i + 1);
            Random rnd = new Random();
            // RandomNum runs from 0 to 50, so a slice ends at index 53 at most, inside the fixed
            // filler string.
            int RandomNum = rnd.nextInt(51);
            String SpongeEncryptMiddle = "HvEDbxxKwrtyHTJLbxzuAiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyVmibRHKwrtyHiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGn";

            // Example: ab is reversed to ba. b at position 0 gets three filler characters and a at
            // position 1 gets two, so 1+3+1+2 = 7 characters sit between the markers.
            if(i % 2 != 0){
                String SpongeEncryptChar = SpongeEncryptMiddle.substring(RandomNum, RandomNum + 2);
                output += SpongeEncryptChar;
            }else{
                String SpongeEncryptChar = SpongeEncryptMiddle.substring(RandomNum, RandomNum + 3);
                output += SpongeEncryptChar;
            }
        }
        output = SpongeEncryptIdStart + output + SpongeEncryptIdStop;

        return output;
    }

    /**
     * Undoes GetSpongeEncryptString. It strips the markers and keeps the first character of each
     * group, skipping 4 characters after even positions and 3 after odd ones, then reverses what
     * it kept. Input without the start marker at index 0 comes back unchanged, and null or empty
     * input gives an empty string.
     */
    public String GetSpongeDecryptString(String strSource) {
        //반환할 변수
        String strOutput = "";

        if ((strSource != null) && (strSource.length() > 0)) {
            if(IsSpongeEncrypted(strSource) == true) {
                String strInput = "";

                // replace removes every occurrence of each marker, not only the outer ones.
                strInput = strSource.replace(SpongeEncryptIdStart, "");
                strInput = strInput.replace(SpongeEncryptIdStop, "");

                // At most 100 characters are recovered, so a longer original is cut there. With
                // the 7-character body from the ab example, the loop keeps b, drops 4, keeps a,
                // drops 3, then reaches empty and stops; reversing ba gives ab.
                for(int i=0; i < 100; i++){
                    if((strInput == null) || (strInput.length() <= 0)){
                        break;
                    }else{
                        strOutput = strOutput + strInput.substring(0, 1);

                        if(i % 2 != 0) {
                            strInput = strInput.substring(3);
                        }else{
                            strInput = strInput.substring(4);
                        }
                    }
                }

                strOutput = reverseString(strOutput);
            }else{
                strOutput = strSource;
            }

        } else {
            strOutput = "";
        }

        return strOutput;

    }

    /**
     * True only when the text starts with SpongeEncryptIdStart; the stop marker is not checked.
     */
    private static boolean IsSpongeEncrypted(String strSource) {
        boolean bResult = false;

        if ((strSource != null) && (strSource.length() > 0)) {
            if (strSource.indexOf(SpongeEncryptIdStart) == 0) {
                bResult = true;
            } else {
                bResult = false;
            }
        } else {
            bResult = false;
        }
        return bResult;
    }

    /**
     * StringBuffer.reverse keeps surrogate pairs in order, so characters outside the basic plane
     * survive the reversal.
     */
    public static String reverseString(String stringInput)
    {
        return new StringBuffer(stringInput).reverse().toString();
    }

    /**
     * Compares the installed version with the store version. When the store one is newer, it shows
     * a dialog whose update button opens the store entry for this package. Both lookups, including
     * the web fetch, run inside this call.
     */
    public void AndroidVersionCheck(final Activity activity){
        String strMyPhoneVersion = GetMyPhoneVersion(activity);
        String strAndroidVersion = GetAndroidVersion(activity);

        ///설치된 버전이 스토어 버전보다 낮으면 업데이트 안내를 띄운다. 점으로 나눈 자리를 앞에서부터 숫자로 비교하고, 숫자가 아니면 안내하지 않는다.
        String[] myParts = strMyPhoneVersion.split("\\.");
        String[] storeParts = strAndroidVersion.split("\\.");
        int versionOrder = 0;
        try {
            // Examples: a missing part counts as 0, so 1.2 equals 1.2.0. Against 1.10, version 1.2
            // compares 2 with 10, so the update is offered.
            for (int i = 0; versionOrder == 0 && i < Math.max(myParts.length, storeParts.length); i++) {
                versionOrder = Long.compare(i < myParts.length ? Long.parseLong(myParts[i].trim()) : 0, i < storeParts.length ? Long.parseLong(storeParts[i].trim()) : 0);
            }
        } catch (NumberFormatException e) {
            versionOrder = 0;
        }
        // Only a negative result, meaning the installed version is older, shows the dialog; equal
        // or newer versions do nothing.
        if(versionOrder < 0) {
            AppDialog.Builder builder = new AppDialog.Builder(activity);
            builder.setTitle("최신버전이 있습니다.\n업데이트하시겠습니까?")
                    .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //OK 버튼 클릭시
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //No 버튼 클릭시
                            dialog.cancel();
                        }
                    });
            AppDialog alert = builder.create();
            alert.show();
        }
    }

    public void ClickerConfirmDialog(Activity activity, String msg) {
        //finishing 의 default 값은 false 이다
        //function 이 작동을 하면서 activity 가 finishing 이 되면 에러가 나므로 그것을 확인해 주기 위하여 필요
        if (!activity.isFinishing()) {
            // The dialog shows msg as its title with one button that just closes it, and it is
            // kept in ShowAlert.
            ShowAlert = new AppDialog.Builder(activity)
                    .setTitle(msg)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
            ShowAlert.show();
        }
    }

    public void AppFinishDialog(final Activity activity, String msg) {
        //finishing 의 default 값은 false 이다
        //function 이 작동을 하면서 activity 가 finishing 이 되면 에러가 나므로 그것을 확인해 주기 위하여 필요
        if (!activity.isFinishing()) {
            // Same as ClickerConfirmDialog, except the OK button also finishes the activity, so
            // the screen closes once the user acknowledges the message.
            ShowAlert = new AppDialog.Builder(activity)
                   .setTitle(msg)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            activity.finish();
                        }
                    })
                    .create();
            ShowAlert.show();
        }
    }

    /**
     * Returns ok when the needed permissions are granted, otherwise a comma-separated list of
     * permissions to request. On Android 12 and later the list is Bluetooth scan, Bluetooth
     * connect and fine location; from Android 10 it is fine location; before that, coarse
     * location. On 12 and later all three names come back even if only one is denied.
     */
    public String IsAllowedLocationPermission(Activity activity) {
        String strVal = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED || activity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED){
                strVal = Manifest.permission.BLUETOOTH_SCAN + "," + Manifest.permission.BLUETOOTH_CONNECT + "," +Manifest.permission.ACCESS_FINE_LOCATION;
            }else{
                strVal = "ok";
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                strVal = Manifest.permission.ACCESS_FINE_LOCATION;
            }else{
                strVal = "ok";
            }
        }else{
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                strVal = Manifest.permission.ACCESS_COARSE_LOCATION;
            }else{
                strVal = "ok";
            }
        }

        return strVal;
    }

    public void DoSeatExtend(Activity activity, String seat, String Major){
        act = activity;
        String strWifiStatus = "";
        String g_clicker_seat_extend = ((LibtechGlobal)act.getApplication()).g_clicker_seat_extend;

        // When Return_Wifi_Mac_Address is true, the BSSID is sent. Otherwise the quote-stripped,
        // URL-encoded SSID is sent while Wi-Fi is connected, or an empty string when it is not.
        if(((LibtechGlobal)act.getApplication()).Return_Wifi_Mac_Address.equals("true")){
            strWifiStatus = GetWifiMacAddress(activity);
        }else{
            if(CheckWifiConnection(activity) == true){
                strWifiStatus = TxtEncodeer(new NetInfo(activity).getWiFiSSID().replaceAll("\"",""));
            }
        }
        String ClickerToken = "";
        if(((LibtechGlobal)act.getApplication()).Flag_Token_Secure.equals("true")){
            ClickerToken = GetClickerToken(activity);
        }

        String url = ((LibtechGlobal)act.getApplication()).GLOBAL_LIBRARY_URL + g_clicker_seat_extend;;
        // The user id is wrapped but not URL-encoded, while the password is wrapped and then
        // URL-encoded. %@6 carries the BSSID whichever way %@4 was chosen.
        url = url.replace("%@1", seat);
        url = url.replace("%@2", GetSpongeEncryptString(GetUserRead(activity, "userid")));
        url = url.replace("%@3", TxtEncodeer(GetSpongeEncryptString(GetUserRead(activity, "userpassword")))) ;
        url = url.replace("%@4", strWifiStatus);
        url = url.replace("%@5", Major);
        url = url.replace("%@6", GetWifiMacAddress(activity));
        url = url.replace("%@7", ClickerToken);

        new DoSeatExtend_AsyncTask().execute(url);
    }

    /**
     * Runs the seat-extend request off the main thread and reports on act. A reply with a status
     * shows a dialog; a null reply, or an exception while handling, shows a retry toast and
     * finishes.
     */
    public class DoSeatExtend_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
        JSONObject jsonobject = null;
        @Override
        protected JSONObject doInBackground(String... url) {
            try {
                jsonobject = JSONmethod.downloadUrl(url[0], act);
            }catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return jsonobject;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if(result != null){
                    // A reply without l_communication_status shows nothing and leaves the activity
                    // open.
                    if(!result.isNull("l_communication_status")) {
                        String strSeatExtendMsg = result.get("l_communication_status").toString();
                        if (strSeatExtendMsg.equals("0")) {
                            strSeatExtendMsg = "연장되었습니다.";
                        }else{
                            // Server text becomes plain dialog text: both br tag forms turn into
                            // newlines and closing span tags are removed, while opening span tags
                            // stay.
                            strSeatExtendMsg = result.getString("l_communication_message").replace("<br />","\n").replace("<br/>","\n").replace("</span>","");
                        }

                        AppDialog.Builder builder = new AppDialog.Builder(act);
                            builder.setTitle(strSeatExtendMsg)
                                .setPositiveButton(act.getString(R.string.check), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //OK 버튼 클릭시
                                        ShowAlert.cancel();
                                        act.finish();
                                    }
                                });
                        ShowAlert = builder.create();
                        ShowAlert.show();
                    }
                }else{
                    clickerToast(act, act.getString(R.string.tryAgain));
                    act.finish();
                }
            } catch (Exception e) {
                clickerToast(act, act.getString(R.string.tryAgain));
                act.finish();
            }
        }

    }

    /**
     * Opens this app's detail page in system settings, where the user can grant permissions.
     * NEW_TASK starts it as its own task.
     */
    public void GoAppSettingView(Activity activity){
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    /**
     * Shows strtoast briefly in the custom_toast layout at the bottom center. clickerLongToast
     * differs only in duration.
     */
    public void clickerToast(Activity act, String strtoast) {
        Context context = act.getApplicationContext();
        LayoutInflater inflater = act.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.strtoast);
        text.setText(strtoast);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM  | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void clickerLongToast(Activity act, String strtoast) {
        Context context = act.getApplicationContext();
        LayoutInflater inflater = act.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.strtoast);
        text.setText(strtoast);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM  | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Current local time as a 14-digit yyyyMMddHHmmss stamp, the format that
     * fromBackToForegourndTimeCheck and getFourHourAferTime compare.
     */
    public String GetNowTime(){
        String strNowTime ="";
        long now = System.currentTimeMillis(); // 현재시간
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");// 시간 포맷 설정
        strNowTime = sdfNow.format(date); // 현재시간

        return strNowTime;
    }

    //==================문자열시간을 칼렌다로 변환, 문자열 시간에 4시간 더해주기 start===================
    public static Calendar CalendarFromString(String strDateTime) {
        // Parses a yyyyMMddHHmmss stamp into a Calendar. If parsing fails, the Calendar keeps the
        // current time it was created with.
        Calendar result = Calendar.getInstance();

        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            result.setTime(fmt.parse(strDateTime));
        }catch (ParseException e){
            e.printStackTrace();
        }catch (java.text.ParseException d){
            d.printStackTrace();
        }

        return result;
    }

    public String getFourHourAferTime(String strDateTime){//스트링 format값, format을 맞춰주기 위해
        // Adds four hours, carrying into the next day when needed, so 22:30:00 gives 02:30:00 of
        // the following day. Unparsable text returns the current time instead.
        SimpleDateFormat format = new SimpleDateFormat ("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        String fourHourAferTime = "";
        try{
            cal.setTime(format.parse(strDateTime));
            cal.add(Calendar.HOUR, 4); // 데이터 Calendar 기본 객체에 시간을 4 추가 시킴
            fourHourAferTime = format.format(cal.getTime()); // 추가된 데이터를 포맷 패턴에 맞게 변환함
        }catch (java.text.ParseException e){
            e.printStackTrace();
            fourHourAferTime = GetNowTime();
        }
        return fourHourAferTime;
    }
    //==================문자열시간을 칼렌다로 변환, 문자열 시간에 4시간 더해주기 end===================

    public String SetUserAgent(Activity activity){
        // Builds a user agent suffix: spongeapp plus the installed version name, the word
        // spongeandroid, and the current stamp wrapped by GetSpongeEncryptString. It starts with a
        // space so it can follow an existing agent string. A failed package lookup gives an empty
        // string.
        String strUserAgent = "";
        try {
            String usageVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            long now = System.currentTimeMillis(); // 현재시간
            Date date = new Date(now);
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");// 시간 포맷 설정
            String strNowTime = sdfNow.format(date); // 현재시간
            strUserAgent = " spongeapp" + usageVersion + " spongeandroid " + GetSpongeEncryptString(strNowTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strUserAgent;
    }
    /**
     * Formats the current time with the caller's pattern, for example yyyyMMdd for the date alone
     * or HH:mm for the time. An invalid pattern makes SimpleDateFormat throw.
     */
    public String GetToday(String strType){
        long now = System.currentTimeMillis(); // 현재시간
        Date date = new Date(now);
        SimpleDateFormat sdfToday = new SimpleDateFormat(strType);// 시간 포맷 설정
        String strToday = sdfToday.format(date); // 현재시간

        return strToday;
    }

    /**
     * Returns a launch intent for PackageName when it is among the installed applications,
     * otherwise a store intent for that package.
     */
    Intent CheckPackage(final Activity activity, final String PackageName, final String AppName){
        Intent intent = null;
        final PackageManager packageManager = activity.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageName));

        for(ApplicationInfo packageInfo : packages){
            if( PackageName.equals(packageInfo.packageName )){
                intent = new Intent( packageManager.getLaunchIntentForPackage(packageInfo.packageName ) );
                break;
            }
        }
        return intent;
    }
    /**
     * True only for null or the empty string; a string of spaces returns false.
     */
    public Boolean isNullOrWhiteSpace(String strValue){
        Boolean blnResult = false;

        if ((strValue == null) || (strValue.equals(""))) {
            blnResult = true;
        }
        return blnResult;
    }

    /**
     * Reads a 16-byte UUID from a scan record when bytes 5 to 8 hold the expected four-byte
     * prefix, otherwise returns an empty string. Bytes 9 to 24 are formatted as uppercase hex in
     * 8-4-4-4-12 groups, so the record must reach index 24.
     */
    public String getUUID(byte[] scanRecord) {

        String strUUID = "";

        if (scanRecord[5] == (byte) 0x4C && scanRecord[6] == (byte) 0x00 && scanRecord[7] == (byte) 0x02 && scanRecord[8] == (byte) 0x15) {

            // & 0xff turns the signed byte into 0 to 255, so a byte of -1 formats as FF rather
            // than a negative number.
            strUUID += IntToHex2((int) scanRecord[9] & 0xff);

            strUUID += IntToHex2((int) scanRecord[10] & 0xff);

            strUUID += IntToHex2((int) scanRecord[11] & 0xff);

            strUUID += IntToHex2((int) scanRecord[12] & 0xff);

            strUUID += "-";

            strUUID += IntToHex2((int) scanRecord[13] & 0xff);

            strUUID += IntToHex2((int) scanRecord[14] & 0xff);

            strUUID += "-";

            strUUID += IntToHex2((int) scanRecord[15] & 0xff);

            strUUID += IntToHex2((int) scanRecord[16] & 0xff);

            strUUID += "-";

            strUUID += IntToHex2((int) scanRecord[17] & 0xff);

            strUUID += IntToHex2((int) scanRecord[18] & 0xff);

            strUUID += "-";

            strUUID += IntToHex2((int) scanRecord[19] & 0xff);

            strUUID += IntToHex2((int) scanRecord[20] & 0xff);

            strUUID += IntToHex2((int) scanRecord[21] & 0xff);

            strUUID += IntToHex2((int) scanRecord[22] & 0xff);

            strUUID += IntToHex2((int) scanRecord[23] & 0xff);

            strUUID += IntToHex2((int) scanRecord[24] & 0xff);

        }

        return strUUID;

    }
    /**
     * Formats 0 to 255 as exactly two uppercase hex digits with a leading zero, so 10 gives 0A and
     * 171 gives AB. Only the low 8 bits are used.
     */
    private String IntToHex2(int Value) {

        char[] hex2 = new char[2];

        hex2[0] = Character.forDigit((Value >> 4) & 0x0F, 16);

        hex2[1] = Character.forDigit(Value & 0x0F, 16);

        String result = new String(hex2);

        return result.toUpperCase();

    }
    /**
     * Combines bytes 25 and 26 as a big-endian unsigned 16-bit number, so 0x01 then 0x02 gives
     * 258. The result ranges from 0 to 65535.
     */
    public String getMajor(byte[] scanRecord) {

        String strMajor = "";

        int intMajor;

        intMajor = ((int) scanRecord[25] & 0xff) * 0x100 + ((int) scanRecord[26] & 0xff);

        strMajor = String.valueOf(intMajor);

        return strMajor;

    }
    /**
     * Same as getMajor but for bytes 27 and 28, so the record must reach index 28.
     */
    public String getMinor(byte[] scanRecord) {

        String strMinor = "";

        int intMinor;

        intMinor = ((int) scanRecord[27] & 0xff) * 0x100 + ((int) scanRecord[28] & 0xff);

        strMinor = String.valueOf(intMinor);

        return strMinor;

    }

    /**
     * Calls finish on each activity in actLists in order. The list is not cleared, so a later call
     * finishes the same activities again.
     */
    public void Exit(){
        for(int i = 0; i < actLists.size(); i++){
            actLists.get(i).finish();
        }
    }
}
