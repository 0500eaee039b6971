/*
 * Shows the channels of one playlist and starts a player for the tapped row. veritabani_yukle
 * fills five parallel static lists from SQLite, and a row's list position is the index every later
 * step uses. A tap or a long press stores that index in secilen_kanal_no. The password dialog,
 * kanal_oynat, oynatici_ac, sifre_belirle and kanallari_gonder then all read the stored index. A
 * move or copy ends with PlaylistSecActivity returning RESULT_OK, and onActivityResult then
 * reloads the lists.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The channels of one playlist. A tap plays the channel, after its password when it has one: a
 * radio playlist in MediaPlayer, any other in VitamioPlayer. A row's menu sets the password, or
 * moves or copies the checked channels (or this one) to another playlist.
 */
public class ChannelsActivity extends Activity {

	/**
	 * onActivityResult reloads only for this request code together with RESULT_OK, so a cancelled
	 * pick leaves the list untouched.
	 */
	private static final int REQUEST_TASI_KOPYALA = 102;
	private static VeriTabani IPTV_DB;
	private static SQLiteDatabase dbObject;
	static ListView list1;
	static LazyAdapter adapter;
	/**
	 * Index i of kayitnolar, kanal_adlari, kanal_adresleri, kanal_sifreleri and kanal_logolari all
	 * describe the same row. kayitnolar holds channels.id for database writes. The lists are
	 * static, so every instance shares them, and every load clears and refills them.
	 */
	static ArrayList<Integer> kayitnolar = new ArrayList<Integer>();
	static ArrayList<String> kanal_adlari = new ArrayList<String>();
	static ArrayList<String> kanal_adresleri = new ArrayList<String>();
	static ArrayList<String> kanal_sifreleri = new ArrayList<String>();
	static ArrayList<String> kanal_logolari = new ArrayList<String>();

	public static int playlist_id;
	public static String playlist_adi;
	public static String kanal_sifre;
	public String interstitial_before_video;
	/**
	 * "1" marks a radio playlist. If the playlists query finds no row, the field keeps its
	 * previous value.
	 */
	public String isRadioPlaylist = "0";
	/**
	 * Holds a list position, not a channels.id. Dialog listeners read it later, so it must still
	 * point at the row chosen when the dialog opened.
	 */
	public int secilen_kanal_no;
	EditText userInput1 = null;
	private InterstitialAd interstitial;
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_playlist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// interstitial_before_video is only ever compared with "true", so a missing extra means no
		// ad.
		Bundle extras = getIntent().getExtras();
		playlist_adi = extras.getString("playlist_adi");
		playlist_id = extras.getInt("playlist_id");
		interstitial_before_video = extras.getString("interstitial_before_video");

		IPTV_DB = new VeriTabani(getApplicationContext(), VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);

		Button button_playlist = (Button) findViewById(R.id.button_playlist);
		// The shared layout's playlist button is hidden on this screen.
		button_playlist.setVisibility(View.GONE);
		list1 = (ListView) findViewById(R.id.listView1);

