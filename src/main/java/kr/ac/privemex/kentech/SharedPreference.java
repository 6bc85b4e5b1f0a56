/*
 * Reads and writes string settings in one private preference file, LibtechPreference, shared by
 * every caller.
 */
package kr.ac.privemex.kentech;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (push, language, dialogs...). An unset key reads as "".
 */
public class SharedPreference {

	public String getSharedPreference(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences("LibtechPreference", Context.MODE_PRIVATE);
		// A key that was never written reads as "", not null.
		return pref.getString(key, "");
	}

	public void putSharedPreference(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("LibtechPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		// commit writes synchronously, so a read right after sees the new value.
		edit.commit();
	}
}
