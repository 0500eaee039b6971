/*
 * Binds list rows by position from four parallel string lists, using the simple_list_item_3 layout
 * with white name text. Each row shows its name, a red "$" marker when the matching
 * kanal_sifreleri entry is non-blank, and either a logo loaded through ImageLoader or a letter
 * tile with a cycling background. Rows have no checkbox or options button, but the constructor
 * still resets the static chkArray, which every instance of this class shares.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tani.app.ui.IconContextMenu;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class LazyAdapterOsd extends BaseAdapter {
	public ViewHolder holder;
	static boolean show_hide_checkboxes = true;
	/**
	 * Separate from LazyAdapter.chkArray; its length comes from arr_size, and each new instance
	 * replaces the array for all instances.
	 */
	public static boolean[] chkArray;

	private static LayoutInflater inflater = null;
	BitmapFactory.Options options;

	private final int CONTEXT_MENU_ID = 1;
	private IconContextMenu iconContextMenu = null;

	private final int MENU_ITEM_1_ACTION = 1;
	private final int MENU_ITEM_2_ACTION = 2;
	private final int MENU_ITEM_3_ACTION = 3;
	private final int MENU_ITEM_4_ACTION = 4;
	private final int MENU_ITEM_5_ACTION = 5;
	Context context;
	int[] rounders = { R.drawable.rounded_linear_1, R.drawable.rounded_linear_2,
			R.drawable.rounded_linear_3, R.drawable.rounded_linear_4, R.drawable.rounded_linear_5,
			R.drawable.rounded_linear_6, R.drawable.rounded_linear_7, R.drawable.rounded_linear_8,
			R.drawable.rounded_linear_9, R.drawable.rounded_linear_10 };
	public int color_no = 0;
	static Activity activity;
	private SQLiteDatabase dbObject;
	private VeriTabani customTV_DB;
	public int array_size;
	public ArrayList<String> kanal_adlari = new ArrayList<String>();
	public ArrayList<String> kanal_adresleri = new ArrayList<String>();
	public ArrayList<String> kanal_sifreleri = new ArrayList<String>();
	public ArrayList<String> kanal_logolari = new ArrayList<String>();
	/**
	 * Only logs.
	 */
	CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.d("", "checkBox1 tıklandı");
		}
	};
	ImageLoader imageLoader;

	public LazyAdapterOsd(Activity a, ArrayList<String> kanaladlari, ArrayList<String> kanaladresleri,
			ArrayList<String> kanalsifreleri, ArrayList<String> kanallogolari, int arr_size,
			boolean chk_all) {
		activity = a;
		kanal_adlari = kanaladlari;
		kanal_adresleri = kanaladresleri;
		kanal_sifreleri = kanalsifreleri;
		kanal_logolari = kanallogolari;

		array_size = arr_size;
		// Every flag starts as chk_all.
		chkArray = new boolean[array_size];
		for (int j = 0; j < chkArray.length; j++) {
			if (chk_all)
				chkArray[j] = true;
			else
				chkArray[j] = false;
		}
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		// Clearing the managed dialog for CONTEXT_MENU_ID makes the activity's next showDialog
		// with that id build a new dialog instead of reusing its cached one.
		a.removeDialog(CONTEXT_MENU_ID);
		iconContextMenu = null;
		iconContextMenu = new IconContextMenu(a, CONTEXT_MENU_ID);
		customTV_DB = new VeriTabani(activity.getApplicationContext(), VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);
	}

	/**
	 * Count follows kanal_adlari; kanal_sifreleri and kanal_logolari must be at least as long,
	 * because getView reads them at the same position.
	 */
	public int getCount() {
		return kanal_adlari.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// No background colour is set here, so the row keeps whatever simple_list_item_3 defines.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.simple_list_item_3, null);
			holder.txtlogo_layout = (LinearLayout) vi.findViewById(R.id.txtlogo_layout);
			holder.kanal_adi_text = (TextView) vi.findViewById(R.id.txt_kanaladi);
			holder.kanal_pass_text = (TextView) vi.findViewById(R.id.txt_pass);
			holder.txt_logo = (TextView) vi.findViewById(R.id.txt_logo);
			holder.image_logo = (ImageView) vi.findViewById(R.id.image_logo);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.kanal_adi_text.setText(kanal_adlari.get(position));
		holder.kanal_adi_text.setTextColor(Color.WHITE);

		// First character of the name, e.g. "Kanal" gives "K"; an empty name throws
		// StringIndexOutOfBoundsException.
		holder.txt_logo.setText(kanal_adlari.get(position).substring(0, 1));

		// Because of trim(), a value of only spaces shows no marker.
		if (kanal_sifreleri.get(position).trim().length() > 0) {
			holder.kanal_pass_text.setText("$");
			holder.kanal_pass_text.setTextColor(Color.RED);
		} else
			holder.kanal_pass_text.setText("");

		// A non-empty logo string goes to ImageLoader for image_logo and the letter tile is
		// hidden.
		if (kanal_logolari.get(position).length() > 0
				&& kanal_logolari.get(position) != null && kanal_logolari.get(position) != "") {

			
			holder.txtlogo_layout.setVisibility(View.GONE);
			holder.image_logo.setVisibility(View.VISIBLE);

			imageLoader.DisplayImage(kanal_logolari.get(position), holder.image_logo);

		} else {
			holder.image_logo.setVisibility(View.GONE);
			holder.txtlogo_layout.setVisibility(View.VISIBLE);
			holder.txt_logo.setTextColor(Color.LTGRAY);
			holder.txt_logo.setText(kanal_adlari.get(position).substring(0, 1));
			// The colour follows bind order, not position: the eleventh placeholder bound wraps
			// back to rounded_linear_1.
			holder.txtlogo_layout.setBackgroundResource(rounders[color_no]);
			// cycle through the placeholder backgrounds
			if (color_no < (rounders.length - 1))
				color_no++;
			else
				color_no = 0;
		}

		return vi;

	}

	public static class ViewHolder {

		TextView kanal_adi_text;

		TextView kanal_pass_text;

		TextView txt_logo;
		LinearLayout txtlogo_layout;
		ImageView image_logo;

	}

}
