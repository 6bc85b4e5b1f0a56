/*
 * Handles the phone ID-card account: registration and stop requests. IDcardRequest fills a global
 * URL template, downloads JSON through JSONmethod on the calling thread and, on an "ok" logon,
 * saves the returned phone UID. Otherwise it warns and opens AppRequestCancleManage. StopIDcard
 * sends a stop request from an AsyncTask. On success it clears the stored UID and returns to Main;
 * on failure it shows the server's message in a dialog. Both paths use the callActivity field.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestIDcard {

	/**
	 * Both public methods set this field, and the async task's onPostExecute reads it.
	 */
	public Activity callActivity;	 
	LCCommon LC = new LCCommon();
	SharedPreference prefs = new SharedPreference();


	/**
	 * Returns true only when libtechAccountLogon is "ok"; a null download or any other logon value
	 * returns false.
	 */
	public Boolean IDcardRequest(Activity activity, String strID, String strPassword, String uid, String android_id){

		callActivity = activity;
		String address;
		JSONObject json;

		Boolean loginSuccess = false; 

		// The placeholders %@1 to %@4 receive the URL-encoded ID (for example "a b" becomes
		// "a%20b"), the URL-encoded password, the raw uid and android_id passed through
		// LC.GetSpongeEncryptString.
		address = ((LibtechGlobal) activity.getApplication()).GLOBAL_LIBRARY_URL + 
		((LibtechGlobal) activity.getApplication()).GLOBAL_IDCARD_REQUEST.
		replace("%@1", Uri.encode(strID)).replace("%@2", Uri.encode(strPassword)).replace("%@3", uid).replace("%@4", LC.GetSpongeEncryptString(android_id));
		try {
			json = JSONmethod.downloadUrl(address,activity);
			if (json != null) {
				// 정상로그인

				if (json.get("libtechAccountLogon").toString().equals("ok")) {
					loginSuccess = true; 
					// json.get throws JSONException for a missing key, so every key read in this
					// block must be present or the call ends in a RuntimeException.
					String stLibtechAccountName = json.get("libtechAccountName").toString();
					String stLibtechAccountPhoneNumber= json.get("libtechAccountPhoneNumber").toString();
					String stLibtechAccountUrl= json.get("libtechAccountUrl").toString();
					String stLibtechAccountDepartCode= json.get("libtechAccountDepart").toString();
					String stLibtechAccountDepartName= json.get("libtechAccountDepartName").toString();
					String stLibtechAccountSystemLevel = json.get("libtechAccountSystemlevel").toString();
					String stLibtechAccountStatusCode = json.get("libtechAccountStatuscode").toString();
					String stLibtechAccountUserLevel  = json.get("libtechAccountUserlevel").toString();
					String stLibtechAccountEmail= Uri.encode(json.get("libtechAccountEmail").toString());
					String stLibtechAccountUserid = json.get("libtechAccountUserid").toString();
					String stLibtechAccountProfileimage= json.get("libtechAccountProfileimage").toString();
					String stLibtechAccountStatusMessage= json.get("libtechAccountStatusMessage").toString();
					String stLibtechAccountFlagIdcard = json.getString("libtechAccountFlagidcard");
					String stLibtechAccountNickname= json.getString("libtechAccountNickname");		

					String stLibtechAccountPhoneUid= json.get("libtechAccountPhoneUid").toString();
					String stLibtechAccountPhoneValid= json.get("libtechAccountPhoneValid").toString();
					String stLibtechAccountErrorMessage= json.get("libtechAccountErrorMessage").toString();

					// Of the values read above, only the phone UID is saved.
					LC.ClickerUserUidSave(callActivity, stLibtechAccountPhoneUid); 
				} else if(json.get("libtechAccountErrorMessage").toString() != "null"){
					LC.clickerToast(callActivity,"이미 다른 스마트폰이 등록 되어 있습니다.\n사용중지 신청 후 재등록하여 사용하여 주십시오.");

					Intent intent = new Intent(callActivity, AppRequestCancleManage.class);
					intent.putExtra("request","재등록취소"); // 중지신청으로 이동
					callActivity.startActivity(intent);
				}

			} else
				Log.e("requestIDcard", "json == null");

		} catch (JSONException e) {
			// Parse failures surface as unchecked exceptions, so callers are not forced to catch
			// JSONException.
			throw new RuntimeException(e);
		}
		
		return loginSuccess;
	}

	/**
	 * connect is the complete request URL. The method returns at once, and the result is handled
	 * later on the UI thread.
	 */
	public void StopIDcard(Activity activity, String connect){
    	callActivity = activity;
    	StopIDcard_AsyncTask sData = new StopIDcard_AsyncTask(); 
    	sData.execute(connect);
    }
	
	private class StopIDcard_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject jsonobject = null;
		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				// Any exception is logged and null is returned, so onPostExecute then does
				// nothing.
				jsonobject = JSONmethod.downloadUrl(url[0],callActivity);					
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					// use parsed data

					String stMessageCode = result.getString("libtechAccountErrorMessage");

					// This matches only when the field is the string "0"; any other value,
					// including a numeric 0, takes the success branch.
					if(result.get("libtechAccountSuccess").equals("0")){			

						AppDialog.Builder builder = new AppDialog.Builder(callActivity);
						builder.setTitle(stMessageCode)
						.setPositiveButton("확인", 
								new android.content.DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel(); 
							}
						}); 
						builder.create().show(); 

					}else{
						// The UID is cleared in two places, through LC and under the "UID"
						// preference, before Main is started.
						LC.ClickerUserUidSave(callActivity, "");
						prefs.putSharedPreference(callActivity,"UID","");	
						LC.clickerToast(callActivity, "성공적으로 중지신청이 되었습니다.");				

						Intent intent = new Intent(callActivity,Main.class);				
						callActivity.startActivity(intent);
						prefs.putSharedPreference(callActivity, "newProfile", "");
					}
				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());
				} 
			}
		}
	}

}
