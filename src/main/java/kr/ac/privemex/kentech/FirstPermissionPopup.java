/*
 * Shows a permission guide dialog when the activity opens. Tapping OK requests the phone
 * permission for the running Android version, or opens Main at once if it is already granted. A
 * grant in onRequestPermissionsResult opens Main, while a refusal shows a toast and closes the
 * activity.
 */
package kr.ac.privemex.kentech;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class FirstPermissionPopup extends Activity 
{
	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity in Main's shared list, which LC then holds.
		Main.actList.add(this);
    	LC.actLists = Main.actList;
		
		final View FirstPrmissionView = View.inflate(FirstPermissionPopup.this, R.layout.permission_guide, null);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        
        // The dialog is shown first and its content replaced afterwards; the transparent
        // background lets the layout's own shape show.
        AlertDialog dialogSet = dialogBuilder.show();
        // 알파값 0인 초록색, 즉 투명 배경
        dialogSet.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        dialogSet.setContentView(FirstPrmissionView);
        
        TextView okTextview = (TextView) FirstPrmissionView.findViewById(R.id.okTextview);

        
        okTextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckPermission();
			}
		});
        

	}
	public void CheckPermission()
	{
			// SDK_INT above Q means API 30 or later, where READ_PHONE_NUMBERS is requested; older
			// versions ask for READ_PHONE_STATE.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) // API 30 이상은 READ_PHONE_NUMBERS 권한 사용
			{
	            if(this.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED)
				{
					// Request code 1000 must match the case handled in onRequestPermissionsResult.
					this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 1000);
				}
				else 
				{
					StartMain();
				}
		 	}
		   else
			{
	            if(this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				{
					this.requestPermissions( new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);  //퍼미션 요청
				}
				else
				{
					StartMain();
				}
			}
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) 
    {
		switch (requestCode) {
			case 1000:{
				// An empty result array, which occurs when the request is interrupted, is treated
				// as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 퍼미션 승인
					StartMain();
				}else {
					// 퍼미션 거절
					LC.clickerToast( FirstPermissionPopup.this , "필수 권한을 허용하지 않았습니다.");
					FirstPermissionPopup.this.finish();
				}
				return;
			}
		}
    }
	/**
	 * Finishing after starting Main keeps this popup out of the back stack.
	 */
	private void StartMain()
	{
		startActivity(new Intent( FirstPermissionPopup.this , Main.class ));
		FirstPermissionPopup.this.finish();
	}

}
