package kr.ac.privemex.kentech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String,String> data = remoteMessage.getData();

		String title = data.get("title");
		String msg = data.get("body");


		sendNotification(title, msg);
	}





	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param messageBody FCM message body received.
	 */
	private void sendNotification(String title, String messageBody) {
		Intent intent;
		if( messageBody.indexOf("^") >0 ){
			int n = messageBody.indexOf("^");
			String picUrl = messageBody.substring( n+1);
			messageBody = messageBody.substring( 0, n);

			intent = new Intent(this, PopupPushImage.class);
			intent.putExtra("url", picUrl);
			intent.putExtra("title", title);
			intent.putExtra("msg", messageBody);

		}else {

			intent = new Intent(this, MyPushList.class);
		}

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "channel-01";
			String description = "도서관 알림메시지";
			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel mChannel = new NotificationChannel(id, description, importance);
			notificationManager.createNotificationChannel(mChannel);

			Notification.Builder builder = new Notification.Builder(this,id);
			builder.setContentTitle(title)  // required
					.setContentText(messageBody)  // required
					.setAutoCancel(true) // 사용자가 노티피케이션을 탭시 자동 삭제
					.setSmallIcon(R.mipmap.icon) // required
					.setContentIntent(pendingIntent); // 노티피케이션을 눌렀을때 실행할 인텐트
			notificationManager.notify(0, builder.build());

		}else{
			Notification.Builder builder = new Notification.Builder(this);
			builder.setContentTitle(title)  // required
					.setContentText(messageBody)  // required
					.setAutoCancel(true) // 사용자가 노티피케이션을 탭시 자동 삭제
					.setSmallIcon(R.mipmap.icon) // required
					.setSound(defaultSoundUri)
					.setContentIntent(pendingIntent); // 노티피케이션을 눌렀을때 실행할 인텐트

			notificationManager.notify(0, builder.build());
		}


	}
}
