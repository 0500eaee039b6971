/*
 * Shows the user's stored IPTV playlists from an SQLite database and lets them add, edit, delete,
 * export and import playlists. veritabani_yukle reads the playlists table into three parallel
 * static lists, and list_update hands those lists to the adapter; every change writes to the
 * database and then calls these two to refresh the screen. An import runs in three steps: a file
 * or URL is chosen, veritabani_kayit inserts a playlist row under the next free id, and
 * ProgressTask parses the M3U text in the background, storing each channel under playlist_id. When
 * a network is present at launch, update_kontrol fetches an XML file and starts the chain
 * version_kontrol, then mesaj_kontrol, then ayar_kontrol, which shows at most one prompt. Nearly
 * all state is held in static fields shared across these methods, so the order of assignments
 * before each call matters.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tani.app.ui.IconContextMenu;
import com.tani.app.ui.IconContextMenu.IconContextMenuOnClickListener;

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
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class PlaylistActivity extends Activity {

	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them and ignores any
	 * result that is not RESULT_OK.
	 */
	private static final int REQUEST_PICK_FILE = 1;
	private static final int REQUEST_DOWNLOAD_OK = 101;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread;
	 * veritabani_kayit and the URL download use it to return to that thread.
	 */
	private  Handler uiHandler;
	
	/**
	 * Shared by the static methods; dbObject is reassigned and closed by almost every method, so
	 * it only ever holds the connection opened most recently.
	 */
	private static VeriTabani IPTV_DB;
	private static SQLiteDatabase dbObject;
	
	/**
	 * Id under which ProgressTask stores channels; it must hold the new playlist's id before the
	 * task starts.
	 */
	public int playlist_id;
	private ContentValues conValues;
	/**
	 * Next free playlist id, computed as the highest playlist_id plus one, or 0 when the table is
	 * empty.
	 */
	public int kayit_sirano;
	/**
	 * Next free channel id, recomputed from the channels table before every channel insert.
	 */
	public int kanal_kayit_sirano;
	/**
	 * kayitnolar, playlist_adlari and playlist_logolari are filled row by row in the same order,
	 * so index i in each describes the same playlist; a list click uses one position to read both
	 * the name and the id.
	 */
	static ArrayList<Integer> kayitnolar= new ArrayList<Integer>();
	static ArrayList<String> playlist_adlari=new ArrayList<String>();
	static ArrayList<String> playlist_logolari=new ArrayList<String>();
	static LazyAdapterPlaylist adapter;
	
	/**
	 * Set in onCreateContextMenu from the long-pressed row and read by the context actions and the
	 * edit popup.
	 */
	public static int secilen_playlist_id;
	public static String secilen_playlist_adi;
	public static String secilen_playlist_logo;
	/**
	 * Dialog id passed to showDialog and handled in onCreateDialog to build the icon menu.
	 */
	private final int CONTEXT_MENU_ID = 1;
    private IconContextMenu iconContextMenu = null;
    /**
     * Returned as menuId to the icon menu listener; item 0 is added only under the download
     * condition in the button handler.
     */
    private final int MENU_ITEM_0_ACTION = 0;
    private final int MENU_ITEM_1_ACTION = 1;
    private final int MENU_ITEM_2_ACTION = 2;
    private final int MENU_ITEM_3_ACTION = 3;
    
	/**
	 * Work fields shared by the popups, veritabani_kayit, veritabani_guncelle and ProgressTask;
	 * ProgressTask overwrites the kanal_ fields on every entry it parses.
	 */
	public static String playlist_adi;
	public static String playlist_logo;
	public static String kanal_adi;
	public static String kanal_url;
	public static String kanal_sifre;
	public static String kanal_logosu;
	/**
	 * Compared with the string "true"; it enables both the download menu item and the prompt in
	 * ayar_kontrol.
	 */
	public static String playlist_download_sor;
	static ListView list1;
	static LinearLayout layout_ipucu;
	/**
	 * File that ProgressTask reads; it must be assigned before the task is executed, and the
	 * failure toast also shows its name.
	 */
	File f;
	
	/**
	 * Values read by version_kontrol and mesaj_kontrol to build the update dialog and the one-time
	 * message dialog.
	 */
	public static String version_linki;
	public static int version_kodu;
	public static String version_guncelleme_mecbur;
	public static String version_baslik;
	public static String version_metin;
	public static String version_negative_button;
	public static String version_positive_button;
	public static String interstitial_before_video;
	public static String interstitial_startup;
	public  static String mesaj_id="";
	public  static String onceki_mesaj="";
	public  static String mesaj_baslik="";
	public  static String mesaj_link="";
	
	private AdView adView;
	/**
	 * Set once the interstitial opens; onCreate tries an interstitial only while this is false.
	 */
	public boolean interstitial_gosterildi=false;
	private InterstitialAd interstitial;
	final Context context = this;
	
	public SharedPreferences prefs;
	public String countryCode;
	public boolean server_error = false;
	public boolean is_adblocker = false;
	
	EditText userInput1 = null;
	EditText userInput2 = null;
	/**
	 * Stored as the text "1" or "0" in the isRadioPlaylist column and mapped to the checkbox in
	 * the playlist popup.
	 */
	public String isRadioPlaylist="0";
	/**
	 * Built once per instance and shared by the banner and the interstitial; devices registered
	 * with addTestDevice receive test ads instead of live ones.
	 */
	AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("2F40BBFD360322468BA09558B2A9D007")
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("C48399534E5D4DFE254578DC9D76D78F")
			.build();
	public static String mesaj="";
	public String old_message = "";
	
	@Override
	protected  void onStart(){
		super.onStart();
	    // removeDialog drops the dialog cached by an earlier showDialog, so the next showDialog
	    // calls onCreateDialog again and builds from the new iconContextMenu instead of reusing a
	    // stale one.
	    removeDialog(this.CONTEXT_MENU_ID);
		
		this.iconContextMenu = null;
	    this.iconContextMenu = new IconContextMenu(this,CONTEXT_MENU_ID);
	}
	
	@Override 
	protected  void onDestroy(){
		super.onDestroy();
		

	}
	

	@Override
	public void onBackPressed() {
				
		  ActivityManager servMng;
		  servMng=(ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		  // Walks the running processes and kills every one whose name, used as a regular
		  // expression, matches this package name; killing this process ends it, so finish() only
		  // runs when no entry matched.
		  List<RunningAppProcessInfo> list = servMng.getRunningAppProcesses();
		  int pid;
		  
		  if(list != null) {

		        for(int i=0; i<list.size(); i++) {

		            if("com.fennotix.iptv".matches(list.get(i).processName)) {
		                pid = list.get(i).pid;
		                Process.killProcess(pid);
		                }
		            }
		    }
		
		finish();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature must come before setContentView, or the platform throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_playlist);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        // Permitting everything lets update_kontrol further down open its URL stream on the
	        // main thread without a NetworkOnMainThreadException.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        
	   	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        // Only the names are cleared here; veritabani_yukle clears all three lists together
	        // before it refills them.
	        playlist_adlari.clear();
	        uiHandler = new Handler(); 
	        is_adblocker=false;
	        
	      	// The helper is rebuilt on each onCreate and stored statically, so the static methods
	      	// always use the latest instance.
	      	IPTV_DB = new VeriTabani(getApplicationContext(),VeriTabani.DATABASE_NAME,null,VeriTabani.DATABASE_VERSION);
	      	countryCode = Locale.getDefault().getLanguage();
	                 
	      	Button button_playlist   = (Button)findViewById(R.id.button_playlist);
	      	tvgo_kullanicisi=false;
	      	list1 = (ListView)findViewById(R.id.listView1);
	      	layout_ipucu = (LinearLayout)findViewById(R.id.layout_ipucu);
		    
		    // version_kontrol later reads pInfo.versionCode; if this lookup fails, pInfo stays
		    // null.
		    try {
		 		pInfo = getPackageManager().getPackageInfo("com.fennotix.iptv", PackageManager.GET_META_DATA);
		 		
		 	} catch (NameNotFoundException e) {
		 		e.printStackTrace();
		 	}
		    
		    // The adapter receives the same list instances that veritabani_yukle refills, so
		    // notifying it is enough to show new rows.
		    adapter=new LazyAdapterPlaylist(this,playlist_adlari,playlist_logolari);
		    list1.setAdapter(adapter);
		    adapter.notifyDataSetChanged();
		    
		    registerForContextMenu(list1);	    	    
		    list1.setTextFilterEnabled(true);
		    		    
		    // The database is loaded and the update check runs only when a network is present;
		    // offline, a dialog that cannot be cancelled closes the activity and the list stays
		    // empty.
		    if (checkConn(this)){		    
			    veritabani_yukle();
			    list_update();
			    update_kontrol();
		    }
		    else
		    {
		    	AlertDialog.Builder adb=new AlertDialog.Builder(this);			
			    adb.setIcon(R.drawable.alert);
			    adb.setTitle(R.string.network_message_title);
			    adb.setMessage(R.string.network_message);
				adb.setCancelable(false);				
			    adb.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {				
			    	@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
			    adb.show();
		    }

		    
		   // Ads are requested only when at least one playlist was loaded. On a fresh launch, an
		   // interstitial_startup of "true" loads an interstitial, and its onAdOpened adds the
		   // banner; otherwise, and on every recreation, the banner is added directly.
		   if (savedInstanceState==null && interstitial_gosterildi==false)
			{
		       	if (playlist_adlari.size()>0)
		       	{
		       		if ("true".equals(interstitial_startup))
		       			interstitial_reklam_yukle();
		       		else
		       			banner_reklam_yukle();
		       	}		
			}
		    else
		    {
		       	if (playlist_adlari.size()>0)
		       		banner_reklam_yukle();		    	
		    }
		    		    
		    list1.setTextFilterEnabled(true);
		    
		    // The position indexes the parallel lists, so the name and id sent to the channel
		    // screen always come from the same row.
		    list1.setOnItemClickListener(new OnItemClickListener(){

		    	public void onItemClick(AdapterView<?> parent,View view,int position, long id){

		    		playlist_adi=playlist_adlari.get(position);
		    		playlist_id=kayitnolar.get(position);
		    		Log.d("","ID:"+String.valueOf(playlist_id));
		    		Log.d("","NAME:"+playlist_adi);
		    		
					Intent intent01 = new Intent ("com.fennotix.iptv.CHANNELSACTIVITY");
					intent01.putExtra("playlist_adi",playlist_adi);
					intent01.putExtra("playlist_id", playlist_id);
					intent01.putExtra("interstitial_before_video", interstitial_before_video);
		    		startActivity(intent01);	

		    	}
			});
		    
		    // The menu is rebuilt on every press: removeDialog clears the cached dialog, a new
		    // IconContextMenu gets the listener and items, and showDialog then makes
		    // onCreateDialog build it again.
		    button_playlist.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					
	        		Resources resources = getResources();
	        		removeDialog(CONTEXT_MENU_ID);
	        			        		
	        		iconContextMenu = null;
					iconContextMenu = new IconContextMenu(PlaylistActivity.this,CONTEXT_MENU_ID);
					iconContextMenu.setOnClickListener(new IconContextMenuOnClickListener(){
						@Override
							public void onClick(int menuId) {

							switch (menuId){
							case MENU_ITEM_0_ACTION:
									
								Intent intent01 = new Intent ("com.fennotix.iptv.PLAYLISTDOWNLOAD");
								startActivityForResult(intent01,REQUEST_DOWNLOAD_OK);
								break;
							case MENU_ITEM_1_ACTION:
								open_popup_playlist(false);
								break;
							case MENU_ITEM_2_ACTION:
								open_popup_url();	
								break;	
							case MENU_ITEM_3_ACTION:
								Intent intent = new Intent(PlaylistActivity.this, FilePickerActivity.class);
								startActivityForResult(intent, REQUEST_PICK_FILE);
								break;								
								
							}
						}								
					});
		        		            	
					// The download entry appears only when playlist_download_sor is "true" and the
					// device language is not "en"; the other three entries are always added.
					if ("true".equals(playlist_download_sor) && !countryCode.equals("en"))
					iconContextMenu.addItem(resources, getString(R.string.playlist_download), R.drawable.folder, MENU_ITEM_0_ACTION);
									
					iconContextMenu.addItem(resources,  getString(R.string.add_blank_playlist), R.drawable.file, MENU_ITEM_1_ACTION);
					iconContextMenu.addItem(resources, getString(R.string.copy_from_url), R.drawable.folder, MENU_ITEM_2_ACTION);
					iconContextMenu.addItem(resources, getString(R.string.copy_from_file), R.drawable.folder, MENU_ITEM_3_ACTION);	

					showDialog(CONTEXT_MENU_ID);
					
				}
			});
		    
	    }
	 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}
	
	/**
	 * Inserts a playlist row from playlist_adi, playlist_logo and isRadioPlaylist. The work is
	 * posted to uiHandler, so it runs after the calling callback returns, and the result is always
	 * true whatever the insert does. The new id is the last playlist_id in id order plus one: with
	 * ids 0, 1 and 4 the last row is 4, so the row gets 5. The runnable also sets playlist_id to
	 * that id, which ProgressTask reads when it is posted later.
	 */
	public boolean veritabani_kayit()
	{
		// Reset at once; the runnable below recomputes the value when it runs, and keeps 0 for an
		// empty table.
		kayit_sirano = 0;
		uiHandler.post(new Runnable() {
			      @Override
			      public void run() {	
			try{
				
				dbObject = IPTV_DB.getReadableDatabase();
				Cursor c=dbObject.rawQuery("select * from playlists order by playlist_id", null);
				if (c.getCount()>0)
				{
					c.moveToLast();
					kayit_sirano = c.getInt(c.getColumnIndex("playlist_id"))+1;
					playlist_id=kayit_sirano;
				}
				c.close();
		      
		
			}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}
			
			try {
				
			// The readable handle is closed before the writable one is opened, because both are
			// held in the single dbObject field.
			dbObject.close();	
			dbObject = IPTV_DB.getWritableDatabase();
			conValues=new ContentValues();
			conValues.put("playlist_id",kayit_sirano);
			conValues.put("playlist_adi",playlist_adi);		
			conValues.put("playlist_logo",playlist_logo);
			conValues.put("isRadioPlaylist",isRadioPlaylist);
			
			try {
			dbObject.insert("playlists", null, conValues);
			Log.d("IPTV_DB","kayit basarili.");
			dbObject.close();
			// The list is reloaded inside the runnable because the insert finishes only after the
			// caller has already refreshed the list.
			veritabani_yukle();
		    list_update();
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}
			} finally {
		    	  if (dbObject != null) // Son olarak veritabanı bağlantısını kapatıyoruz.
		    		 dbObject.close();
		      }
			      }});
		return true;

		
	}
	
	/**
	 * Renames the selected playlist and updates its logo and radio flag, then copies the new name
	 * into every channel row of that playlist so both tables keep the same name.
	 */
	public void veritabani_guncelle()
	{
				
		kayit_sirano = 1;
		
		dbObject = IPTV_DB.getReadableDatabase();
		// rawQuery compiles the UPDATE but only runs it when the cursor is stepped, so moveToFirst
		// is what actually applies the change; without it the row would stay unchanged.
		Cursor c2=dbObject.rawQuery("update playlists set playlist_adi=?,isRadioPlaylist=?,playlist_logo=? where playlist_id="+secilen_playlist_id, new String[]{playlist_adi, isRadioPlaylist, playlist_logo});
        c2.moveToFirst();
		c2.close();
		
		Cursor c3=dbObject.rawQuery("update channels set playlist_adi=? where playlist_id="+secilen_playlist_id, new String[]{playlist_adi});
        c3.moveToFirst();
		c3.close();
		dbObject.close();
		
		veritabani_yukle();
	    list_update();
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    Toast.makeText(getApplicationContext(), "Playlist bilgileri güncellendi.",Toast.LENGTH_SHORT).show();

		
	}
	
	/**
	 * Rebuilds the three parallel lists from the playlists table, skipping rows with an empty name
	 * and sorting by name. The list order therefore follows names rather than ids, which is why
	 * ids are looked up through kayitnolar by position. It also shows the hint layout when there
	 * are no playlists. It needs IPTV_DB, layout_ipucu, adapter and list1, which onCreate sets.
	 */
	public static void veritabani_yukle()
	{
	      dbObject = IPTV_DB.getReadableDatabase();
	     
	      playlist_adlari.clear();
	      playlist_logolari.clear();
	      kayitnolar.clear();		      
	      
	        try {
	        	        	
	          Cursor c=dbObject.rawQuery("select * from playlists where playlist_adi<>\"\" ORDER BY playlist_adi", null);
			  
	          
			  if (c.getCount()>0)
			  {
					c.moveToFirst();
					do{
						
						  kayitnolar.add(c.getInt(c.getColumnIndex("playlist_id")));
						  playlist_adlari.add(c.getString(c.getColumnIndex("playlist_adi")).toString());
						  playlist_logolari.add(c.getString(c.getColumnIndex("playlist_logo")).toString());
						  Log.d("","isradio:"+String.valueOf(c.getInt(c.getColumnIndex("isRadioPlaylist"))));
						  Log.d("","playlist_id:"+String.valueOf(c.getInt(c.getColumnIndex("playlist_id"))));
					
						}while(c.moveToNext());
				}
				c.close();
	      
				if (playlist_adlari.size()<=0)
					layout_ipucu.setVisibility(View.VISIBLE);
				else
					layout_ipucu.setVisibility(View.GONE);
				
				list_update();
				
	     		} finally {
	     			if (dbObject != null) // Son olarak veritabanı bağlantısını kapatıyoruz.
	     				dbObject.close();
	     		}
	   }
		/**
		 * The adapter's fields are set to the same list instances again; notifyDataSetChanged
		 * redraws the rows and setAdapter rebinds the ListView.
		 */
		public static void list_update()
		{
			adapter.playlist_adlari=playlist_adlari;
			adapter.playlist_logolari=playlist_logolari;
			adapter.notifyDataSetChanged();
			list1.setAdapter(adapter);
		}
	   
	    
		/**
		 * Runs on a long press. The selected row is looked up again by name, so when names repeat,
		 * the first matching row supplies the id, logo and radio flag. When nothing matches, the
		 * secilen_ fields keep their earlier values.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			
		    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		    secilen_playlist_adi = playlist_adlari.get(info.position);
		    
		    dbObject = IPTV_DB.getReadableDatabase();
		    Cursor c2=dbObject.rawQuery("select * from playlists where playlist_adi=?", new String[]{secilen_playlist_adi});
            c2.moveToFirst();
			if (c2.getCount()>0)
			{
				secilen_playlist_id=c2.getInt(c2.getColumnIndex("playlist_id"));
				secilen_playlist_logo=c2.getString(c2.getColumnIndex("playlist_logo"));
				isRadioPlaylist=c2.getString(c2.getColumnIndex("isRadioPlaylist")).trim();
				Log.d("","SECILEN ID:"+String.valueOf(secilen_playlist_id));
			}
			c2.close();
			dbObject.close();

			menu.setHeaderTitle(secilen_playlist_adi);
			// Every item uses the view id as its item id, so onContextItemSelected tells the items
			// apart only by the group number passed here.
			menu.add(0,v.getId(),0,getString(R.string.open_channellist));
			menu.add(1,v.getId(),1,getString(R.string.edit_playlist));
			menu.add(2,v.getId(),2,getString(R.string.delete_playlist));
			menu.add(5,v.getId(),5,getString(R.string.delete_all_playlists));
			menu.add(6,v.getId(),6,getString(R.string.export_playlist));
			
			return;	
			
		}
	    
		/**
		 * Dispatches on the item's group id and always reports the selection as handled.
		 */
		public boolean onContextItemSelected(MenuItem item)
		{
			if(item.getGroupId()==0)
			{
				// Opens the channel list for the long-pressed playlist; unlike a normal list
				// click, it passes no interstitial_before_video extra.
				Intent intent01 = new Intent ("com.fennotix.iptv.CHANNELSACTIVITY");
				intent01.putExtra("playlist_adi",secilen_playlist_adi);
				intent01.putExtra("playlist_id", secilen_playlist_id);
			    startActivity(intent01);
			}
			
			//Duzenle
			if(item.getGroupId()==1)
			{	
				open_popup_playlist(true);
			}
			//Sil
			if(item.getGroupId()==2)
			{
				// After confirmation, removes the playlist row and every channel row carrying its
				// id, then reloads the list.
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setMessage(getString(R.string.delete_playlist));				
				adb.setPositiveButton(getString(R.string.delete_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dbObject=IPTV_DB.getReadableDatabase();
					dbObject.delete("playlists", "playlist_id='" + secilen_playlist_id + "'", null);
					dbObject.delete("channels", "playlist_id='" + secilen_playlist_id + "'", null);				
					veritabani_yukle();
					dbObject.close();				
					list_update();
					}
				});
				adb.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
				
					AlertDialog alert = adb.create();
					alert.setTitle(getString(R.string.confirm_delete));
					alert.setIcon(R.drawable.alert);
					alert.show();			
				
			}
			
			//yukari tasi
			if(item.getGroupId()==3)
			{
				dbObject = IPTV_DB.getReadableDatabase();
				Cursor c2=dbObject.rawQuery("update playlists set playlist_id=" + (secilen_playlist_id-1) + " where playlist_adi=?", new String[]{secilen_playlist_adi});
	            c2.moveToFirst();
	            dbObject.close();
				
	            dbObject = IPTV_DB.getReadableDatabase();
			    Cursor c3=dbObject.rawQuery("select * from playlists where playlist_adi=?", new String[]{secilen_playlist_adi});
	            c3.moveToFirst();
				if (c3.getCount()>0)
				{
					int temp_playlist_id=c2.getInt(c2.getColumnIndex("playlist_id"));
					
					Cursor c4=dbObject.rawQuery("update playlists set playlist_id=" + (temp_playlist_id+2) + " where playlist_id=" + temp_playlist_id, null);
		            c4.moveToFirst();
		            c4.close();

				}
				
	            c2.close();
	            c3.close();

				dbObject.close();			
				veritabani_yukle();				
				list_update();
			}
			
			//asagi tasi
			if(item.getGroupId()==4)
			{
				dbObject = IPTV_DB.getReadableDatabase();
				Cursor c2=dbObject.rawQuery("update playlists set playlist_id=" + (secilen_playlist_id+1) + " where playlist_adi=?", new String[]{secilen_playlist_adi});
	            c2.moveToFirst();
	            
				Cursor c3=dbObject.rawQuery("update playlists set playlist_id=" + (secilen_playlist_id-1) + " where playlist_id=" + (secilen_playlist_id+2), null);
	            c3.moveToFirst();				
				dbObject.close();				
				veritabani_yukle();				
				list_update();
			}
			
			//hepsini sil
			if(item.getGroupId()==5)
			{			

				// Each delete removes every row whose name differs from the fixed literal; rows
				// with a NULL name are kept, because a != comparison with NULL is not true in SQL.
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setMessage(getString(R.string.playlist_deleteAll_prompt));				
				adb.setPositiveButton(getString(R.string.delete_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dbObject=IPTV_DB.getReadableDatabase();
					dbObject.delete("playlists", "playlist_adi!='XXX222YYY!!!@@@09876587235726_???9089786765654332'", null);
					dbObject.delete("channels", "kanal_adi!='XXX222YYY!!!@@@09876587235726_???9089786765654332'", null);				
					dbObject.close();				
					veritabani_yukle();
					list_update();
					}
				});
				adb.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
				
					AlertDialog alert = adb.create();
					alert.setTitle(getString(R.string.confirm_delete));
					alert.setIcon(R.drawable.alert);
					alert.show();			

				
			}
			//playlist icerigini al
			
			if(item.getGroupId()==6)
			{

				// Writes the selected playlist's channels, sorted by name, to a .m3u file named
				// after the playlist in the external storage root, then offers the file through a
				// share chooser.
				OutputStream os=null;
				dbObject = IPTV_DB.getReadableDatabase();
				  
				 String output_file_path = Environment.getExternalStorageDirectory() + "/" + secilen_playlist_adi + ".m3u";
				    try {
				      File output_file = new File(output_file_path);
				      // If the file cannot be opened, the error is shown as a toast and the method
				      // returns before any query runs.
				      os = new FileOutputStream(output_file, false);
				    } catch (IOException e2) {
				    	e2.printStackTrace();
				    	Toast.makeText(context, getString(R.string.error) + e2.getMessage(), Toast.LENGTH_LONG).show();
				    	dbObject.close();
				    	return true;
				    } 
				    
				    try{
						Cursor cur=dbObject.rawQuery("select * from channels where kanal_adi<>\"\" and playlist_id = '" + secilen_playlist_id +"' ORDER BY kanal_adi", null);
						if (cur.getCount()>0)
						{
						
							cur.moveToFirst();
								do{
									
									  
									// Each entry is written as an #EXTINF line, then the URL, then
									// a blank line, all with CRLF endings: a channel News with URL
									// u becomes "#EXTINF:-1,News", "u" and an empty line. No
									// #EXTM3U header is written.
									line1 = "#EXTINF:-1," + cur.getString(cur.getColumnIndex("kanal_adi")).toString() + "\r\n";
									line1 += cur.getString(cur.getColumnIndex("kanal_url")).toString() + "\r\n";
									line1+="\r\n";
									// A failed write of one entry is only logged, and the loop
									// goes on with the next channel.
									try {
									    os.write(line1.getBytes());
									} catch (Exception e) {
										
										e.printStackTrace();
								

									}
								}
								while(cur.moveToNext());
						}
						cur.close();
						os.close();
						
					Toast.makeText(context, getString(R.string.playlist_exported) + output_file_path, Toast.LENGTH_LONG).show();
					

					// The chooser receives a file Uri pointing to the path written above, sent as
					// text/plain.
					Uri fileUri = Uri.fromFile(new File(output_file_path));
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
					shareIntent.setType("text/plain");
					startActivity(Intent.createChooser(shareIntent, "Share"));


				    } catch (IOException e) {
				    	e.printStackTrace();
				    } finally {
						if (dbObject != null) // Son olarak veritabanı bağlantısını kapatıyoruz.
							dbObject.close();
				    }
			
		
			    
			}
			return true;
		}
		
		/**
		 * Handles results only when resultCode is RESULT_OK; a returned download reloads the list,
		 * and a picked file starts an import.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    if (resultCode == RESULT_OK) {
		        switch (requestCode) {
		        case REQUEST_DOWNLOAD_OK:
		        	veritabani_yukle();
		            break;
		        case REQUEST_PICK_FILE:
		            // The picker must return a non-null Intent; only its file_path extra starts an
		            // import.
		            if (data.hasExtra("file_path")) {
		            	
		    			kayit_sirano = 0;
		    			
		    			try{
		    				
		    				dbObject = IPTV_DB.getReadableDatabase();
		    				Cursor c=dbObject.rawQuery("select * from playlists order by playlist_id", null);
		    				if (c.getCount()>0)
		    				{
		    					c.moveToLast();
		    					kayit_sirano = c.getInt(c.getColumnIndex("playlist_id"))+1;
		    				}
		    				c.close();
		    		      
		    		
		    			}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}

		    			
		            	
		                f = new File(data.getStringExtra("file_path"));
		    	   		String fname = f.getName();
		    	   		veritabani_yukle();
		    	   		playlist_id=kayit_sirano;

		    	   		int start = 0;
		    	   		// The name is the file name up to its last dot, so Sports.m3u gives Sports
		    	   		// and a name without a dot is kept whole. A file named .m3u gives an empty
		    	   		// name, and veritabani_yukle then hides that row.
		    	   		int end = fname.lastIndexOf(".");
		    	   		if (end < 0) end = fname.length();
		    	   		playlist_adi = fname.substring(start,  end).trim();
		    	   		Log.d("", "dosya adi:" + playlist_adi);

		    	   		playlist_logo="";
		    			isRadioPlaylist="0";
		    	   		// veritabani_kayit only posts its insert, and the delayed post below runs
		    	   		// after it on the same thread, so the row and playlist_id exist when
		    	   		// parsing starts.
		    	   		veritabani_kayit();
		    		    		
		    			new Handler().postDelayed(new Runnable() { 
		    			     public void run() { 
		    			    	 new ProgressTask(PlaylistActivity.this).execute();
		    			     } 
		    			}, 1000); 
		            	
		            }
		            
		        }
		    }
		}
		
		
		/**
		 * With rec_type true, the popup edits the long-pressed playlist and is prefilled from the
		 * secilen_ fields; with false, it creates a new playlist. On save, an empty name shows an
		 * error and nothing is written.
		 */
		public void open_popup_playlist(final boolean rec_type){
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.yeniplaylist_prompt, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setView(promptsView);

			userInput1 = (EditText) promptsView.findViewById(R.id.editText1);
			userInput2 = (EditText) promptsView.findViewById(R.id.editText2);
			final CheckBox checkBox = (CheckBox) promptsView.findViewById(R.id.checkBox1);
			
			if (rec_type==true)			
			{
				userInput1.setText(secilen_playlist_adi);
				userInput2.setText(secilen_playlist_logo);
				if (isRadioPlaylist.equals("1")) checkBox.setChecked(true); else checkBox.setChecked(false);
			}
			
			
			alertDialogBuilder
			.setCancelable(true)
			.setPositiveButton(getString(R.string.save_button),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// Input is copied into the shared static fields, which veritabani_kayit and
					// veritabani_guncelle read instead of taking parameters.
					playlist_adi=userInput1.getText().toString();
					playlist_logo=userInput2.getText().toString();
	
					if (checkBox.isChecked())
						isRadioPlaylist = "1";
					else
						isRadioPlaylist = "0";
					
			    	if (playlist_adi.length()==0){				
			        	mesaj_goster("Hata!",getString(R.string.playlist_name_empty));
		        	}
		    		else
		    		{
		        		if (rec_type==false)
		        		{
		    				// The insert is only posted at this point, so the reload that follows
		    				// runs before the new row exists; the posted runnable reloads again
		    				// once it has inserted.
		    				veritabani_kayit();
				        	veritabani_yukle();
				        	list_update();
		        		}
		        		else
		        		{
		        			veritabani_guncelle();
		        		}
		    		}
					
				}
			  })
			.setNegativeButton(getString(R.string.cancel_button),
			  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {
			    	dialog.cancel();
			    }
			  });
			 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			 
			// show it
			alertDialog.show();

		}
		
		/**
		 * Shows a dialog with the given title and message whose OK button only closes it.
		 */
		public void mesaj_goster(String title,String message){
			AlertDialog.Builder adb=new AlertDialog.Builder(this);			
		    adb.setMessage(message);
		    adb.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {				
		    	@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
					
			AlertDialog alert = adb.create();
			alert.setTitle(title);
			alert.setIcon(R.drawable.alert);
			alert.show();
			
		}
		/**
		 * Called by showDialog only when no dialog with this id is cached, which is why
		 * removeDialog runs before every showDialog.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {

			switch (id){
			case CONTEXT_MENU_ID:
				//Create and show context menu
				return iconContextMenu.createMenu(getString(R.string.new_playlist));
			}
			return super.onCreateDialog(id);
		}
		
		/**
		 * Loads an interstitial and shows it as soon as it loads. Its onAdOpened records that it
		 * was shown and only then adds the banner, so when the load fails nothing is shown and no
		 * banner is added this launch.
		 */
		public void interstitial_reklam_yukle()
		{
	    	interstitial = new InterstitialAd(this);
	    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        interstitial.loadAd(adRequest);

	        interstitial.setAdListener(new AdListener() {
	        	 

	          public void onAdLoaded() {
	                 interstitial.show();

	          };
	          
			public void onAdOpened(){
				interstitial_gosterildi = true;
				banner_reklam_yukle();

			}
			
			public void onAdClosed() {

	          };

	       
	       public void onAdFailedToLoad(int errorcode){
	          };
	        });	
		}
		
		/**
		 * Each call appends another AdView to the ad_playlist layout, so calling it twice stacks
		 * two banners.
		 */
		public void  banner_reklam_yukle(){
			adView= new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			adView.setAdSize(AdSize.SMART_BANNER);
			

			LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_playlist);
		    ad_layout.addView(adView);
			adView.loadAd(adRequest);

			
		}
		
		PackageInfo pInfo=null;

		/**
		 * Downloads and parses the update XML on the calling thread with MyXMLHandler as the
		 * content handler, choosing the file by device language: tr, de, en, or a global file for
		 * any other language. It returns true and starts version_kontrol only when parsing
		 * completes; any failure sets server_error, and then nothing is shown.
		 */
		public boolean update_kontrol() {
			

			Log.d("", "IPTV: Update kontrol basladi");
		    try {
	            SAXParserFactory spf = SAXParserFactory.newInstance();
	            spf.setNamespaceAware(true);
	            SAXParser sp = spf.newSAXParser();
	            XMLReader xr = sp.getXMLReader();
	            // External entities are not needed for the update file
	            try {
	            	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (SAXException e) { }
	            
	            // Warnings only set the flag, while errors and fatal errors rethrow and end the
	            // parse, which the outer catch turns into server_error.
	            xr.setErrorHandler(new ErrorHandler() {
    			    @Override
    				public void warning(SAXParseException e) throws SAXException {
    			        System.out.println("WARNING: " + e.getMessage());
    			        server_error=true;
    			    }
    			    
    			    @Override
    				public void error(SAXParseException e) throws SAXException {
    			        System.out.println("ERROR : " + e.getMessage());
    			        server_error=true;
    			        throw(e);
    			    }
    			    
    			    @Override
    				public void fatalError(SAXParseException e) throws SAXException {			    	
    			        System.out.println("FATAL : " + e.getMessage());
    			        server_error=true;
    			        throw(e);
    			    }
    			});
            
	            countryCode = Locale.getDefault().getLanguage();
	            
	            // This URL is always replaced by one of the branches below.
	            URL sourceUrl = new URL("https://www.iptv-updates.example/iptv/en/iptv_new.xml");
	            Log.d("", "IPTV:Ülke kodu:"+ countryCode.toLowerCase());
	            if (countryCode.toLowerCase().equals("tr"))
	            {
	    		    Log.d("", "IPTV:Ülke kodu:"+ countryCode.toLowerCase());
	            	sourceUrl = new URL("https://www.iptv-updates.example/iptv/tr/iptv_new.xml");
	            }
	            else if (countryCode.toLowerCase().equals("de"))
	            {
	    		    Log.d("", "IPTV:Ülke kodu:"+ countryCode.toLowerCase());
	            	sourceUrl = new URL("https://www.iptv-updates.example/iptv/de/iptv_new.xml");
	            }
	            else if (countryCode.toLowerCase().equals("en"))
	            {
	    		    Log.d("", "IPTV:Ülke kodu:"+ countryCode.toLowerCase());
	            	sourceUrl = new URL("https://www.iptv-updates.example/iptv/en/iptv_new.xml");
	            }
	            else
	            {
	    		    Log.d("", "IPTV:Ülke kodu:"+ countryCode.toLowerCase());
	            	sourceUrl = new URL("https://www.iptv-updates.example/iptv/global/iptv_new.xml");
	            }
	            
		    	MyXMLHandler myXMLHandler = new MyXMLHandler();
		        xr.setContentHandler(myXMLHandler);
		        xr.parse(new InputSource(sourceUrl.openStream()));
		        // The flag is cleared once the whole document has parsed, so warnings raised
		        // during a successful parse do not block the version check.
		        server_error=false;

	        } catch (Exception e) {    
	        	Log.d("", "IPTV:Sunucu hatası:"+e.getMessage().toString());
	        	server_error=true;
	        }
		    
		    if	(!server_error){
				version_kontrol();
		    	Log.d("", "Update kontrol bitti");
				
				return true;
		    }
		    else
		      return false;
		}
		
		/**
		 * Shows the message at most once per mesaj_id: the id is saved to preferences when the
		 * user closes the dialog or opens its link. A title of "null" means there is no message.
		 * When the stored id already matches or the title is "null", control passes to
		 * ayar_kontrol instead.
		 */
		public void mesaj_kontrol()
		{

		   prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		   if (!prefs.getString("mesaj_id","").equals(mesaj_id) && !mesaj_baslik.equals("null")){
		    AlertDialog.Builder adb = new AlertDialog.Builder(this);
		    adb.setCancelable(false);
		    adb.setTitle(mesaj_baslik);
		    adb.setMessage(mesaj);
		    adb.setNegativeButton(R.string.close_button, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	SharedPreferences.Editor editor = prefs.edit();
					editor.putString("mesaj_id", mesaj_id);
					editor.commit();
			    }
			});
		    
		    // A link button is added only when mesaj_link is non-empty, and it saves the id the
		    // same way as the close button.
		    if (mesaj_link.length()>0){
		    	    adb.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
		    	        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mesaj_link));
				        startActivity(myIntent);
			            dialog.dismiss();
			            SharedPreferences.Editor editor = prefs.edit();
						editor.putString("mesaj_id", mesaj_id);
						editor.commit();

			        }
			    });
		    }
		    
		    // With a new id and an empty title, the dialog is built but not shown, and
		    // ayar_kontrol is not called either.
		    if (mesaj_baslik.length()>0 && !mesaj_baslik.equals("null"))
	        adb.show();
		   }
		   else
			{
			   ayar_kontrol();
			}


		}
		
		/**
		 * Offers an update when the installed versionCode is lower than version_kodu; otherwise it
		 * moves on to mesaj_kontrol, so a launch that shows the update dialog shows no message or
		 * download prompt.
		 */
		public void version_kontrol() {
			
			
			if (pInfo.versionCode<version_kodu){	
	
			
		   AlertDialog.Builder adb = new AlertDialog.Builder(PlaylistActivity.this);
			
		   adb.setIcon(R.drawable.update_icon);
		   adb.setTitle(version_baslik);

		   adb.setMessage(version_metin);
		   // The negative button carries the version_positive_button text: it opens version_linki
		   // and closes the activity. The positive button carries version_negative_button, and it
		   // closes the activity too when version_guncelleme_mecbur is "true".
		   adb.setNegativeButton(version_positive_button, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
	    	        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(version_linki));
			        startActivity(myIntent);
		            dialog.dismiss();
		            finish();
		        }
		    });
		    adb.setPositiveButton(version_negative_button, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	dialog.dismiss();
		        	if ("true".equals(version_guncelleme_mecbur)){ finish();return;}
		        }
		    });
		    adb.setCancelable(false);
		    adb.show();
		    
			}
			else
			{
				mesaj_kontrol();
			}

		}
		
		/**
		 * Offers the playlist download while playlist_download_sor is "true", the preference
		 * playlist_yuklendi is still false and the language is not "en". Accepting starts the
		 * download screen with REQUEST_DOWNLOAD_OK, so the list reloads when it returns.
		 */
		public void ayar_kontrol() {
						
			if ("true".equals(playlist_download_sor) && !prefs.getBoolean("playlist_yuklendi", false) && !countryCode.equals("en")){
			AlertDialog.Builder adb = new AlertDialog.Builder(this);

		    adb.setMessage(getString(R.string.message_playlist_yukle));
		    adb.setPositiveButton(getString(R.string.download_button), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
	            	Intent intent01 = new Intent ("com.fennotix.iptv.PLAYLISTDOWNLOAD");
	            	startActivityForResult(intent01,REQUEST_DOWNLOAD_OK);
			        }
			});
		    adb.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            // cancel the dialog box
			        	dialog.dismiss();
			        	
			        }
			    });
			    
				AlertDialog alert = adb.create();
				alert.setTitle(getString(R.string.title_playlist_yukle));
				alert.setIcon(R.drawable.alert);
				alert.show();
			
		    }
		}
		

		//PROGRESS TASKS
		
		
		 public class ProgressTask extends AsyncTask<String, Void, Boolean> {

				/**
				 * The progress dialog is created and shown in the constructor, so the task must be
				 * built on the UI thread.
				 */
				private ProgressDialog dialog;
				private Activity activity;
				private Context context;		

		    	public ProgressTask(Activity activity) {
		    		this.activity = activity;
					this.context =  activity;		
		    		dialog = new ProgressDialog(activity);
		    		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    		dialog.setCancelable(false);		    		
		    		dialog.setTitle("");
		    		dialog.setMessage(getString(R.string.importing));
		    		
		    		if(!dialog.isShowing()) {
		    			dialog.show();
		    		}	
		    	}

		    	@Override
		        protected void onPreExecute() {
		    		dialog.setMessage(getString(R.string.importing));
		            dialog.show();
		        }

		        @Override
		        protected void onPostExecute(final Boolean success) {
		            if (dialog.isShowing()) {
		                dialog.dismiss();
		            }
		            if (success) {
		            	
		            	veritabani_yukle();
			     	
		                list_update();

		            }
		            else
		            	Toast.makeText(context, getString(R.string.error) + f.getName(), Toast.LENGTH_LONG).show();
		        }

		        @Override
		        protected Boolean doInBackground(final String... args) {
					  try {
				 			  

				 			  File myFile = new File(f.getPath());
				 			  FileInputStream fIn = new FileInputStream(myFile);
				 			  BufferedReader myReader = new BufferedReader( new InputStreamReader(fIn));
				 			  String aDataRow = "";
				 			  
				 			  // A first pass counts the lines; the maximum is half that count,
				 			  // because each channel takes an #EXTINF line and a URL line. For a
				 			  // 10-line file the maximum is 5, while the progress goes up by one
				 			  // per line read, and ProgressBar clamps values above its maximum.
				 			  LineNumberReader lnr = new LineNumberReader(new FileReader(new File(f.getPath())));
				 			  lnr.skip(Long.MAX_VALUE);
				 			  
				 			  dialog.setMax(lnr.getLineNumber()/2);  
				 			  lnr.close();

				 			  
				 			  int j = 0;
				 		      boolean extinf_var=false;

					 		  while ((aDataRow = myReader.readLine()) != null) {
					 			  
					 			    String link=null;	
					 				j++;
					 				dialog.setProgress(j-1);	
					 				byte[] utf8 = aDataRow.getBytes("UTF-8"); 
					 			    String name = new String(utf8, "UTF-8"); 
					 				// Splits at the first comma only, so in "#EXTINF:-1
					 				// tvg-logo="L",News, HD" the attributes end up in the first
					 				// part and "News, HD" becomes the whole channel name.
					 				String[] separated = name.split(",", 2);
					 				kanal_sifre="";
					 				
					 				 if (separated.length>1 && separated[0].contains("#EXTINF")) {
					 					 if(separated[0].contains("#EXTINF")) 
					 					 { 
					 						extinf_var=true;
					 						if(separated[0].contains("tvg-logo"))
					 						{
										 			int baslangic = separated[0].indexOf("tvg-logo");
										 			if(baslangic>0)
										 			{
										 				// The start index plus 10 skips tvg-logo=" (ten
										 				// characters), and the logo runs up to the next
										 				// double quote. Without that closing quote,
										 				// kanal_logosu keeps its previous value.
										 				int bitis = separated[0].indexOf("\"",baslangic+10);
										 				if(bitis>0) {
										 				kanal_logosu = separated[0].substring(baslangic+10,bitis).trim();
										 				Log.d("","Logo url:" + kanal_logosu);
										 				}
										 			}
										 			else
										 				kanal_logosu="";	
										 			   
					 							}
										 		else
					 								kanal_logosu="";
										
					 					 }
					 						 
					 					 	
				 				
							 		     kanal_adi = separated[1];
							 		     // The URL is on a later line, so this line only records
							 		     // the name and logo and moves on.
							 		     continue;
				
					 				 }
					 				 else
					 				 {
					 					// The first line after an #EXTINF line is taken as its
					 					// URL, even one starting with #. Lines with no pending
					 					// #EXTINF, such as a header, are skipped. If that line is
					 					// empty, the length check below drops the entry.
					 					if(extinf_var)
					 					{
					 						link = new String(utf8, "UTF-8");
					 						kanal_url = link;
					 						extinf_var=false;
					 					}
					 					else
					 						continue;

					 				 }
					 				
					 			  	if(link  !=null && link !="" && link.length()>0 )		
					 			  	{
										try{
											
											dbObject = IPTV_DB.getReadableDatabase();
											
											// The channel id is the highest kanal_id plus one,
											// recomputed per channel; for example, a highest id of
											// 41 gives 42, and an empty table gives 1.
											Cursor c=dbObject.rawQuery("select * from channels order by kanal_id", null);
											kanal_kayit_sirano=1;
											if (c.getCount()>0)
											{
												c.moveToLast();
												kanal_kayit_sirano = c.getInt(c.getColumnIndex("kanal_id"))+1;
					
												
											}
											c.close();
									      
									
										}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}
										
										try {
											
										dbObject.close();	
										dbObject = IPTV_DB.getWritableDatabase();
										conValues=new ContentValues();
										conValues.put("playlist_id",playlist_id);
										conValues.put("playlist_adi",playlist_adi);		
										conValues.put("kanal_id",kanal_kayit_sirano);						
										conValues.put("kanal_adi",kanal_adi);		
										// Trims the URL and removes every occurrence of
										// /listen.pls and /;stream.nsv, so x/listen.pls is stored
										// as x.
										conValues.put("kanal_url",kanal_url.trim().replace("/listen.pls","").replace("/;stream.nsv", ""));
										conValues.put("kanal_sifre","");
										if (kanal_logosu.startsWith("http://") && (kanal_logosu.contains(".png") || kanal_logosu.contains(".jpg") || kanal_logosu.contains("gif")) ){
											conValues.put("kanal_logo",kanal_logosu);
										}
										else
										{
											conValues.put("kanal_logo","");
								
										}
										Log.d("","playlist id:" + playlist_id);
										Log.d("","playlist adı:" + playlist_adi);
										
										Log.d("","kanal id:" + kanal_kayit_sirano);
										Log.d("","kanal adı:" + kanal_adi);
										Log.d("","kanal url:" + kanal_url.trim().replace("/listen.pls","").replace("/;stream.nsv", ""));
					
										
					
										try {
										dbObject.insert("channels", null, conValues);
										Log.d("IPTV_DB","kayit basarili.");
										dbObject.close();
										// The logo is cleared only after a successful insert.
										kanal_logosu="";
									
										}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}
										} finally {
								    	  if (dbObject != null) // Son olarak veritabanı bağlantısını kapatıyoruz.
								    		 dbObject.close();
								      }

									}
				
							
					 				
				
					 		  }
					 		  myReader.close();
							
	 
				  }
				catch (Exception e) { e.printStackTrace(); return false; } 
					
		            return true;
		        }
		    }

		  
		  
		  /**
		   * Copies the hosts file under /system/etc to a temporary file on the SD card, then reads
		   * it back. If any line names one of the listed ad-serving hosts, it sets is_adblocker
		   * and shows a dialog that cannot be cancelled and closes the activity. A dialog opens
		   * for each matching line. When any step throws, a toast shows the error and the
		   * temporary file is not deleted.
		   */
		  public void check_hostsfile1 (){

		      try {
		    	  
				InputStream is = new FileInputStream("/system/etc/hosts");
				OutputStream os = new FileOutputStream("/sdcard/hosts.tmp");

			     byte[] buff = new byte[1024];
			     int len;

			     while ((len = is.read(buff)) > 0) {	       	
			    	 os.write(buff, 0, len);		    	
			     }
			    
			     is.close();
			     os.close();
					
				  
	 			  File myFile = new File("/sdcard/hosts.tmp");
	 			  FileInputStream fIn = new FileInputStream(myFile);
	 			  BufferedReader myReader = new BufferedReader( new InputStreamReader(fIn));
	 			  String aDataRow = "";

	 			  

		 		  while ((aDataRow = myReader.readLine()) != null) {	
		 			  
		 				byte[] utf8 = aDataRow.getBytes("UTF-8"); 
		 				String host_line = new String(utf8, "UTF-8"); 


					 	   if (host_line.contains("googleads.g.doubleclick.net") || host_line.contains("www.googleadservices.com") || 
					 		       host_line.contains("pagead2.googlesyndication.com") || host_line.contains("partner.googleadservices.com")){	
					 		       is_adblocker=true;
								   AlertDialog.Builder adb=new AlertDialog.Builder(this);			 										    
								   adb.setMessage("Found ad-blocking software on your device. The application will be closed.\n\nCihazınızda reklam engelleme yazılımı bulundu. Bu durumda uygulama kapatılacaktır.");				
							    adb.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {				
							    	@Override
									public void onClick(DialogInterface dialog, int id) {
										finish();
																				
							    	}
								});
							    									
								AlertDialog alert = adb.create();
								alert.setTitle("Found ad-blocking software!");
								alert.setCancelable(false);
								alert.setIcon(R.drawable.ic_launcher);
								alert.show();						
					 		       	
					 		   }
		 				
		 				
		 		  }
		 		  myFile.delete();

			  }
			  catch (Exception e) {
			    Toast.makeText(getApplicationContext(), getString(R.string.error) + e.getMessage(),Toast.LENGTH_LONG).show();
			    
			  } 
			  
			 
		 		  
		 		  
		 		  
		    }
		    
		  /**
		   * Same check as check_hostsfile1, but it reads /etc/hosts and uses the same temporary
		   * file.
		   */
		  public void check_hostsfile2 (){

		      try {
		    	  
				InputStream is = new FileInputStream("/etc/hosts");
				OutputStream os = new FileOutputStream("/sdcard/hosts.tmp");

			     byte[] buff = new byte[1024];
			     int len;

			     while ((len = is.read(buff)) > 0) {	       	
			    	 os.write(buff, 0, len);		    	
			     }
			    
			     is.close();
			     os.close();
					
				  
	 			  File myFile = new File("/sdcard/hosts.tmp");
	 			  FileInputStream fIn = new FileInputStream(myFile);
	 			  BufferedReader myReader = new BufferedReader( new InputStreamReader(fIn));
	 			  String aDataRow = "";

	 			  

		 		  while ((aDataRow = myReader.readLine()) != null) {	
		 			  
		 				byte[] utf8 = aDataRow.getBytes("UTF-8"); 
		 				String host_line = new String(utf8, "UTF-8"); 


					 	   if (host_line.contains("googleads.g.doubleclick.net") || host_line.contains("www.googleadservices.com") || 
					 		       host_line.contains("pagead2.googlesyndication.com") || host_line.contains("partner.googleadservices.com")){	
					 			is_adblocker=true;				
								   AlertDialog.Builder adb=new AlertDialog.Builder(this);			 										    
								   adb.setMessage("Found ad-blocking software on your device. The application will be closed.\n\nCihazınızda reklam engelleme yazılımı bulundu. Bu durumda uygulama kapatılacaktır.");				
							    adb.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {				
							    	@Override
									public void onClick(DialogInterface dialog, int id) {
										finish();
																				
							    	}
								});
							    									
								AlertDialog alert = adb.create();
								alert.setTitle("Found ad-blocking software!");
								alert.setCancelable(false);
								alert.setIcon(R.drawable.ic_launcher);
								alert.show();						
					 		       	
					 		   }	
		 				  
		 		  }
		 		  myFile.delete();

			  }
			  catch (Exception e) {
			    Toast.makeText(getApplicationContext(), getString(R.string.error) + e.getMessage(),Toast.LENGTH_LONG).show();
			    
			  } 
			  
			 
		 		  
		 		  
		 		  
		    }

		  
			/**
			 * Returns true only when an active network exists and reports itself both connected
			 * and available; no active network gives false.
			 */
			public static boolean checkConn(Context ctx) {
					    ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
					    NetworkInfo i = conMgr.getActiveNetworkInfo();
					    if (i==null)
					      return false;
					    if (!i.isConnected())
					      return false;
					    if (!i.isAvailable())
					      return false;
					    return true;
			    
			  }
			
			  /**
			   * Buffer for one exported entry; the export loop reassigns it for every channel.
			   */
			  public String line1="";
			  public void open_popup_url(){
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.url_prompt, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setView(promptsView);

					userInput1 = (EditText) promptsView.findViewById(R.id.editText1);
					
				    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

				    if ( clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

				        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				        String pano_text = item.getText().toString().trim().replace(" ", "");
				        if ((pano_text.startsWith("http://") || pano_text.startsWith("https://")) && pano_text.endsWith(".m3u")){
				        userInput1.setText(pano_text.trim());				        
				        }

				    }
				    
					alertDialogBuilder
					.setCancelable(true)
					.setPositiveButton("Download",
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) { 
							
							try{
								
								dbObject = IPTV_DB.getReadableDatabase();
								Cursor c=dbObject.rawQuery("select * from playlists order by playlist_id", null);
								if (c.getCount()>0)
								{
									c.moveToLast();
									kayit_sirano = c.getInt(c.getColumnIndex("playlist_id"))+1;
								}
								c.close();
						      
						
							}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}

							
							
						
							
							String url = userInput1.getText().toString().trim().replace(" ", "");
							  if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".m3u")){
								    veritabani_yukle();
								    playlist_id=kayit_sirano;
								    int start = url.lastIndexOf("/");
								    int end = url.indexOf(".m3u");
								    // The name is the text between the last slash and the first
								    // .m3u, so a URL ending in /lists/sport.m3u gives sport.
								    playlist_adi=url.substring(start + 1, end).trim();
								    playlist_logo="";
								    
								    isRadioPlaylist="0";
								    veritabani_kayit();
							    	DefaultHttpClient httpClient = new DefaultHttpClient();
									HttpGet httpGet = new HttpGet(userInput1.getText().toString().trim());
									// The download runs on its own thread; the import is handed back to the UI thread.
									new Thread(new Runnable() { public void run() {
									try {
									      HttpEntity entity = httpClient.execute(httpGet).getEntity();
									      InputStream is = new BufferedHttpEntity(entity).getContent();
									      BufferedReader r = new BufferedReader(new InputStreamReader(is));
									      StringBuilder aBuffer = new StringBuilder();
									      String aDataRow;
									      while((aDataRow = r.readLine()) != null){
									          aBuffer.append(aDataRow + "\n");
									      }
									      try {
													  File output_file = new File(getCacheDir(), "temp.m3u");
													  OutputStream os = new FileOutputStream(output_file, false);
													  try {
														  os.write(aBuffer.toString().getBytes());
														  os.close();
													  } catch (Exception e) {
												    	e.printStackTrace();
												  } 
									      } catch (IOException e) {
											e.printStackTrace();
									      }

											
										    f = new File(getCacheDir(), "temp.m3u");

							    			uiHandler.postDelayed(new Runnable() { 
							    			     public void run() { 
							    			    	 new ProgressTask(PlaylistActivity.this).execute();
							    				  
							    			     } 
							    			}, 1000); 
							            
									      
									} catch(Exception e){	}
									} }).start();
							    	
							    	
							    		    		
									
							  }

						}
					  })
					.setNegativeButton(getString(R.string.cancel_button),
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	dialog.cancel();
					    }
					  });
					 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					 
					// show it
					alertDialog.show();

				}
						
			/**
			 * Adds a playlist with a fixed name and logo and imports a fixed remote list. The
			 * download runs synchronously on the calling thread, which the StrictMode policy in
			 * onCreate permits, and the body is written to temp.m3u on the SD card before
			 * ProgressTask is posted.
			 */
			public void turkiye_liste_yukle(){
						
						try{
							
							dbObject = IPTV_DB.getReadableDatabase();
							Cursor c=dbObject.rawQuery("select * from playlists order by playlist_id", null);
							if (c.getCount()>0)
							{
								c.moveToLast();
								kayit_sirano = c.getInt(c.getColumnIndex("playlist_id"))+1;
							}
							c.close();
					      
					
						}catch(SQLiteException e) {Log.d("eHata",e.getLocalizedMessage());}

						
					  String url = "http://www.iptv-updates.example/download/turkiye.m3u";
					  
					  if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".m3u")){
						    veritabani_yukle();
						    playlist_id=kayit_sirano;
						    playlist_adi="Türkiye";
						    
						    playlist_logo="http://icons.iconarchive.com/icons/gosquared/flag/48/Turkey-icon.png";
						    isRadioPlaylist="0";
						    veritabani_kayit();
					    	DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet("http://www.iptv-updates.example/download/turkiye.m3u");
							try {
							      HttpEntity entity = httpClient.execute(httpGet).getEntity();
							      InputStream is = new BufferedHttpEntity(entity).getContent();
							      BufferedReader r = new BufferedReader(new InputStreamReader(is));
							      StringBuilder aBuffer = new StringBuilder();
							      String aDataRow;
							      while((aDataRow = r.readLine()) != null){
							          aBuffer.append(aDataRow + "\n");
							      }
							      try {
											  File output_file = new File("/sdcard/temp.m3u");
											  OutputStream os = new FileOutputStream(output_file, false);
											  try {
												  os.write(aBuffer.toString().getBytes());
												  os.close();
											  } catch (Exception e) {
										    	e.printStackTrace();
										  } 
							      } catch (IOException e) {
									e.printStackTrace();
							      }

									
								    f = new File("/sdcard/temp.m3u");

					    			new Handler().postDelayed(new Runnable() { 
					    			     public void run() { 
					    			    	 new ProgressTask(PlaylistActivity.this).execute();
					    				  
					    			     } 
					    			}, 1000); 
					            
							      
							} catch(Exception e){	}
					    					    		
							
					    	  
					  }
					  
					    // The preference is set to true after any attempt, whether or not the
					    // download succeeded.
					    SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("turkiye_yuklendi", true);
						editor.commit();



			}
			
			public boolean tvgo_kullanicisi=false;
			
			/**
			 * Stores in preferences whether the given package is installed, for later reads of
			 * tvgo_kullanicisi.
			 */
			private void checkTvgo() {
			    SharedPreferences.Editor editor = prefs.edit();
				if (packageExists("com.example.tvgoplus"))
				{
					editor.putBoolean("tvgo_kullanicisi", true);
				}
				else
				{
					editor.putBoolean("tvgo_kullanicisi", false);
					
				}
				
				editor.commit();
				
			}
			
			/**
			 * getApplicationInfo throws NameNotFoundException for a package that is not installed,
			 * which the catch turns into false.
			 */
			private boolean packageExists(String packageName) {
				boolean check;
				try {
					ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
				    check = (info != null);
				} catch (Exception e) {
					check = false;
				}
				return check;
			}

				
	

}
