/*
 * Lists reading rooms with their free and total seats, and opens a room's page in ClickerWebView
 * when the room is tapped. onCreate reads the title, an optional beacon id and an optional group
 * code from the intent. It then starts ReadRooms_AsyncTask, which downloads the room list off the
 * UI thread and fills roomList and the ListView on the UI thread. When a group code is given, only
 * that group's rooms are kept and one Wi-Fi action is sent for the group.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickerRooms extends Activity implements View.OnClickListener {

	LCCommon LC = new LCCommon();

	/**
	 * Rows in ListView order. The tapped position indexes this list, which also backs the adapter.
	 */
	private ArrayList<HashMap<String, String>> roomList = new ArrayList<HashMap<String, String>>();
	private ListView listview;
	/**
	 * "" means no filter, so every room in the response is listed.
	 */
	private String groupCode = "";
	/**
	 * Passed on unchanged to every room page. It stays "" when the intent carries no beacon id.
	 */
	private String beaconId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		Main.actList.add(this);
		LC.actLists = Main.actList;

		Button homeBtn = (Button) findViewById(R.id.homeBtn);
		homeBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));

		if (getIntent().getStringExtra("beaconid") != null) {
			beaconId = getIntent().getStringExtra("beaconid");
		}

		// 비콘의 실별 좌석배정: 그 그룹의 열람실만 보이고, 그룹 WiFi 인증을 한 번 보낸다.
		if (getIntent().getStringExtra("groupcode") != null) {
			groupCode = getIntent().getStringExtra("groupcode");
			// Runs once per onCreate, before the room list is requested.
			LC.DoClickerWifiAction(this, groupCode);
		}

		listview = (ListView) findViewById(android.R.id.list);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap opens the room page with that row's id and name and with the beacon id.
				Intent intent = new Intent(ClickerRooms.this, ClickerWebView.class);
				intent.putExtra("searchpoint", LC.ClickerTypeReadingRoom);
				intent.putExtra("id", roomList.get(position).get("id"));
				intent.putExtra("customtitle", roomList.get(position).get("name"));
				intent.putExtra("beaconid", beaconId);
				startActivity(intent);
			}
		});

		String url = ((LibtechGlobal) getApplication()).GLOBAL_LIBRARY_URL
				+ ((LibtechGlobal) getApplication()).g_clicker_get_reading_room_brief_information;
		new ReadRooms_AsyncTask().execute(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.homeBtn) {
			finish();
		}
	}

	/**
	 * doInBackground runs off the UI thread and only downloads. onPostExecute runs on the UI
	 * thread, where touching views and roomList is allowed.
	 */
	private class ReadRooms_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject jsonobject = null;

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				// Any exception is only logged, so jsonobject stays null and onPostExecute shows
				// the retry toast.
				jsonobject = JSONmethod.downloadUrl(url[0], ClickerRooms.this);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null) {
					JSONArray rooms = result.getJSONArray("l_clicker_reading_rooms");
					for (int i = 0; i < rooms.length(); i++) {
						JSONObject room = rooms.getJSONObject(i);
						// The group filter applies only when groupCode is non-empty. For example,
						// with groupCode "A", a room whose l_clicker_group_code is "B" is skipped
						// and a room with "A" is kept.
						if (!groupCode.equals("") && !groupCode.equals(room.getString("l_clicker_group_code"))) {
							continue;
						}
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("id", room.getString("l_clicker_room_id"));
						item.put("name", room.getString("l_clicker_room_name"));
						// Builds the second line, for example "12 / 40" for 12 free seats out of
						// 40.
						item.put("seats", room.getString("l_clicker_seat_free") + " / " + room.getString("l_clicker_seat_total"));
						roomList.add(item);
					}
					// name goes to text1 and seats to text2 of the built-in two-line row.
					listview.setAdapter(new SimpleAdapter(ClickerRooms.this, roomList, android.R.layout.simple_list_item_2,
							new String[] { "name", "seats" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				} else {
					LC.clickerToast(ClickerRooms.this, getString(R.string.tryAgain));
				}
			} catch (JSONException e) {
				// A missing key or wrong type anywhere ends parsing with the same retry toast, and
				// no adapter is set.
				LC.clickerToast(ClickerRooms.this, getString(R.string.tryAgain));
			}
		}
	}
}
