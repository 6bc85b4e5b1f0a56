/*
 * Supplies the cells of a menu grid. getView takes a key from menuKeys, finds the matching branch,
 * inflates iconmenu_display, and fills in a visible title, a hidden key label, an icon and, for
 * the schedule key, a badge count. Titles come from menuTitles when the device language is Korean
 * or empty; otherwise most branches use a string resource or a literal. A value saved under
 * "enterRow" in shared preferences replaces the key of the first cell built, and flag stops that
 * from happening again. Views passed back for reuse are returned as they are, so a cell is filled
 * only when it is built fresh.
 */
package kr.ac.privemex.kentech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter that turns each menu key such as "seat_true" into an icon cell. The three arrays
 * are read with the same index, so menuTitles and menuBadges must be at least as long as menuKeys.
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Used for three things: inflating cell layouts, reading the "enterRow" preference, and
	 * checking the configured locale.
	 */
	private Context context;
	/**
	 * Key of the cell currently being built. It is overwritten on each fresh getView call and kept
	 * only as scratch state between the branch checks.
	 */
	String menuKey;
	/**
	 * Starts at 1 and is set to 2 once the stored entry row has been used. Nothing here resets it,
	 * so the substitution happens at most once for each adapter instance.
	 */
	int flag = 1;
	private final String[] menuKeys;
	private final String[] menuTitles;
	private final String[] menuBadges;

	/**
	 * Source of the "enterRow" value that getView checks before every fresh cell.
	 */
	SharedPreference share = new SharedPreference();


	/**
	 * The three arrays are stored by reference, so any later change a caller makes to them shows
	 * up in cells built after that change.
	 */
	public ImageAdapter(Context context, String[] menuKeys, String[] menuTitles, String[] menuBadges) {
		this.context = context;
		this.menuKeys = menuKeys;
		this.menuTitles = menuTitles;
		this.menuBadges = menuBadges;


	}

	/**
	 * The cell count depends only on menuKeys, which is why the other two arrays must be at least
	 * this long.
	 */
	public int getCount() {
		return menuKeys.length;
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than a menu entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Every item reports id 0, so ids cannot tell cells apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// Each cell's labels belong to its position, so the grid keeps no cell for reuse and never
	// passes a convertView.
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	// builds a menu icon view for the item's menu key
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holds the returned cell. It starts as an empty View, so a key that matches none of the
		// branches below produces a blank cell.
		View grid;
		// Views are built only when nothing is recycled. A view passed in is returned unchanged.
		if (convertView == null) {
			// All branches share this inflater. Each branch inflates with a null parent, so the
			// layout's own root layout params are not applied against the grid.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = new View(context);

			// The string "empty" is treated as meaning no row is stored. Any other value is used
			// as a menu key for one cell.
			String sharedPreferenceEnterRow = share.getSharedPreference(context, "enterRow");

			// a stored entry row is shown once, using the labels of position 4
			if (!sharedPreferenceEnterRow.equals("empty") && flag == 1){
				// Whichever cell is built first after construction gets the stored key together
				// with index 4's title, badge and hidden key. For example, if the stored value is
				// "media_true" and position 0 is built first, that cell shows the media icon with
				// menuTitles[4]. This requires every array to have at least five entries.
				position = 4;
				flag = 2;
				menuKey = sharedPreferenceEnterRow;
			}
			else{
				// The normal case: the key at this position picks the branch.
				menuKey = menuKeys[position];
			}

			// Each branch matches one exact "_true" key; there are no partial matches. Every
			// branch inflates the same layout, so the branches differ only in label, icon and
			// badge.
			if (menuKey.equals("seat_true")) {
				// Replaces the empty placeholder View with the real cell layout.
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				// Korean or an empty language code shows the label from menuTitles. Any other
				// language uses the string resource instead.
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.seat);

				// Writes the key as text into grid_item_title_gone, so the key can be read back
				// from the cell's views.
				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				// The hidden title always takes the key from menuKeys at this
				// position. For the stored-row cell that is index 4's key, not the stored value.
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				// A fixed drawable chosen by this branch. The icon does not depend on position.
				imageView.setImageResource(R.drawable.seat);

			}

			else if (menuKey.equals("media_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.media);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.media);

			}

			else if (menuKey.equals("study_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.study);
				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.studyroom);

			}

			else if (menuKey.equals("equipment_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				// This branch ignores the locale and menuTitles and always shows the equipment
				// string resource.
				textView.setText(R.string.equipment);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.equipment);

			}

			else if (menuKey.equals("locker_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.locker);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);

			}

			else if (menuKey.equals("carrel_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);

			}

			else if (menuKey.equals("idcard_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.idcard);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.idcard);
			}

			else if (menuKey.equals("schedule_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				// Like equipment, the schedule title always comes from a string resource, whatever
				// the language.
				textView.setText(R.string.schedule);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.schedule);

				// The badge becomes visible only for a value other than "" or "0". For example,
				// "3" shows a badge reading 3, while "0" leaves the layout's badge view as it is.
				// This is the only branch that reads menuBadges.
				if (!menuBadges[position].equals("") && !menuBadges[position].equals("0")) {

					TextView textView2 = (TextView) grid.findViewById(R.id.badgeCountTxt);
					textView2.setText(menuBadges[position]);
					textView2.setVisibility(View.VISIBLE);
				}

			}

			else if (menuKey.equals("qrcode_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.qr);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.qr);

			}

			else if (menuKey.equals("homepage_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.library);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);

			}

			else if (menuKey.equals("push_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.msgList);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);

			}

			else if (menuKey.equals("myclicker_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				// For languages other than Korean, the label is a fixed literal rather than a
				// string resource.
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText("MyClicker");

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.myclicker);

			}

			else if (menuKey.equals("faq_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);

			}
			else if (menuKey.equals("beacon_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.beacon);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.beacon);

			}
			else if (menuKey.equals("wifi_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.wificonfirm);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.wifi);

			}
			else if (menuKey.equals("app_singin_true")) {
				grid = inflater.inflate(R.layout.iconmenu_display, null);
				TextView textView = (TextView) grid
						.findViewById(R.id.grid_item_title);
				if (context.getResources().getConfiguration().locale.getLanguage().equals("ko") || context.getResources().getConfiguration().locale.getLanguage().equals(""))
					textView.setText(menuTitles[position]);
				else
					textView.setText(R.string.appsignin);

				TextView grid_item_title_gone = (TextView) grid
						.findViewById(R.id.grid_item_title_gone);
				grid_item_title_gone.setText(menuKeys[position]);

				ImageView imageView = (ImageView) grid
						.findViewById(R.id.grid_item_image);
				imageView.setImageResource(R.drawable.app_manage);

			}

		}
		else {
			grid = convertView;
		}

		// Returns either a fresh cell, the empty placeholder when no key matched, or the untouched
		// convertView.
		return grid;
	}
}
