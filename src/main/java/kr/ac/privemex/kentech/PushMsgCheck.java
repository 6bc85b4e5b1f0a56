/*
 * Handles the user's push-notification choice, selected by a type string. Each case registers or
 * unregisters through MyFirebaseInstanceIDService, stores the matching "push" flag in shared
 * preferences and then starts Main. The registration and preference writes run only when a dialog
 * button is pressed. The one exception is "hide", which unregisters at once with no dialog,
 * preference write or navigation.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class PushMsgCheck {

	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();

	/**
	 * Each PushCheck call sets this field, and the button listeners read it later, so they act on
	 * the activity from the most recent call.
	 */
	public Activity LoginActivity;	

	/**
	 * Only "new", "add", "cancle" and "hide" are handled; any other type string does nothing.
	 */
	public void PushCheck(Activity activiy, String type){		
		
		LoginActivity = activiy; 
		AppDialog.Builder builder = new AppDialog.Builder(activiy);

		if(type.equals("new")) {
			builder.SetCenterText(true)
			.setTitle("PUSH 서비스를 등록하시겠습니까?")
			.setNegativeButton("취소",
					new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Declining still unregisters and saves "push" as "false", so the choice
					// persists before Main opens.
					PushService(LoginActivity, false); 
					
					share.putSharedPreference(LoginActivity, "push", "false"); 
					Intent intent = new Intent(LoginActivity,Main.class);
					LoginActivity.startActivity(intent); 
				}
			}).setPositiveButton("확인",
					new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity, true); 
					share.putSharedPreference(LoginActivity, "push", "true"); 
					// Accepting also sets "msgDialog" to "hiddenNo" alongside the "push" flag.
					share.putSharedPreference(LoginActivity, "msgDialog", "hiddenNo"); 
					Intent intent = new Intent(LoginActivity,Main.class);	
					LoginActivity.startActivity(intent); 	
				}
			});
			builder.create().show();

		}else if(type.equals("add")){
			builder.SetCenterText(true)
			.setTitle("PUSH 서비스가 설정되었습니다.")
			.setPositiveButton("확인",	new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity, true); 
					share.putSharedPreference(LoginActivity, "push", "true"); 
					share.putSharedPreference(LoginActivity, "msgDialog", "hiddenNo"); 
					Intent intent = new Intent(LoginActivity,Main.class);
					// Unlike the "new" case, "add" and "cancle" start Main with
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LoginActivity.startActivity(intent);									
				}
			});				
			builder.create().show();

		}else if(type.equals("cancle")){
			builder.SetCenterText(true)
			.setTitle("PUSH 서비스가 해제되었습니다.")
			.setPositiveButton("확인",	new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity, false);
					share.putSharedPreference(LoginActivity, "push", "false");
					// The cancel case resets "hidden" to "no" and leaves "msgDialog" alone.
					share.putSharedPreference(LoginActivity, "hidden","no");
					Intent intent = new Intent(LoginActivity,Main.class);					
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LoginActivity.startActivity(intent);							
				}				
			});		
			builder.create().show();

		}else if(type.equals("hide")){
			PushService(LoginActivity, false);
		}		
	}

	public void PushService(Activity activity, Boolean bnType){
		// A new service object is created on each call, and which method runs depends only on
		// bnType.
		MyFirebaseInstanceIDService instanceIdService = new MyFirebaseInstanceIDService() ;
		
		// true 이면 새로 등록, false 이면 삭제 
		if(bnType){
			instanceIdService.sendRegistrationToServer(); 	
		}else{
			instanceIdService.sendUnRegistrationToServer(""); 			
		}
	}
}