		veritabani_yukle();
		registerForContextMenu(list1);

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				secilen_kanal_no = position;
				kanal_sec();
			}
		});

		// interstitial is created only here. kanal_oynat repeats the same "true" check before it
		// touches the object, so that check must stay in front of interstitial.isLoaded().
		if ("true".equals(interstitial_before_video))
			interstitial_reklam_yukle();
	}

	/**
	 * Loads the playlist's channels with the query and order of VitamioPlayer.veritabani_yukle, so
	 * that a row's position is the secilen_kanal_no the player expects.
	 */
	public void veritabani_yukle() {
		dbObject = IPTV_DB.getReadableDatabase();
		kayitnolar.clear();
		kanal_adlari.clear();
		kanal_adresleri.clear();
		kanal_sifreleri.clear();
		kanal_logolari.clear();
		try {
			// Rows with an empty kanal_adi are skipped. ORDER BY id keeps positions stable from
			// one load to the next, which kayitnolar and chkArray rely on.
			Cursor c = dbObject.rawQuery("select * from channels where kanal_adi<>\"\" and playlist_id=? ORDER BY id",
					new String[] { String.valueOf(playlist_id) });
			while (c.moveToNext()) {
				kayitnolar.add(c.getInt(c.getColumnIndex("id")));
				kanal_adlari.add(c.getString(c.getColumnIndex("kanal_adi")));
				kanal_adresleri.add(c.getString(c.getColumnIndex("kanal_url")));
				kanal_sifreleri.add(c.getString(c.getColumnIndex("kanal_sifre")));
				kanal_logolari.add(c.getString(c.getColumnIndex("kanal_logo")));
			}
			c.close();

			Cursor c2 = dbObject.rawQuery("select isRadioPlaylist from playlists where playlist_id=?",
					new String[] { String.valueOf(playlist_id) });
			// moveToFirst is false when the playlist has no row, and isRadioPlaylist is then left
			// as it was.
			if (c2.moveToFirst())
				isRadioPlaylist = c2.getString(0);
			c2.close();
		} finally {
			// The finally block closes the database even if a query throws. In that case the
			// adapter is not rebuilt.
			dbObject.close();
		}
		// A new adapter is built on every load, with the row count taken after the lists are
		// filled.
		adapter = new LazyAdapter(this, kanal_adlari, kanal_adresleri, kanal_sifreleri, kanal_logolari,
				kanal_adlari.size(), false);
		list_update();
	}

	public static void list_update() {
		// setAdapter is called again so the ListView binds the adapter built by the latest load.
		adapter.notifyDataSetChanged();
		list1.setAdapter(adapter);
	}

	/**
	 * A channel with a password plays only after the same text is typed in sifre_prompt.
	 */
	public void kanal_sec() {
		// An empty string means the channel has no password.
		kanal_sifre = kanal_sifreleri.get(secilen_kanal_no);
		if (kanal_sifre.length() > 0) {
			sifre_prompt_ac(R.string.ok_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The typed text must match exactly, case included. A wrong entry just closes
					// the dialog and plays nothing.
					if (userInput1.getText().toString().equals(kanal_sifre))
						kanal_oynat();
				}
			});
		} else
			kanal_oynat();
	}

	/**
	 * Shows sifre_prompt; the positive button's listener reads the text from userInput1.
	 */
	public void sifre_prompt_ac(int dugme_yazisi, DialogInterface.OnClickListener tamam) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.sifre_prompt, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		// userInput1 is replaced each time a dialog opens, so a listener reads the text box of the
		// most recently shown dialog.
		userInput1 = (EditText) promptsView.findViewById(R.id.editText1);
		// The dialog cannot be cancelled, so only its two buttons close it.
		alertDialogBuilder.setCancelable(false).setPositiveButton(getString(dugme_yazisi), tamam)
				.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialogBuilder.create().show();
	}

	/**
	 * Shows the interstitial first only when it is loaded, as VitamioPlayer.onPrepared does; its
	 * onAdClosed then opens the player.
	 */
	public void kanal_oynat() {
		// When the ad has not loaded yet, the channel plays at once rather than waiting.
		if ("true".equals(interstitial_before_video) && interstitial.isLoaded())
			interstitial.show();
		else
			oynatici_ac();
	}

	public void oynatici_ac() {
		Intent intent;
		// A radio player receives only the URL. VitamioPlayer also receives the position and the
		// playlist, so it can reload the same ordered list and step between channels.
		if ("1".equals(isRadioPlaylist)) {
			intent = new Intent(this, MediaPlayer.class);
		} else {
			intent = new Intent(this, VitamioPlayer.class);
			intent.putExtra("secilen_kanal_no", secilen_kanal_no);
			intent.putExtra("playlist_id", playlist_id);
			intent.putExtra("playlist_adi", playlist_adi);
		}
		intent.putExtra("kanal_url", kanal_adresleri.get(secilen_kanal_no));
		startActivity(intent);
	}

	public void interstitial_reklam_yukle() {
		// Each call creates a new ad object. After a close, onAdClosed opens the player and loads
		// a fresh ad for the next tap.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
		// Requests sent from the emulator are marked as coming from a test device.
		interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				oynatici_ac();
				interstitial_reklam_yukle();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The long-pressed row becomes the target of whichever menu action is picked.
		secilen_kanal_no = info.position;

		menu.setHeaderTitle(kanal_adlari.get(secilen_kanal_no));
		// Every item carries the same view id, so onContextItemSelected tells the actions apart by
		// group: 0 sets the password, 1 moves, 2 copies.
		menu.add(0, v.getId(), 0, getString(R.string.set_password));
		menu.add(1, v.getId(), 1, getString(R.string.move_channels));
		menu.add(2, v.getId(), 2, getString(R.string.copy_channels));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 0)
			sifre_belirle();
		if (item.getGroupId() == 1)
			kanallari_gonder("move");
		if (item.getGroupId() == 2)
			kanallari_gonder("copy");
		// The method returns true for every item, including unmatched ones.
		return true;
	}

	public void sifre_belirle() {
		sifre_prompt_ac(R.string.save_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dbObject = IPTV_DB.getWritableDatabase();
				ContentValues conValues = new ContentValues();
				// Saving empty text stores an empty password, which removes the password from the
				// channel.
				conValues.put("kanal_sifre", userInput1.getText().toString());
				dbObject.update("channels", conValues, "id=?",
						new String[] { String.valueOf(kayitnolar.get(secilen_kanal_no)) });
				dbObject.close();
				// The reload refreshes kanal_sifreleri, so the row's password marker and the next
				// tap both see the new value.
				veritabani_yukle();
			}
		});
	}

	/**
	 * Hands PlaylistSecActivity the channels.id of the checked rows, or of this row when none is
	 * checked.
	 */
	public void kanallari_gonder(String islem) {
		ArrayList<Integer> secilen_kayitnolar = new ArrayList<Integer>();
		// chkArray is indexed by row position, the same as kayitnolar. For example, with rows A,
		// B, C and only A and C checked, the list becomes [id of A, id of C] and the long-pressed
		// row is ignored.
		for (int j = 0; j < LazyAdapter.chkArray.length; j++)
			if (LazyAdapter.chkArray[j])
				secilen_kayitnolar.add(kayitnolar.get(j));
		if (secilen_kayitnolar.size() == 0)
			secilen_kayitnolar.add(kayitnolar.get(secilen_kanal_no));

		Intent intent = new Intent(this, PlaylistSecActivity.class);
		// This extra is always the long-pressed row, even when checked rows are the ones being
		// sent.
		intent.putExtra("secilen_kanal_id", kayitnolar.get(secilen_kanal_no).intValue());
		intent.putIntegerArrayListExtra("secilen_kayitnolar", secilen_kayitnolar);
		intent.putExtra("eski_playlist_id", playlist_id);
		intent.putExtra("islem", islem);
		startActivityForResult(intent, REQUEST_TASI_KOPYALA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TASI_KOPYALA && resultCode == RESULT_OK)
			veritabani_yukle();
	}
}
