/*
 * Registers or clears this device's push token with the library server's /PushService endpoint.
 * sendRegistrationToServer waits for Firebase to supply the instance ID token, while
 * sendUnRegistrationToServer sends an empty pushid. Both read the user ID, build a GET URL and
 * start a ServerRequest with mResHandler. mResHandler turns the response body into a success or
 * fail message for mHandler, which interrupts the stored request and logs the outcome. Each call
 * overwrites the context, client and request fields.
 */
package kr.ac.privemex.kentech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyFirebaseInstanceIDService {
	public ServerRequest serverRequest_insert = null;
	Context mContext;
	HttpClient httpClient;
	HttpGet httpGet;
	LCCommon LC = new LCCommon();

	public void sendRegistrationToServer(){

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(Task<InstanceIdResult> task) {
						// On failure no request is sent and nothing is retried here.
						if (!task.isSuccessful()) {
							Log.e("tag", "메시지 서비스 등록 실패");
							return;
						}
						String token = task.getResult().getToken();
						// getAppContext is null before the application's onCreate, and the cast
						// needs the application to be LibtechGlobal.
						mContext = LibtechGlobal.getAppContext();
						String URL = ((LibtechGlobal) mContext).GLOBAL_LIBRARY_URL + "/PushService";
						String params = "?pushid=" + token;
						params += "&userid=" + LC.GetContextUserRead(mContext, "userid");
						params += "&phonename=" + "android";
						String url = URL + params;

						// 요청은 UI 스레드 밖(ServerRequest)에서 보내고, 결과는 mResHandler가 mHandler로 알린다.
						httpClient = new DefaultHttpClient();
						httpGet = new HttpGet(url);
						serverRequest_insert = new ServerRequest(httpClient, httpGet, mResHandler);
						serverRequest_insert.start();

					}
				});

	}

	public void sendUnRegistrationToServer(String token){
		mContext = LibtechGlobal.getAppContext();
		String URL = ((LibtechGlobal) mContext).GLOBAL_LIBRARY_URL + "/PushService";
		// The pushid value is left empty, giving
		// "/PushService?pushid=&userid=<id>&phonename=android".
		String params = "?pushid=";
		params += "&userid=" + LC.GetContextUserRead(mContext, "userid");
		params += "&phonename=" + "android";
		String url = URL + params;

		httpClient = new DefaultHttpClient();
		httpGet = new HttpGet(url);
		serverRequest_insert = new ServerRequest(httpClient, httpGet, mResHandler);
		serverRequest_insert.start();

	}



	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so the
	 * object must be created on a thread with a looper, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Interrupts whichever request the field holds when the message arrives; with two
			// overlapping calls that is the later one.
			serverRequest_insert.interrupt();

			Bundle bundle = msg.getData();
			String result = bundle.getString("result");

			if ( result.equals("success") )
				Log.e("tag", "메시지 서비스 등록 성공");
			else
				Log.e("tag", "메시지 서비스 등록 실패");

		}
	};

	private ResponseHandler<String> mResHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			HttpEntity entity = response.getEntity();
			String resStr = EntityUtils.toString(entity);

			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// Trimming lets "success" followed by a newline still count; any other body, including
			// an empty one, reports fail.
			if(resStr.trim().equals("success")){
				bundle.putString("result", "success");
				msg.setData(bundle);
			}else{
				bundle.putString("result", "fail");
				msg.setData(bundle);
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);

			// The return value is unused; the outcome reaches mHandler only through the message.
			return null;
		}
	};

}
