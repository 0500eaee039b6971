/*
 * Lets the user pick a playlist from a remote XML catalogue, chosen by device language, then
 * downloads that M3U file and imports its channels into the local SQLite database. onCreate fills
 * the index-aligned static lists through veritabani_yukle and shows them; a click copies the
 * chosen entry into static fields and calls secilen_playlisti_indir. That method downloads the
 * file on its own thread into the cache as temp.m3u and sets f. It then posts veritabani_kayit to
 * insert the playlists row, and one second later starts ProgressTask, which parses f into channels
 * rows. Most state passes through shared fields, so this order matters: playlist_id and
 * playlist_adi must be set before ProgressTask runs.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PlaylistDownloadActivity extends Activity {
	public Context c;

	public SharedPreferences prefs;
	final Context context = this;
	/**
	 * Shared handle that is reopened and closed around each query; IPTV_DB is only assigned in
	 * onCreate, so the static methods need onCreate to have run first.
	 */
	private static SQLiteDatabase dbObject;
	private static VeriTabani IPTV_DB;
	/**
	 * playlist_adlari, playlist_logolari, playlist_linkleri and playlist_types are read by the
	 * same list position, so they must always be filled together and kept the same length.
	 */
	static ArrayList<String> playlist_adlari = new ArrayList<String>();
	static ArrayList<String> playlist_logolari = new ArrayList<String>();
	public static String secilen_playlist_adi;
	public static String secilen_playlist_logo;
	public static int secilen_playlist_id;
	public static int eski_playlist_id;
	private Handler uiHandler;
	public static String playlist_adi;
	public static String playlist_logo;
	public static String playlist_linki;
	static KanalList kanalList = null;

	/**
	 * Scratch values for one channel: they are written while an #EXTINF line is parsed and
	 * consumed when the following URL line arrives.
	 */
	public static String kanal_sifre;
	public static String kanal_adi;
	public static String kanal_url;
	public static String kanal_logosu;
	public static String countryCode;

	/**
	 * kayit_sirano is the next playlist id, kanal_kayit_sirano the next channel id, and
	 * playlist_id the id written into every channel row of this import.
	 */
	public int kayit_sirano;
	public int kanal_kayit_sirano;
	public int playlist_id;

	private ContentValues conValues;

	public Intent intent;

	static ArrayList<Integer> kayitnolar = new ArrayList<Integer>();
	static ArrayList<Integer> secilen_kayitnolar = new ArrayList<Integer>();
	public static int secilen_kanal_id;
	static LazyAdapterPlaylistSec adapter;
	static ListView list1;
	static LinearLayout layout_ipucu;
	EditText userInput1 = null;
	EditText userInput2 = null;
	public String islem = "";

	static ArrayList<String> playlist_linkleri = new ArrayList<String>();
	static ArrayList<String> playlist_types = new ArrayList<String>();
	/**
	 * "0" for a tv playlist, "1" for radio; it is stored as-is in the isRadioPlaylist column.
	 */
	public String isRadioPlaylist = "0";
	/**
	 * Set by the download thread to the cached temp.m3u and read by ProgressTask.
	 */
	File f;
	public String line1 = "";
	PackageInfo pInfo = null;

	/**
	 * Imports f on a background thread while a horizontal progress dialog runs; on success it
	 * reloads PlaylistActivity's data and closes this activity, otherwise it shows an error toast.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Boolean> {
		private Activity activity;
		private ProgressDialog dialog;
		private Context context;

		public ProgressTask(Activity activity) {
			this.activity = activity;
			this.context = activity;
			dialog = new ProgressDialog(activity);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.setTitle("");
			dialog.setMessage(getString(R.string.importing));
			if (!dialog.isShowing())
				dialog.show();
		}

		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.importing));
			dialog.show();
		}

		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (success) {
				PlaylistActivity.veritabani_yukle();
				PlaylistDownloadActivity.this.finish();
			} else
				Toast.makeText(context, getString(R.string.error) + playlist_adi, Toast.LENGTH_LONG).show();
		}

		protected Boolean doInBackground(final String... args) {
			try {
				File myFile = new File(f.getPath());
				FileInputStream fIn = new FileInputStream(myFile);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow;
				int j = 0;
				boolean extinf_var = false;

				// The file is read a second time only to count its lines. The maximum is half that
				// count because each channel takes an #EXTINF line and a URL line, so a 200-line
				// file gives a maximum of 100.
				LineNumberReader lnr = new LineNumberReader(
						new FileReader(new File(f.getPath())));
				lnr.skip(Long.MAX_VALUE);
				dialog.setMax(lnr.getLineNumber() / 2);
				lnr.close();
				while ((aDataRow = myReader.readLine()) != null) {
					j++;
					dialog.setProgress(j - 1);

					byte[] utf8 = aDataRow.getBytes("UTF-8");
					// The limit of 2 splits only at the first comma, so a name with commas
					// survives: "#EXTINF:-1,News, Live" gives separated[1] = "News, Live".
					String[] separated = new String(utf8, "UTF-8").split(",", 2);

					String link = null;
					kanal_sifre = "";
					// A line is a header only if it has a comma and its text before that comma
					// contains #EXTINF; every other line is a URL candidate.
					if (separated.length > 1 && separated[0].contains("#EXTINF")) // icinde , varsa
					{
						/*
						 * #EXTINF-1
						 * tvg-id="..." group-title="..."
						 * tvg-logo="..."
						 * tvg-shift=0,Kanal adi
						 */
						int kanal_varmi = separated[0].indexOf("#EXTINF");
						if (kanal_varmi > -1) {
							extinf_var = true;
							if (separated[0].contains("tvg-logo")) {
								int baslangic = separated[0].indexOf("tvg-logo");
								if (baslangic > 0) {
									// skip past tvg-logo=" to the start of the logo url
									int bitis = separated[0].indexOf("\"", baslangic + 10);
									if (bitis > 0) {
										kanal_logosu = separated[0].substring(baslangic + 10, bitis).trim();
										Log.d("", "Logo url:" + kanal_logosu);
									}
								} else {
									kanal_logosu = "";
								}
							} else {
								kanal_logosu = "";
							}
						}
						// The name keeps everything after the first comma, including any leading
						// spaces.
						kanal_adi = separated[1];
					} else {
						// Kanal url'sini al
						if (extinf_var) {
							link = new String(utf8, "UTF-8");
							kanal_url = link;
							extinf_var = false;
						}
					}

					// A row is written only when this line completed a header and URL pair.
					if (link != null && link != "" && link.length() > 0) {
						try {

							// The next channel id is the last kanal_id plus 1, or 1 on an empty
							// table; the table is queried again for every channel, so each insert
							// gets the following number.
							dbObject = IPTV_DB.getReadableDatabase();
							Cursor c = dbObject.rawQuery("select * from channels order by kanal_id", null);
							kanal_kayit_sirano = 1;
							if (c.getCount() > 0) {
								c.moveToLast();
								kanal_kayit_sirano = c.getInt(c.getColumnIndex("kanal_id")) + 1;
							}
							c.close();
						} catch (SQLiteException e1) {
							Log.d("eHata", e1.getLocalizedMessage());
						}
						try {
							dbObject.close();

							dbObject = IPTV_DB.getWritableDatabase();
							conValues = new ContentValues();

							conValues.put("playlist_id", playlist_id);
							conValues.put("playlist_adi", playlist_adi);
							conValues.put("kanal_id", kanal_kayit_sirano);
							conValues.put("kanal_adi", kanal_adi);
							conValues.put("kanal_url",
									kanal_url.trim().replace("/listen.pls", "").replace("/;stream.nsv", ""));
							conValues.put("kanal_sifre", "");
							if (kanal_logosu.startsWith("http://") && (kanal_logosu.contains(".png")
									|| kanal_logosu.contains(".jpg") || kanal_logosu.contains("gif"))) {
								conValues.put("kanal_logo", kanal_logosu);
							} else {
								conValues.put("kanal_logo", "");
							}

							Log.d("", "playlist id:" + playlist_id);
							Log.d("", "playlist adı:" + playlist_adi);
							Log.d("", "kanal id:" + kanal_kayit_sirano);
							Log.d("", "kanal adı:" + kanal_adi);
							Log.d("", "kanal url:" + kanal_url.trim().replace("/listen.pls", "").replace("/;stream.nsv", ""));

							try {
								dbObject.insert("channels", null, conValues);
								Log.d("IPTV_DB", "kayit basarili.");

								dbObject.close();
								// Reset so that a later channel whose header has no logo does not
								// inherit this one.
								kanal_logosu = "";
							} catch (SQLiteException e) {
								Log.d("eHata", e.getLocalizedMessage());
							}
						} finally {
							if (dbObject != null)
								dbObject.close();
						}
					}
				}
				myReader.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_playlist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// permitAll lets veritabani_yukle open the catalogue URL on the main thread during
		// onCreate, which the default policy would stop.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		prefs = PreferenceManager.getDefaultSharedPreferences(PlaylistDownloadActivity.this);

		playlist_adlari.clear();

		uiHandler = new Handler();

		IPTV_DB = new VeriTabani(getApplicationContext(), VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);

		// The language code picks the catalogue, for example "de" selects the German list.
		countryCode = Locale.getDefault().getLanguage();
		Button button_playlist = (Button) findViewById(R.id.button_playlist);
		button_playlist.setVisibility(View.GONE);
		intent = getIntent();
		c = getBaseContext();
		list1 = (ListView) findViewById(R.id.listView1);
		layout_ipucu = (LinearLayout) findViewById(R.id.layout_ipucu);

		try {
			pInfo = this.getPackageManager().getPackageInfo("com.fennotix.iptv", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		// The lists must be loaded before the adapter is built on them.
		veritabani_yukle();

		adapter = new LazyAdapterPlaylistSec(PlaylistDownloadActivity.this, playlist_adlari, playlist_logolari);
		list1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		list_update();

		list1.setTextFilterEnabled(true);

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// One position indexes all four lists; a type other than tv or radio leaves
				// isRadioPlaylist at its previous value.
				playlist_adi = playlist_adlari.get(position);
				playlist_logo = playlist_logolari.get(position);

				playlist_linki = playlist_linkleri.get(position);
				if (playlist_types.get(position).equals("tv")) {
					isRadioPlaylist = "0";
				} else if (playlist_types.get(position).equals("radio")) {
					isRadioPlaylist = "1";
				}

				secilen_playlisti_indir();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	/**
	 * Clears the four lists, parses the catalogue with MyXMLHandler, then copies kanalList's name,
	 * logo, link and type lists. Fetch or parse errors are swallowed, and the copy still runs on
	 * whatever MyXMLHandler.kanalList holds.
	 */
	public static void veritabani_yukle() {
		dbObject = IPTV_DB.getReadableDatabase();

		playlist_adlari.clear();
		playlist_logolari.clear();
		playlist_linkleri.clear();
		playlist_types.clear();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities in the downloaded playlist list
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			URL sourceUrl = new URL("http://www.iptv-lists.example/iptv/tr/playlists.xml");
			if (countryCode.toLowerCase().equals("tr")) {
				Log.d("", "IPTV:Ülke kodu:" + countryCode.toLowerCase());
				sourceUrl = new URL("http://www.iptv-lists.example/iptv/tr/playlists.xml");
			} else if (countryCode.toLowerCase().equals("de")) {
				Log.d("", "IPTV:Ülke kodu:" + countryCode.toLowerCase());
				sourceUrl = new URL("http://www.iptv-lists.example/iptv/de/playlists.xml");
			} else {
				Log.d("", "IPTV:Ülke kodu:" + countryCode.toLowerCase());
				sourceUrl = new URL("http://www.iptv-lists.example/iptv/en/playlists.xml");
			}

			MyXMLHandler myXMLHandler = new MyXMLHandler();
			xr.setContentHandler(myXMLHandler);
			// openStream and the parse block the calling thread until the whole catalogue has been
			// read.
			xr.parse(new InputSource(sourceUrl.openStream()));
		} catch (Exception e) {
		}
		kanalList = MyXMLHandler.kanalList;
		// The loop is bounded by the name list, so the logo, link and type lists must be at least
		// as long.
		for (int j = 0; j < kanalList.getPlaylistAdi().size(); j++) {
			playlist_adlari.add(kanalList.getPlaylistAdi().get(j));
			playlist_logolari.add(kanalList.getPlaylistLogo().get(j));
			playlist_linkleri.add(kanalList.getPlaylistLink().get(j));
			playlist_types.add(kanalList.getPlaylistType().get(j));
		}
	}

	/**
	 * Points the adapter at the current static lists and sets it again on list1, so the list
	 * redraws after veritabani_yukle.
	 */
	public static void list_update() {
		adapter.playlist_adlari = playlist_adlari;
		adapter.playlist_logolari = playlist_logolari;
		adapter.notifyDataSetChanged();
		list1.setAdapter(adapter);
	}

	public void secilen_playlisti_indir() {
		try {
			dbObject = IPTV_DB.getReadableDatabase();
			Cursor c = dbObject.rawQuery("select * from playlists order by playlist_id", null);
			if (c.getCount() > 0) {
				c.moveToLast();
				kayit_sirano = c.getInt(c.getColumnIndex("playlist_id")) + 1;
			}
			c.close();
		} catch (SQLiteException e1) {
			Log.d("eHata", e1.getLocalizedMessage());
		}
		String url = playlist_linki;
		if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".m3u")) {
			playlist_id = kayit_sirano;

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(playlist_linki);
			// The download runs on its own thread; the import is handed back to the UI thread.
			new Thread(new Runnable() { public void run() {
			try {
				HttpResponse response = httpClient.execute(httpGet);
				// A status other than 200 becomes an IOException, which leads to the error toast
				// below.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					throw new IOException(response.getStatusLine().toString());
				HttpEntity entity = response.getEntity();
				InputStream is = new BufferedHttpEntity(entity).getContent();
				BufferedReader r = new BufferedReader(new InputStreamReader(is));

				// The whole body is buffered with "\n" line endings before anything is written.
				StringBuilder aBuffer = new StringBuilder();

				String aDataRow = "";
				while ((aDataRow = r.readLine()) != null) {
					aBuffer.append(aDataRow + "\n");
				}
				try {
					// Append is false, so each download replaces the previous temp.m3u.
					File output_file = new File(getCacheDir(), "temp.m3u");
					OutputStream os = new FileOutputStream(output_file, false); // Open up a file for writing.
					try {
						os.write(aBuffer.toString().getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						os.close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				f = new File(getCacheDir(), "temp.m3u");
				// The playlist is recorded, and a list counted as loaded, only once its file is here.
				veritabani_kayit();
				SharedPreferences.Editor editor = prefs.edit();

				editor.putBoolean("playlist_yuklendi", true);

				// Commit the edits!
				editor.commit();
				uiHandler.postDelayed(new Runnable() {
					public void run() {

						new ProgressTask(PlaylistDownloadActivity.this).execute();
					}
				}, 1000);
			} catch (Exception e) {
				e.printStackTrace();
				// The toast is posted because it must be shown from the UI thread.
				uiHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(context, getString(R.string.error) + playlist_adi, Toast.LENGTH_LONG).show();
					}
				});
			}
			} }).start();
		}
	}

	/**
	 * Resets kayit_sirano and posts the playlists insert to the UI thread. The new id is the last
	 * playlist_id plus 1; on an empty table it stays 0, and playlist_id keeps the value set in
	 * secilen_playlisti_indir.
	 */
	public boolean veritabani_kayit() {
		kayit_sirano = 0;
		uiHandler.post(new Runnable() {
			public void run() {
				try {
					dbObject = IPTV_DB.getReadableDatabase();
					Cursor c = dbObject.rawQuery("select * from playlists order by playlist_id", null);
					if (c.getCount() > 0) {
						c.moveToLast();
						kayit_sirano = c.getInt(c.getColumnIndex("playlist_id")) + 1;
						playlist_id = kayit_sirano;
					}
					c.close();
				} catch (SQLiteException e) {
					Log.d("eHata", e.getLocalizedMessage());
				}
				try {
					dbObject.close();

					dbObject = IPTV_DB.getWritableDatabase();
					conValues = new ContentValues();

					conValues.put("playlist_id", kayit_sirano);
					conValues.put("playlist_adi", playlist_adi);
					conValues.put("playlist_logo", playlist_logo);
					conValues.put("isRadioPlaylist", isRadioPlaylist);

					try {
						dbObject.insert("playlists", null, conValues);
						Log.d("IPTV_DB", "kayit basarili.");

						dbObject.close();
						// Keeps the soft keyboard hidden once the row is saved.
						getWindow()
								.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					} catch (SQLiteException e) {
						Log.d("eHata", e.getLocalizedMessage());
					}
				} finally {
					if (dbObject != null)
						dbObject.close();
				}

			}
		});
		// Always true, returned before the posted insert has necessarily run.
		return true;
	}

}
