/*
 * Signs a user in against the library server and, on success, saves the returned profile.
 * UserLogin records the calling activity and the push and other-app flags in fields, builds the
 * URL by putting the processed ID and password into GLOBAL_LIBRARY_LOGIN, starts
 * UserLogin_AsyncTask and shows a loading dialog. The task downloads JSON off the UI thread, and
 * onPostExecute reads the result back on the UI thread through those same fields. A second
 * UserLogin on the same object therefore replaces the activity and flags that an earlier task will
 * use.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

	public Activity LoginActivity;
	String UserLibraryID = "";
	String pushCheck = "";
	String differentAppFlag = "";

	LCCommon LC = new LCCommon();
	PushMsgCheck pushMsg = new PushMsgCheck();
	SharedPreference share = new SharedPreference();

	public void UserLogin(Activity mActivity, String strID, String strPassword, String strRadioButtonGubun, String pushYN, String differentapp){
		LoginActivity = mActivity;
		UserLibraryID = strID;
		pushCheck = pushYN;
		differentAppFlag = differentapp;
		String LoginString = ((LibtechGlobal) mActivity.getApplicationContext()).GLOBAL_LIBRARY_LOGIN;
		LoginString = LoginString.replace("@1", LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(strID)));
		// Any "&" in the password becomes the fullwidth "＆" before the value goes through the same
		// two calls as the ID, so the server receives the fullwidth form.
		LoginString = LoginString.replace("@2", LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(strPassword.replace("&", "＆"))));


		String URL= ((LibtechGlobal)(mActivity.getApplication())).GLOBAL_LIBRARY_URL + LoginString;

		UserLogin_AsyncTask jsonAsycTask = new UserLogin_AsyncTask();
		// The task keeps the typed password because onPostExecute saves that value, not one from
		// the server.
		jsonAsycTask.strID = strID;
		jsonAsycTask.strPassword = strPassword;
		jsonAsycTask.execute(URL);
		// onPostExecute hides this dialog on the null, success, mismatch and parse-error paths.
		CDialog.showLoading(LoginActivity);
	}


	private class UserLogin_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject jsonobject = null;
		String strID;
		String strPassword;

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				// On any exception jsonobject stays null, and onPostExecute then only hides the
				// loading dialog, with no message to the user.
				jsonobject = JSONmethod.downloadUrl(url[0], LoginActivity);

			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}

			return jsonobject;
		}


		@Override
		protected void onPostExecute(JSONObject result) {
			String ResultCode = "";
			String serverUserName = "";
			String serverUserID = "";
			String UserPhone = "";
			try {
				if(result != null) {
					ResultCode =    result.get("libtechAccountLogon").toString();
					// The phone number is read before the "ok" check, so a response lacking it
					// throws JSONException and shows the retry dialog rather than the mismatch
					// message.
					UserPhone =    result.get("libtechAccountPhoneNumber").toString();
					if(ResultCode.equals("ok")){
						serverUserName =    result.get("libtechAccountName").toString();
						String DepartmentCode = result.get("libtechAccountDepart").toString();
						String DepartmentName = result.get("libtechAccountDepartName").toString();
						String SystemLevel = result.get("libtechAccountSystemlevel").toString();
						String StatusCode = result.get("libtechAccountStatuscode").toString();
						String UserLevel = result.get("libtechAccountUserlevel").toString();
						// The email is URI-encoded before it is saved.
						String UserEmail = Uri.encode(result.get("libtechAccountEmail").toString());

						serverUserID = result.get("libtechAccountUserid").toString();
						String UserPass = strPassword;
						String UerInfoAgree = "";
						// Stays empty when the key is missing or holds JSON null.
						if(!result.isNull("libtechUserInfoAgree"))
							UerInfoAgree = result.get("libtechUserInfoAgree").toString();

						// Saves the server-returned ID and the typed password, both trimmed,
						// together with the profile fields from the response.
						LC.LocalFileSave(LoginActivity, LC.GetSpongeEncryptString(serverUserID.trim()), LC.GetSpongeEncryptString(UserPass.trim()),
								serverUserName, UserPhone, DepartmentCode, DepartmentName, SystemLevel, StatusCode, UserLevel, UserEmail, UerInfoAgree);


							LC.clickerToast(LoginActivity, "[" + LC.GetUserRead(LoginActivity, "username") + "]" + "님 로그인에 성공하였습니다.");

						// Only the exact string "pushyes" triggers push registration.
						if (pushCheck.equals("pushyes")) {
							pushMsg.PushCheck(LoginActivity, "new");
						}

					}else{
						LC.ClickerConfirmDialog(LoginActivity,"입력하신 아이디 혹은 비밀번호가 일치하지 않습니다.");
					}
				}

				CDialog.hideLoading();


			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data "+e.toString());
				CDialog.hideLoading();
				LC.ClickerConfirmDialog(LoginActivity, LoginActivity.getString(R.string.tryAgain));
			}

		}

	}


}
