/*
 * Lets the user pick a target playlist, then moves or copies a set of channel rows into it.
 * onCreate reads four values from the launching intent: the selected channel row ids, the source
 * playlist id and the operation name, plus a channel id that nothing here reads. It loads playlist
 * ids, names and logos into static lists and binds the names and logos to the list view. A tap
 * fixes the target name and id and, a second later, starts ProgressTask. The task rewrites or
 * duplicates each channel row off the main thread, then returns RESULT_OK to the caller and closes
 * the screen.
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

import java.util.ArrayList;
import java.util.Locale;

public class PlaylistSecActivity extends Activity {
    static ListView                   list1;
    public static   String            kanal_sifre;
    static LazyAdapterPlaylistSec     adapter; 
    final Context                     context = this;
    public Context                    c;
    private static VeriTabani         IPTV_DB;
    private static SQLiteDatabase     dbObject;
    public static String              playlist_adi;
    public static String              playlist_logo;
    public int                        playlist_id     = 0;
    public static int                 eski_playlist_id= 0;
    /**
     * playlist_adlari, playlist_logolari and kayitnolar are filled together, one entry per
     * playlist row, so one list position picks the same playlist in all three.
     */
    static ArrayList<String>          playlist_adlari = new ArrayList<String>();
    static ArrayList<String>          playlist_logolari = new ArrayList<String>();
    /**
     * Holds the ids of the channel rows to move or copy; onCreate replaces it with the list passed
     * in the intent extras.
     */
    static ArrayList <Integer> secilen_kayitnolar = new ArrayList<Integer> ();
    static ArrayList <Integer> kayitnolar= new ArrayList<Integer> ();
    
    public int kayit_sirano=0;
    public int kanal_kayit_sirano=0;
    private ContentValues conValues;
    private Handler uiHandler;
    public SharedPreferences prefs;
    public String countryCode;
    EditText userInput1 = null;
    EditText userInput2 = null;
    public String isRadioPlaylist = "0";
    public String line1="";
    public Intent intent;
    static LinearLayout layout_ipucu;
    PackageInfo pInfo = null;
    public static String kanal_adi;
    public static String kanal_logosu;
    public static String kanal_url;
    public String islem="";
    
	public static int secilen_playlist_id = 0;
	public static String secilen_playlist_adi;
	public static int secilen_kanal_id = 0;
	public static String secilen_playlist_logo;
	
    @Override 
    protected void onStart() {
	    super.onStart(); 
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
    	finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playlist);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		playlist_adlari.clear(); 
		uiHandler = new Handler();
	
		Bundle extras= getIntent().getExtras();
		// The launching intent must carry extras, since they are read straight away; islem picks
		// the branch in ProgressTask, "move" or "copy".
		secilen_kanal_id=extras.getInt("secilen_kanal_id");
		secilen_kayitnolar=extras.getIntegerArrayList("secilen_kayitnolar");
		eski_playlist_id=extras.getInt("eski_playlist_id");
		islem=extras.getString("islem");
	

		// The static veritabani_yukle and ProgressTask both use this helper, so it must exist
		// before veritabani_yukle runs below.
		IPTV_DB = new VeriTabani(getApplicationContext(),VeriTabani.DATABASE_NAME, null,VeriTabani.DATABASE_VERSION);

		countryCode = Locale.getDefault().getLanguage();
         
      
        Button button_playlist = (Button) findViewById(R.id.button_playlist);
        button_playlist.setVisibility(View.GONE);
         
        intent = getIntent();

        c = getBaseContext();

		list1=(ListView)findViewById(R.id.listView1);
		layout_ipucu=(LinearLayout) findViewById(R.id.layout_ipucu);

		try {
			pInfo = getPackageManager().getPackageInfo("com.fennotix.iptv", PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

       // The adapter is built before veritabani_yukle runs because that method ends in
       // list_update, which uses adapter and list1.
       adapter = new LazyAdapterPlaylistSec(this,playlist_adlari,playlist_logolari);
       list1.setAdapter(adapter);
       adapter.notifyDataSetChanged();
       this.registerForContextMenu(list1);
   
	  
    veritabani_yukle();
    list_update();
    
    list1.setTextFilterEnabled(true); 

	list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					playlist_adi=playlist_adlari.get(position);
					// kayitnolar holds each playlist's playlist_id column, not the table's id key,
					// so this is the value later written into the channel rows.
					playlist_id=kayitnolar.get(position);
					// One move or copy a screen: a later tap starts no second task.
					parent.setOnItemClickListener(null);
					new Handler().postDelayed(new Runnable() {
						@Override
			        public void run() {
							new ProgressTask(PlaylistSecActivity.this).execute();
			        }                 
		    	}, 1000);
		}                 
	}); 
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
     
    
    /**
     * Refills the three lists from the playlists table, skipping rows with an empty name and
     * sorting by name. It then shows the hint layout when no playlist is left and refreshes the
     * list. It needs IPTV_DB, layout_ipucu, adapter and list1 already set by onCreate, and the
     * finally block closes the database even if the query throws.
     */
    public static void veritabani_yukle() { 
	    dbObject = IPTV_DB.getReadableDatabase();
		playlist_adlari.clear();
		playlist_logolari.clear();
		kayitnolar.clear();
	    try {
	    	Cursor c = dbObject.rawQuery("select * from playlists where playlist_adi<>\"\" ORDER BY playlist_adi", null);
	    	if (c.getCount() > 0) {
	    		c.moveToFirst();
	    		do {
	    			kayitnolar.add(c.getInt(c.getColumnIndex("playlist_id")));
	    			playlist_adlari.add(c.getString(c.getColumnIndex("playlist_adi")).toString());
					playlist_logolari.add(c.getString(c.getColumnIndex("playlist_logo")).toString());
					
	    			Log.d("", "isradio:" + String.valueOf(c.getInt(c.getColumnIndex("isRadioPlaylist"))));
					Log.d("", "playlist_id:" + String.valueOf(c.getInt(c.getColumnIndex("playlist_id"))));
	    		} while (c.moveToNext());
	    	}
	    	c.close();
	    	// Example: a table whose playlists all have empty names yields size 0, so the hint
	    	// layout shows in place of an empty list.
	    	if (playlist_adlari.size()<=0) {
	         		layout_ipucu.setVisibility(View.VISIBLE);
	    	}
	    	else {
	    		layout_ipucu.setVisibility(View.GONE);
	    	}
	    	list_update();
	  	} finally {
	          if (dbObject != null) {
	        	  dbObject.close();  
	          }
	    }
	    
    }
    
    /**
     * Points the adapter at the static lists and binds it to list1 again; veritabani_yukle clears
     * and refills those same list objects rather than making new ones.
     */
    public static void list_update() {
    	adapter.playlist_adlari=playlist_adlari;
	    adapter.playlist_logolari=playlist_logolari;
    	adapter.notifyDataSetChanged();          
        list1.setAdapter(adapter);
    	
    }
    
	 
	/**
	 * Does the move or copy while a non-cancellable horizontal progress dialog is shown. It reads
	 * the activity's playlist_id, playlist_adi, eski_playlist_id, islem and secilen_kayitnolar, so
	 * these must be set before execute is called.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog;
        private Activity activity;
        private Context context; 
       
        public ProgressTask(Activity activity) {
            this.activity = activity;
            this.context = activity;
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            dialog.setCancelable(false);
            dialog.setTitle("");

            dialog.setMessage(getString(R.string.importing));
            if(!dialog.isShowing()){
               dialog.show();
            }

     }

        @Override 
        protected void onPreExecute() { 
	        dialog.setMessage(getString(R.string.importing));
	        dialog.show(); 
		}
		
        @Override
        protected void onPostExecute(Boolean result) {         
        	            if(dialog.isShowing()){
                         dialog.dismiss();   
                    } 
                 	// result is true whenever doInBackground returns; the caller then gets
                 	// RESULT_OK with the launching intent plus one extra, and this screen closes.
                 	if (result) {
                         if (dbObject!=null) dbObject.close();
		                 intent.putExtra("SOMETHING", "EXTRAS"); 
	                 	 setResult(RESULT_OK, intent);
	                 	 finish();
		             }   
    		 } 
    		         
        
        
        @Override
        protected Boolean doInBackground(final String... args) { 

            // Progress counts the selected rows; each step reports j before its work, so a full
            // run of n rows stops the bar at n minus one.
            dialog.setMax(secilen_kayitnolar.size());

           	// An islem other than "move" or "copy" changes nothing yet still returns true, so the
           	// screen closes with RESULT_OK.
           	if (islem.equals("move")) {
   	        	dbObject = IPTV_DB.getReadableDatabase();
               	// For each selected id, only a row that has that id and still belongs to
               	// eski_playlist_id gets the new playlist id and name; the name is bound as a query
               	// parameter.
               	for (int j=0;j<secilen_kayitnolar.size();j++) {
	    			 dialog.setProgress(j);
	    			 Log.d("","taşınan kayit id:" + String.valueOf(secilen_kayitnolar.get(j)));  
	    			 
	    			 // the update is run when the cursor is moved
	    			 Cursor c = dbObject.rawQuery("update " + VeriTabani.TABLE_NAME_CHANNELS +" set playlist_id="+String.valueOf(playlist_id)+ ", playlist_adi=? where id='"+String.valueOf(secilen_kayitnolar.get(j))+"' and playlist_id="+String.valueOf(eski_playlist_id), new String[] { playlist_adi });
	    			 c.moveToFirst();
	    			 c.close();
		    		
	    		}
	    		
		    }
           	else {
           	 	 if (islem.equals("copy")) { 
                 	for (int j=0;j<secilen_kayitnolar.size();j++) {
	    				 dialog.setProgress(j);
	    				 Log.d("","kopyalanan kayit id:" + String.valueOf(secilen_kayitnolar.get(j)));
	    				 try {
	    	  	       		dbObject = IPTV_DB.getReadableDatabase();
	    	  	       		// Reads the source row by its id and old playlist. A match sets
	    	  	       		// kayit_sirano to its kanal_id plus one, so kanal_id 7 gives 8; with
	    	  	       		// no match it stays 1.
	    	  	       		Cursor c1 = dbObject.rawQuery("select * from " + VeriTabani.TABLE_NAME_CHANNELS+ "  where id="+secilen_kayitnolar.get(j) +" and playlist_id="+String.valueOf(eski_playlist_id), null);
						   	kayit_sirano=1;
						   	if (c1.getCount()>0) {
							  	c1.moveToLast();
							  	kayit_sirano=	c1.getInt(c1.getColumnIndex("kanal_id"))+1;
							  	kanal_adi=c1.getString(c1.getColumnIndex("kanal_adi"));
							  	kanal_url=c1.getString(c1.getColumnIndex("kanal_url"));
							  	kanal_sifre=c1.getString(c1.getColumnIndex("kanal_sifre"));
							  	kanal_logosu=c1.getString(c1.getColumnIndex("kanal_logo"));
							}
						   	c1.close();
						} catch (SQLiteException e) { 
	         		   	  	  Log.d("eHata",e.getLocalizedMessage());
	         		     } 

		                 // The read handle is closed and a writable one opened for the insert; the
		                 // finally block closes it again if any step throws.
		                 try {
		                	 dbObject.close();
			                 dbObject = IPTV_DB.getWritableDatabase();
			               
			                 // The insert leaves out id, so the AUTOINCREMENT key gives the copy a
			                 // new row while the source row stays in the old playlist; the
			                 // password is stored blank.
			                 conValues = new ContentValues(); 
		                	 conValues.put("playlist_id", playlist_id);
		  					 conValues.put("playlist_adi", playlist_adi);
		  					 conValues.put("kanal_id", kayit_sirano);
		  					 conValues.put("kanal_adi", kanal_adi);
		  					 conValues.put("kanal_url", kanal_url.trim().replace("/listen.pls", "").replace("/;stream.nsv", ""));
		  					 conValues.put("kanal_sifre", ""); 
		  					 if (kanal_logosu.startsWith("http://") && (kanal_logosu.contains(".png") ||
		  							 kanal_logosu.contains(".jpg") ||
		  							 kanal_logosu.contains("gif")
		  							 )) conValues.put("kanal_logo", kanal_logosu);
		  					 else conValues.put("kanal_logo", ""); 
		  					 
		  					 Log.d("","playlist id:" + playlist_id );
							Log.d("","playlist adı:" + playlist_adi );
							Log.d("","kanal id:" + kayit_sirano );
							Log.d("","kanal adı:" + kanal_adi );  
							Log.d("","kanal url:" + kanal_url.trim().replace("/listen.pls", "").replace("/;stream.nsv", ""));
		  
		  					 dbObject.insert(VeriTabani.TABLE_NAME_CHANNELS, null, conValues);
		  					 Log.d(VeriTabani.DATABASE_NAME, "kayit basarili.");
		  					 dbObject.close();
		  					 kanal_logosu="";
		                 }
		                 finally {
		          	          if (dbObject != null) {
		          	        	  dbObject.close();  
		          	          }
		          	    }
	    				
	    			}
	    		
		    	}
	        }

            return true;
        }
      
    }

}
