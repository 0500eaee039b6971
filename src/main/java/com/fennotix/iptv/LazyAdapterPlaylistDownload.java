/*
 * Binds list rows by position from parallel name and logo lists into the simple_list_item_2
 * layout, hiding the row's options button. getView inflates only when no view is recycled and
 * repeats the view lookups on each bind. Each row shows either a logo loaded through ImageLoader
 * or a first-letter tile whose background cycles through ten drawables. The third list,
 * playlist_linkleri, is stored for callers and is not read when rows are drawn.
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

public class LazyAdapterPlaylistDownload extends BaseAdapter {

	private static LayoutInflater inflater = null;
	BitmapFactory.Options options;
	int[] rounders = { R.drawable.rounded_linear_1, R.drawable.rounded_linear_2,
			R.drawable.rounded_linear_3, R.drawable.rounded_linear_4, R.drawable.rounded_linear_5,
			R.drawable.rounded_linear_6, R.drawable.rounded_linear_7, R.drawable.rounded_linear_8,
			R.drawable.rounded_linear_9, R.drawable.rounded_linear_10 };
	public int color_no = 0;
	private Activity activity;
	Context context;
	public ArrayList<String> playlist_adlari = new ArrayList<String>();
	public ArrayList<String> playlist_logolari = new ArrayList<String>();
	public ArrayList<String> playlist_linkleri = new ArrayList<String>();
	private SQLiteDatabase dbObject;
	private VeriTabani customTV_DB;

	ImageLoader imageLoader;

	public LazyAdapterPlaylistDownload(Activity a, ArrayList<String> playlistadlari, ArrayList<String> playlistlogolari,
			ArrayList<String> playlistlinkleri) {
		activity = a;
		// Restarts the placeholder colour cycle for each new adapter.
		color_no = 0;
		playlist_adlari = playlistadlari;
		playlist_logolari = playlistlogolari;
		playlist_linkleri = playlistlinkleri;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		customTV_DB = new VeriTabani(activity.getApplicationContext(), VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);
	}

	/**
	 * Count follows playlist_adlari; playlist_logolari must be at least as long, because getView
	 * reads it at the same position.
	 */
	public int getCount() {
		return playlist_adlari.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled view skips inflation, but every lookup below still runs on each bind.
		if (convertView == null)
			vi = inflater.inflate(R.layout.simple_list_item_2, null);

		vi.setBackgroundColor(Color.WHITE);
		ViewHolder holder = new ViewHolder();
		holder.options_button = (ImageButton) vi.findViewById(R.id.options_button);
		// The shared layout includes the options button; it is hidden here on every bind, so these
		// rows offer no context menu.
		holder.options_button.setVisibility(View.GONE);

		LinearLayout txtlogo_layout = (LinearLayout) vi.findViewById(R.id.txtlogo_layout);
		TextView kanal_adi_text = (TextView) vi.findViewById(R.id.txt_playlistadi);
		TextView txt_logo = (TextView) vi.findViewById(R.id.txt_logo);
		kanal_adi_text.setText(playlist_adlari.get(position));
		kanal_adi_text.setTextColor(Color.DKGRAY);

		ImageView image_logo = (ImageView) vi.findViewById(R.id.image_logo);
		// A non-empty logo string goes to ImageLoader for image_logo and the letter tile is
		// hidden.
		if (playlist_logolari.get(position).length() > 0
				&& playlist_logolari.get(position) != null && playlist_logolari.get(position) != "") {
			txtlogo_layout.setVisibility(View.GONE);
			image_logo.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(playlist_logolari.get(position), image_logo);
		} else {
			image_logo.setVisibility(View.GONE);
			txtlogo_layout.setVisibility(View.VISIBLE);
			txt_logo.setTextColor(Color.LTGRAY);
			// First character of the name, e.g. "Liste" gives "L"; an empty name throws
			// StringIndexOutOfBoundsException.
			txt_logo.setText(playlist_adlari.get(position).substring(0, 1));
			// color_no advances per placeholder bound, so the tenth uses rounded_linear_10 and the
			// eleventh wraps to rounded_linear_1.
			txtlogo_layout.setBackgroundResource(rounders[color_no]);
			// cycle through the placeholder backgrounds
			if (color_no < (rounders.length - 1))
				color_no++;
			else
				color_no = 0;
		}
		return vi;
	}

	public static class ViewHolder {
		public ImageButton options_button;
	}

}
