package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: Google's push service can't be reached here. The
 * token is made at random on first use and kept in the app's preferences, one per install.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public Task<InstanceIdResult> getInstanceId() {
		SharedPreferences pref = ActivityThread.currentApplication()
				.getSharedPreferences("FirebaseInstanceId", Context.MODE_PRIVATE);
		String token = pref.getString("token", "");
		if (token.isEmpty()) {
			token = UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString("token", token).commit();
		}
		return new Task<InstanceIdResult>(new InstanceIdResult(token));
	}
}
