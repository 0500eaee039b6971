/*
 * Lists playlists in a ListView row by row, taking the name and the logo address for each row from
 * two parallel lists at the same position. getView shows the logo through ImageLoader when the
 * logo string is non-empty. Otherwise it shows the name's first letter on one of ten rounded
 * backgrounds. The shared color_no counter moves on for each letter row, so a row's color depends
 * on the order rows are drawn in, not on its position.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapterPlaylistSec extends BaseAdapter {
	private Activity activity;

	ImageLoader imageLoader;
	/**
	 * Static, so each new adapter's constructor replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	BitmapFactory.Options options;

	// Veritabani
	private VeriTabani customTV_DB;
	private SQLiteDatabase dbObject;

	Context context;

	// Renk Zemin
	int[] rounders = { R.drawable.rounded_linear_1, R.drawable.rounded_linear_2,
			R.drawable.rounded_linear_3, R.drawable.rounded_linear_4,
			R.drawable.rounded_linear_5, R.drawable.rounded_linear_6,
			R.drawable.rounded_linear_7, R.drawable.rounded_linear_8,
			R.drawable.rounded_linear_9, R.drawable.rounded_linear_10 };

	/**
	 * Index into rounders for the next letter row; after rounders[9] is used it returns to 0.
	 */
	public int color_no = 0;

	public ArrayList<String> playlist_adlari = new ArrayList<String>();
	public ArrayList<String> playlist_logolari = new ArrayList<String>();

	/**
	 * Both lists are kept as given and read by the same position, so the logo list must be at
	 * least as long as the name list, which alone sets getCount.
	 */
	public LazyAdapterPlaylistSec(Activity a, ArrayList<String> playlistadlari,
			ArrayList<String> playlistlogolari) {
		activity = a;
		color_no = 0;

		playlist_adlari = playlistadlari;
		playlist_logolari = playlistlogolari;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());

		// Veri Tabani
		customTV_DB = new VeriTabani(activity.getApplicationContext(),
				VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);
	}

	public int getCount() {
		return playlist_adlari.size();
	}

	/**
	 * Returns the boxed position, not the playlist name.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		public ImageButton options_button;

	}

	/**
	 * Reuses convertView when given; the ViewHolder is rebuilt on each call and never stored on
	 * the view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		if (convertView == null)

			vi = inflater.inflate(R.layout.simple_list_item_2, null);

		// Set on every call because a recycled row may carry another row's state.
		vi.setBackgroundColor(Color.WHITE);

		ViewHolder holder = new ViewHolder();

		holder.options_button = (ImageButton) vi.findViewById(R.id.options_button);
		// Alpha 50 out of 255 makes the button background faint, although the button is hidden
		// right after.
		holder.options_button.getBackground().setAlpha(50);
		holder.options_button.setVisibility(View.GONE);

	
		LinearLayout txtlogo_layout;

		TextView kanal_adi_text;
		TextView txt_logo;

		txtlogo_layout = (LinearLayout) vi.findViewById(R.id.txtlogo_layout);

		kanal_adi_text = (TextView) vi.findViewById(R.id.txt_playlistadi);

		txt_logo = (TextView) vi.findViewById(R.id.txt_logo);

		kanal_adi_text.setText(playlist_adlari.get(position));

		kanal_adi_text.setTextColor(Color.DKGRAY);

		ImageView image_logo;

		image_logo = (ImageView) vi.findViewById(R.id.image_logo);

		// Show the logo image if there is one, otherwise a colored first letter
		if ((playlist_logolari.get(position) != null)
				&& (playlist_logolari.get(position).length() > 0)
				&& (playlist_logolari.get(position) != "")) {

			txtlogo_layout.setVisibility(View.GONE);
			image_logo.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(playlist_logolari.get(position), image_logo);

		} else {

			image_logo.setVisibility(View.GONE);
			txtlogo_layout.setVisibility(View.VISIBLE);

			txt_logo.setTextColor(Color.LTGRAY);
			// Needs a non-empty name, since substring(0, 1) throws on an empty string.
			txt_logo.setText(playlist_adlari.get(position).substring(0, 1));
			txtlogo_layout.setBackgroundResource(rounders[color_no]);

			// Wraps the color counter: with ten drawables, a value of 9 goes back to 0, otherwise
			// it adds one.
			if (color_no < rounders.length - 1) {
				color_no++;
			} else {
				color_no = 0;
			}

		}

		return vi;
	}

}
