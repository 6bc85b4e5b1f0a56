/*
 * Shows the signed-in user's push message history as a paged list fetched from the library server.
 * onCreate wires the home button and the click and scroll listeners and, when a network is
 * available, requests page 1. ReadMyPushMessage builds the URL from the current page, and
 * HttpAsyncTask downloads it off the UI thread. onPostExecute appends the page's rows to mylist,
 * which is kept across pages, binds a fresh adapter over it and scrolls to where the new page
 * begins. Stopping a scroll at the end raises page and requests again, and tapping a row opens a
 * link found in its message.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushList extends Activity implements View.OnClickListener {

	LCCommon LC = new LCCommon();
	int page =1;

	/**
	 * Set from pushMsgCount. The onScroll parameter of the same name hides this field, so the
	 * end-of-list test uses the list's row count instead.
	 */
	int totalItemCount = 0;
	/**
	 * Written by onScroll and read by onScrollStateChanged to decide whether to load the next
	 * page.
	 */
	boolean lastItemVisibleFlag = false;

	private ArrayList<HashMap<String, Object>> mylist;
	private ListView listview;

	private ListViewAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		// Adds this screen to the shared Main.actList, and LC.actLists is pointed at that same
		// list.
		Main.actList.add(this);
		LC.actLists = Main.actList;

		listview = (ListView)findViewById(android.R.id.list);

		mylist = new ArrayList<HashMap<String, Object>>();
		final Button homeBtn = (Button)findViewById(R.id.homeBtn);
		homeBtn.setOnClickListener( this);

		// Without a network only the toast appears: the list stays empty and page stays 1, and the
		// end-of-list test never fires on an empty list.
		boolean Network = LC.GetNetworkInfo(this);
		if( Network == false) {
			Toast toast = Toast.makeText(MyPushList.this, "WiFi망 또는 3G, LTE 연결 상태를 확인해 주세요", Toast.LENGTH_LONG);
			toast.show();
		}else {
			ReadMyPushMessage();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
				String msgStr = ((TextView) view.findViewById(R.id.text_pushmessage)).getText().toString();
				if(msgStr.contains("http://")) {
					int n = msgStr.indexOf("^http");
					if(n < 0) n = msgStr.indexOf("http://") - 1; // 캐럿 없이 쓴 링크
					msgStr = msgStr.substring(n + 1);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msgStr));
					startActivity(intent);
				};
			}
		});


		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The count must be above zero, so an empty list never counts as scrolled to the
				// end.
				lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);

			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// load the next page once scrolling stops at the end of the list
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisibleFlag) {
						// Each idle stop at the end requests the next page, even after a page that
						// returned no rows.
						page = page + 1;
						ReadMyPushMessage();
				}
			}
		});


	};

	private void ReadMyPushMessage(){
		String URL = ((LibtechGlobal)(getApplicationContext())).GLOBAL_LIBRARY_URL;
		String params = "/PushService/GetMyPushMessageList?Userid=" + LC.GetUserRead(MyPushList.this,"userid");
		// The page number goes in the p parameter, e.g. "&p=2" after the first scroll to the end.
		params += "&p=" + page ;
		HttpAsyncTask jsonAsycTask = new HttpAsyncTask();
		jsonAsycTask.execute(URL + params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeBtn: {
			finish();
			break;
		}
		}
	}


	public class ListViewAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

		public ListViewAdapter(Context c, List<HashMap<String, Object>> data) {

			// Holds the same mylist object, not a copy, so rows appended later show up once the
			// adapter is notified or rebound.
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			// Inflates a new row view on every call and fills it from the map at this position.
			View itemView = inflater.inflate(R.layout.pushmsglistview,	parent, false);
			TextView DateTimeText = (TextView) itemView.findViewById(R.id.text_pushDate);
			TextView textMessageTitle = (TextView) itemView.findViewById(R.id.text_pushtitle);
			TextView textMessage = (TextView) itemView.findViewById(R.id.text_pushmessage);

			DateTimeText.setText((String) mData.get(position).get("l_date"));
			textMessageTitle.setText((String) mData.get(position).get("l_title"));
			textMessage.setText((String) mData.get(position).get("l_message"));
			return itemView;
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject jsonobject = null;

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				jsonobject = JSONmethod.downloadUrl(url[0], MyPushList.this);

			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}

			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null) {
					// getInt and getJSONArray throw JSONException when the key is missing, which
					// ends in the network toast below.
					totalItemCount = result.getInt("pushMsgCount");

					JSONArray jsonArray = result.getJSONArray("_MyPushData");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, Object> item;
							item = new HashMap<String, Object>();
							JSONObject StartMenu = jsonArray.getJSONObject(i);
							// Takes the first 16 characters of PushStringId and changes each "시"
							// to ":".
							String strDate = (StartMenu.getString("PushStringId").substring(0, 16)).replace("시", ":");
							item.put("l_date", strDate);
							item.put("l_title", StartMenu.getString("PushStringTitle"));
							item.put("l_message", StartMenu.getString("PushStringMessage"));
							// Appends to the rows from earlier pages rather than replacing them.
							mylist.add(item);
						}
						mAdapter = new ListViewAdapter(MyPushList.this, mylist);
						mAdapter.notifyDataSetChanged();
						listview.setAdapter(mAdapter);
						// Jumps to row (page-1)*50, e.g. page 3 gives row 100, which is the first
						// new row when each page holds 50 items.
						listview.setSelection((page-1)*50);
					}
				}
			} catch (JSONException e) {
				// A parse failure only shows this toast; rows already in mylist stay.
				Toast toast = Toast.makeText(MyPushList.this, " 모바일 또는 서버 네트워크의 연결상태가 좋지 않습니다.", Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}
}
