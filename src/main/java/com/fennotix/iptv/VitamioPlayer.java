/*
 * Plays a channel stream full screen in Vitamio's VideoView and lets the user switch among the
 * channels of one playlist. onCreate reads the channel index, playlist id and stream URL from the
 * intent. It loads that playlist's rows from the channels table into four static parallel lists,
 * and wires up the buttons, the search box and the swipe gestures. Each switch moves
 * secilen_kanal_no through those lists and calls play_video, which may ask for a password before
 * loading the new URI; onPrepared then starts playback or shows an interstitial ad. Two
 * CountDownTimers drive a brief volume indicator and an optional sleep timer that closes the
 * activity.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

/**
 * Receives swipe and double-tap callbacks from SimpleGestureFilter, and its own onPrepared
 * callback from the VideoView.
 */
public class VitamioPlayer extends Activity implements SimpleGestureFilter.SimpleGestureListener,  OnPreparedListener  {

	public VideoView mVideoView;
	public String kanal_url;
	public LinearLayout ly1;
	public SurfaceHolder holder;
	
	Context context;
	/**
	 * Index into the static channel lists of the selected channel; static, so every instance
	 * shares one value.
	 */
	static int secilen_kanal_no;
	private static VeriTabani IPTV_DB;
	private static SQLiteDatabase dbObject;
	private static ContentValues conValues;
	public static int playlist_id;	
	ListView list2;
	public static String playlist_adi;
	
	private InterstitialAd interstitial;
	AdRequest adRequest= new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	

	/**
	 * Four parallel lists built by veritabani_yukle. The same index in each refers to one channels
	 * row, and the order follows the row id. They are static so list_update can reach them without
	 * an instance.
	 */
	static ArrayList<String> kanal_adlari=new ArrayList<String>();
	static ArrayList<String> kanal_adresleri=new ArrayList<String>();
	static ArrayList<String> kanal_sifreleri=new ArrayList<String>();
	static ArrayList<String> kanal_logolari=new ArrayList<String>();
	
	/**
	 * Filtered copies of the four lists, rebuilt on each search-box change and kept index-aligned
	 * with each other.
	 */
	ArrayList<String> type_name_filter=new ArrayList<String>();
	ArrayList<String> type_logo_filter=new ArrayList<String>();
	ArrayList<String> type_sifre_filter=new ArrayList<String>();
	ArrayList<String> type_adres_filter=new ArrayList<String>();
	
	
	private static LazyAdapterOsd adapter;
	static ListView list1;
	static EditText edtField;
	static EditText userInput4=null;
	
	/**
	 * True while tamekran_yap has hidden the list and buttons; onPrepared checks it so a new
	 * stream doesn't bring the buttons back in that mode.
	 */
	public boolean tamekran=false;
	
	
	public static String kanal_sifre;
	/**
	 * Counts play_video calls, cycling from 1 to 10; onPrepared shows the interstitial when it
	 * equals 9.
	 */
	public int zap_count=0;
	
	static RelativeLayout arama_cubugu;
	public static LinearLayout list_layout;

	private AudioManager audio;
	boolean is_muted;	
	
	ImageView img_ses;
    TextView txt_ses;
    /**
     * Volume saved at mute time so that unmuting can restore it.
     */
    int ses_seviyesi;
    public Text_Count text_counter;
    
    /**
     * Sleep-timer length in minutes; static, so its value carries into the next onCreate before
     * being reset there.
     */
    public static int sleep_time=0;
    public SharedPreferences prefs;
	public Sleep_Count sleepcount1;
	TextView uyku_text;
	private LinearLayout ly2;
	
	@Override
	protected void onStart() {
	    super.onStart();
	 	

	    
	    // Forces landscape, using the sensor-based variant on API level 9 and above.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	else 
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
		@Override
	public void onBackPressed() {	

	
	    // Cancel the sleep timer first so its onFinish can't fire after the activity has already
	    // finished.
	    sleepcount1.cancel();
		finish();
	}


	
	private LinearLayout buttons_layout;

		@Override 
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Vitamio's check returns false when its native libraries aren't ready, and setup
	        // stops here with the rest of onCreate unrun.
	        if (!LibsChecker.checkVitamioLibs(this))
	            return;
	        setContentView(R.layout.vivideoview);
			// Full screen, with the display kept on while a stream plays.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			
			context = this;
	        detector = new SimpleGestureFilter(this,this);
	        
	        is_muted=false;
			audio = (AudioManager)getSystemService(AUDIO_SERVICE);
			img_ses=(ImageView) findViewById(R.id.imageView_sesseviyesi);
			txt_ses=(TextView)findViewById(R.id.textViewSes);
			
			ses_seviyesi=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			txt_ses.setText(String.valueOf(ses_seviyesi));
			txt_ses.setVisibility(View.GONE);
			img_ses.setVisibility(View.GONE);
			
			// One-second timer that hides the volume indicator when it finishes; each mute toggle
			// starts it.
			text_counter=new Text_Count ( 1 * 1000, 1000);
	        
	        
			
			
			arama_cubugu=(RelativeLayout) findViewById(R.id.relativeLayout1);
			arama_cubugu.setBackgroundColor(Color.GRAY);
			arama_cubugu.getBackground().setAlpha(75);
			arama_cubugu.setVisibility(View.GONE);
			
			buttons_layout=(LinearLayout) findViewById(R.id.buttons);
			buttons_layout.getBackground().setAlpha(25);
			
			
			// sleep_time still holds the static field's earlier value here. The timer is only
			// created, not started, so onBackPressed and onError always have an instance to
			// cancel.
			sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
			
			sleep_time=0;
	        
	        prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Resets the stored sleep setting so the sleep button's cycle starts at 0 on each
			// launch.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("sleep_timer", "0");
			editor.commit();
			
			TextView sleep_sure=(TextView) findViewById(R.id.textViewSleep);
			sleep_sure.setText(getString(R.string.uyku_kapali));
			
			ly2 = (LinearLayout) findViewById(R.id.linearLayout2);
			uyku_text = (TextView) findViewById(R.id.textView2);
			ly2.setVisibility(View.GONE);
			
			edtField = (EditText) findViewById(R.id.editText1);
			edtField.setHint(getString(R.string.menutext_ara));
			edtField.addTextChangedListener(new TextWatcher() {

			    public void afterTextChanged(Editable s) {
                      
				// Case-insensitive substring match over every channel name; for example, typing
				// "ne" keeps "News 1" and "Cinema". Matching rows are copied into all four filter
				// lists together, so positions stay aligned.
				String alan = s.toString();
				type_name_filter.clear();
				type_logo_filter.clear();
				type_sifre_filter.clear();
				type_adres_filter.clear();
				
				for (int i=0;i<kanal_adlari.size();i++)
				{
				if (kanal_adlari.get(i).toLowerCase().contains (alan.toLowerCase()))
				{
					type_name_filter.add(kanal_adlari.get(i));
					type_logo_filter.add(kanal_logolari.get(i));
					type_adres_filter.add(kanal_adresleri.get(i));
					type_sifre_filter.add(kanal_sifreleri.get(i));
				}
				}	
				
				// An emptied box restores the full list through listReset rather than showing the
				// filter result.
				if (alan.length() > 0)
				{
				listUpdate(type_name_filter, type_adres_filter, type_logo_filter, type_sifre_filter);	
				}
				else
				{
				listReset();	
				}
			    }

			    public void beforeTextChanged(CharSequence s, int start,
			            int count, int after) {
			    }

			    public void onTextChanged(CharSequence s, int start,
			            int before, int count) {
			    }

			});   
			

			
			interstitial_reklam_yukle();	
			
			// Opened on the application context; veritabani_yukle and the password dialog each
			// open and close their own readable connection from it.
			IPTV_DB= new VeriTabani(getApplicationContext(), VeriTabani.DATABASE_NAME, null, VeriTabani.DATABASE_VERSION);
			  
			list_layout = (LinearLayout) findViewById(R.id.listLayout);
			list_layout.getBackground().setAlpha(95);
			mVideoView = (VideoView) findViewById(R.id.surface_view);
				
			
			mVideoView.setOnTouchListener(new View.OnTouchListener() {

			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        MotionEventCompat.getActionMasked(event);
			        return false;
			    }
			});
			
			holder = mVideoView.getHolder();		    
				holder.setFormat(PixelFormat.RGBX_8888);
				
			
			ly1=(LinearLayout)findViewById(R.id.linearLayout1); 	
		    
	        // The launching intent must carry an extras bundle, since it is used directly; an
	        // absent int key reads as 0, and playlist_id selects which channels veritabani_yukle
	        // loads.
	        Bundle extras = getIntent().getExtras();
	        
			secilen_kanal_no = extras.getInt("secilen_kanal_no");
			playlist_id = extras.getInt("playlist_id");
			playlist_adi = extras.getString("playlist_adi");
			
	    	tamekran = false;

			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
    	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	else 
    	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			
	
			// The first stream comes straight from the intent's kanal_url, not from the channel
			// lists, and it starts only once onPrepared runs.
			kanal_url=extras.getString("kanal_url");
			try {
	        	mVideoView.setMediaController(new MediaController(this));
	        	mVideoView.setOnSeekCompleteListener(mSeekCompleteListener);
	        	mVideoView.setOnPreparedListener(this);	
	        	
	        	Uri raw_uri = Uri.parse(kanal_url);
	        	
		        if (mVideoView != null)
		            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);	
		        mVideoView.setBufferSize(1);
				mVideoView.setVideoURI(raw_uri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

			}
			
			// Any playback error closes the player, and its sleep timer. Returning true marks the error as handled.
			mVideoView.setOnErrorListener(new OnErrorListener() {				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					sleepcount1.cancel();
					finish();
					return true;
				}
			});
			
			// Replaces the touch listener set above, since a view keeps only one. Swipe up moves
			// to the next index and swipe down to the previous, both wrapping around.
			mVideoView.setOnTouchListener(new OnSwipeTouchListener(context) {
			    public void onSwipeRight() {
			    	list_layout.setVisibility(View.VISIBLE);
			    }
			    public void onSwipeLeft() {
			    	list_layout.setVisibility(View.GONE);
			    }
			    public void onSwipeUp() { 
			    	kanal_yukari();
			    }
			    public void onSwipeDown() {
			       	kanal_asagi();
			    }
			});
			
			list1 = (ListView)findViewById(R.id.listView1);		
		
			// Returning false leaves the event to the ListView, so scrolling and item clicks work
			// as usual.
			list1.setOnTouchListener(new View.OnTouchListener() {

			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        MotionEventCompat.getActionMasked(event);
			        return false;
			    }
			});
			
			// Must run after list1 is found, because veritabani_yukle sets the adapter on it.
			veritabani_yukle();
			
			adapter=new LazyAdapterOsd(this, kanal_adlari,kanal_adresleri,kanal_sifreleri, kanal_logolari,kanal_adlari.size(),false);
	        list1.setAdapter(adapter);	
	        

	        
	        registerForContextMenu(list1);
	        list1.setTextFilterEnabled(true);
	        
	        list1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					// The clicked row is mapped back to the full list by name, because while a
					// filter is active the position refers to the filtered list; with duplicate
					// names the first match wins.
					TextView tx = (TextView) view.findViewById(R.id.txt_kanaladi);
					String kanal_adi = tx.getText().toString();
					

					// ly1 is shown when a switch starts; onPrepared and surfaceChanged hide it
					// again.
					ly1.setVisibility(View.VISIBLE);
					for (int i=0;i<kanal_adlari.size();i++)
					{
						if (kanal_adi.equals(kanal_adlari.get(i)))
						{
							secilen_kanal_no=i;
							break;
						}
					}
					
					play_video();
				}
			});
	        
	        final ImageButton button1 = (ImageButton) findViewById(R.id.fullscreen_button);
	        button1.getBackground().setAlpha(0);
	        button1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	        			tamekran_yap();
	            }
	        });
	        
	        final ImageView mute_icon= (ImageView) findViewById(R.id.mute_icon);
	        mute_icon.getBackground().setAlpha(0);
	        mute_icon.setOnClickListener(new View.OnClickListener() {
	          
	            @Override
	            public void onClick(View v) {
	            	
	            	// Muting saves the current music-stream volume and sets it to 0; unmuting
	            	// writes the saved value back. Either way the level is shown for about a
	            	// second through text_counter.
	            	if (is_muted==false)
	            	{
	            		ses_seviyesi=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	            		audio.setStreamVolume(
	            				AudioManager.STREAM_MUSIC,
	            				 0,
	            				 AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            		
	            		txt_ses.setVisibility(View.VISIBLE);
	            		img_ses.setVisibility(View.VISIBLE);
	            		text_counter.start();
	            		txt_ses.setText("0");
	            		
	            		is_muted=true;
	            		mute_icon.setImageResource(R.drawable.vol_mute_icon);
	            		
	            	}
	            	
	            	else
	            	{
	            		audio.setStreamVolume(
	            				AudioManager.STREAM_MUSIC,
	            				ses_seviyesi,
	            				 AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            		
	            		txt_ses.setVisibility(View.VISIBLE);
	            		img_ses.setVisibility(View.VISIBLE);
	            		text_counter.start();
	            		txt_ses.setText(String.valueOf(ses_seviyesi));
	            		
	            		is_muted=false;
	            		mute_icon.setImageResource(R.drawable.vol_open_icon);
	            	}
	            }
	        });
	        
	        final ImageButton button_search = (ImageButton) findViewById(R.id.search_button);
	        button_search.getBackground().setAlpha(0);
	        button_search.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	// Opening search shows the bar and the list and hides the buttons; the close
	            	// button reverses this.
	            	arama_cubugu.setVisibility(View.VISIBLE);
	            	list1.setVisibility(View.VISIBLE);
	            	list_layout.setVisibility(View.VISIBLE);
	            	buttons_layout.setVisibility(View.GONE);
	            	
	            	edtField.requestFocus();
	            }
	        });
	        
	        Button close_searchbutton = (Button) findViewById(R.id.close_searchbutton);
	        close_searchbutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Clearing the text fires afterTextChanged, which calls listReset, so the full
	            	// list is back before the bar hides.
	            	edtField.setText("");
	            	 
	            	InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(edtField.getWindowToken(), 0);
	            	
	            	arama_cubugu.setVisibility(View.GONE);
	            	buttons_layout.setVisibility(View.VISIBLE);
	            }
	        });

	        
	        
            final ImageButton button_sleep = (ImageButton) findViewById(R.id.sleep_button);
	        button_sleep.getBackground().setAlpha(0);
	        button_sleep.setOnClickListener(new View.OnClickListener() {
	          
	            // Cycles the sleep timer 0 -> 5 -> 15 -> 30 -> 45 -> 60 -> 0 minutes
	            @Override
	            public void onClick(View v) {
				
				prefs = PreferenceManager
						.getDefaultSharedPreferences(VitamioPlayer.this);
				
				String sleep_time_str = prefs.getString("sleep_timer", "0");
				
				sleep_time=Integer.parseInt(sleep_time_str);
				
				TextView sleep_sure=(TextView) findViewById(R.id.textViewSleep);
				
				// Each test compares the value read before any branch ran, so at most one branch
				// fires per click even though the ifs are not chained with else. For example, a
				// stored "15" writes "30" and starts a 30 * 60 * 1000 = 1,800,000 ms timer.
				if (sleep_time_str.equals("0"))
				{
					sleep_sure.setText("5 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "5");
					editor.commit();
					sleep_time=5;
					
					// The old timer is cancelled before it is replaced; otherwise it would keep
					// running and could still finish the activity.
					sleepcount1.cancel();
					sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
					sleepcount1.start();
					
				}
				if (sleep_time_str.equals("5"))
				{
					sleep_sure.setText("15 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "15");
					editor.commit();
					sleep_time=15;
					
					sleepcount1.cancel();
					sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
					sleepcount1.start();
					
				}
				if (sleep_time_str.equals("15"))
				{
					sleep_sure.setText("30 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "30");
					editor.commit();
					sleep_time=30;
					
					sleepcount1.cancel();
					sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
					sleepcount1.start();
					
				}
				if (sleep_time_str.equals("30"))
				{
					sleep_sure.setText("45 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "45");
					editor.commit();
					sleep_time=45;
					
					sleepcount1.cancel();
					sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
					sleepcount1.start();
					
				}
				if (sleep_time_str.equals("45"))
				{
					sleep_sure.setText("60 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "60");
					editor.commit();
					sleep_time=60;
					
					sleepcount1.cancel();
					sleepcount1=new Sleep_Count ( sleep_time * 60 * 1000, 1000);
					sleepcount1.start();
					
				}
				if (sleep_time_str.equals("60"))
				{
					// The last step turns the timer off: it is cancelled and not restarted.
					sleep_sure.setText("0 "+getString(R.string.uyku_dakika));
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("sleep_timer", "0");
					editor.commit();
					sleep_time=0;
					sleepcount1.cancel();
				}
						
	            }
	        });
	        
	       
	    }


	
	
	/**
	 * Surface callback registered in onPrepared; it hides ly1 whenever the surface size changes
	 * and keeps holder pointing at the current surface.
	 */
	SurfaceHolder.Callback  mSHCallback = new SurfaceHolder.Callback(){
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
			Log.d("Video Size degisti:",String.valueOf(w));
			ly1.setVisibility(View.GONE);
		}
		public void surfaceCreated(SurfaceHolder hldr){
			holder=hldr;
			
			Log.d("tvgo:","Surface created:" );
		}
		public void surfaceDestroyed(SurfaceHolder holder){
		}
		};
	
	
	
	  @Override
	    public void onPrepared(MediaPlayer mp) {
		
		  
		  // Runs for every prepared stream, so the callback is added again on each switch.
		  holder.addCallback(mSHCallback);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		  
	    	  ly1.setVisibility(View.GONE);
	    	  
	    	  // Hides the search bar once a stream is ready; the buttons come back only outside
	    	  // full-screen mode.
	    	  arama_cubugu.setVisibility(View.GONE);
				if (tamekran==false)
				{
					buttons_layout.setVisibility(View.VISIBLE);
				}
		  
	    	  // Show the interstitial on the 9th channel switch; playback resumes when it closes
	    	  if (interstitial.isLoaded()==true && zap_count==9)
	    	  {
	    		  interstitial.show();

	    	  }
	    	  else
	    	  {
			  // When no ad has loaded, playback starts even on the 9th switch.
			  mVideoView.start();
	    	  }
	    }
		
	  
	    /**
	     * Seeks, then resumes playback; the target is also stored in mSeekWhenPrepared.
	     */
	    public void seekTo(long msec) {
	        mVideoView.seekTo(msec);
	        mSeekWhenPrepared = msec;
	        mVideoView.start();
	    }
	  
	  private OnSeekCompleteListener mOnSeekCompleteListener;
	  /**
	   * Forwards seek completion to the listener registered through setOnSeekCompleteListener, if
	   * there is one.
	   */
	  private OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {

	        @Override
	        public void onSeekComplete(MediaPlayer mp) {
	            Log.d("", "onSeekComplete");
	            if (mOnSeekCompleteListener != null)
	                mOnSeekCompleteListener.onSeekComplete(mp);
	        }

	    };

	    private long mSeekWhenPrepared;
	  
	  public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
	      mOnSeekCompleteListener = l;
	  }
	  
	  
	  
	  
	  /**
	   * Builds a new InterstitialAd on each call and starts loading it at once, with the emulator
	   * and two listed devices registered as test devices. onAdClosed calls this again, so after
	   * each shown ad a fresh one begins loading for the next cycle.
	   */
	  public void interstitial_reklam_yukle()
	  {
		  
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
			adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID_2");
		    interstitial.loadAd(adRequestBuilder.build());
		    interstitial.setAdListener(new AdListener() {
			  	
		    	@Override
		        public void onAdLoaded() {
		    	
		        }

		    	@Override
		        public void onAdFailedToLoad(int errorcode) {
		        }
		    	
		        @Override
		        public void onAdClosed() {
		        	
		        	
		            // onPrepared held playback back while the ad was up, so playback starts here.
		            mVideoView.start();
		            interstitial_reklam_yukle();
		        }
		        
		        @Override
		        public void onAdOpened() {
		        	
		        }
		    });
		    
	  }
	  
		/**
		 * Points the existing adapter at the current static lists and refreshes list1; does
		 * nothing before an adapter exists.
		 */
		public static void list_update()
		{
		    if (adapter!=null)
		    {    
         	    adapter.kanal_adlari=kanal_adlari;
		    	adapter.kanal_adresleri=kanal_adresleri;	 
		    	adapter.kanal_sifreleri=kanal_sifreleri;
		    	adapter.kanal_logolari=kanal_logolari;
				adapter.array_size = kanal_adlari.size();
				adapter.notifyDataSetChanged();
		    	list1.setAdapter(adapter);
		    }

		}
	  
		/**
		 * Reloads the four static lists from the channels table for playlist_id, skipping rows
		 * with an empty kanal_adi. Rows are ordered by id, so list indices are the values used as
		 * secilen_kanal_no. The lists are cleared first, so an empty result leaves them empty. The
		 * connection is closed in finally even if the query throws.
		 */
		public void veritabani_yukle()
		{
			dbObject = IPTV_DB.getReadableDatabase();		
			kanal_adlari.clear();
			kanal_adresleri.clear();
			kanal_sifreleri.clear();
			kanal_logolari.clear();
			
			try
			{
			    // playlist_id is an int, so only digits are concatenated into the SQL.
			    Cursor c = dbObject.rawQuery("select * from channels where kanal_adi<>\"\" and playlist_id="+playlist_id+" ORDER BY id", null);

			    // The count check keeps moveToFirst and the do/while off an empty cursor;
			    // otherwise the loop visits every row once.
			    if (c.getCount() > 0)
			    {
			        c.moveToFirst();
			        do
			        {
			        	kanal_adlari.add(c.getString(c.getColumnIndex("kanal_adi")).toString());
			        	kanal_adresleri.add(c.getString(c.getColumnIndex("kanal_url")).toString());
			        	kanal_sifreleri.add(c.getString(c.getColumnIndex("kanal_sifre")).toString());
			        	kanal_logolari.add(c.getString(c.getColumnIndex("kanal_logo")).toString());
					} while (c.moveToNext());
				}	
			    c.close();
			    
			    adapter=new LazyAdapterOsd(this, kanal_adlari,kanal_adresleri,kanal_sifreleri, kanal_logolari,kanal_adlari.size(),false);
		        list1.setAdapter(adapter);
		        adapter.notifyDataSetChanged();

	   		    list_update();
			}

			finally
			{
			    if (dbObject != null)
			    {
			        dbObject.close();
			    }
			}
		}
	  
		  /**
		   * Fed by dispatchTouchEvent; only its double-tap callback does anything in this
		   * activity.
		   */
		  private SimpleGestureFilter detector;
		    @Override
		    public void onSwipe(int direction) {
		    }

		    @Override
		    public void onDoubleTap() {
		    	if (tamekran==false)
		    	{		    		
		    		tamekran_yap();
		    	}
		    	else
		    	{		    		
		    		tamekran_cik();
		    	}
		    }

		
		    @Override
		    public boolean dispatchTouchEvent(MotionEvent me) {
		       // Every touch reaches the detector before normal dispatch, so double taps are seen
		       // even over the video view and the list.
		       this.detector.onTouchEvent(me);
		       return super.dispatchTouchEvent(me);
		    }

		   /**
		    * Full-screen mode hides the list and the buttons; tamekran_cik shows both again.
		    */
		   public void tamekran_yap()
		   {
				tamekran=true;
				list_layout.setVisibility(View.GONE);
				buttons_layout.setVisibility(View.GONE);
		   }
		   
		   public void tamekran_cik()
		   {
				tamekran=false;
				list_layout.setVisibility(View.VISIBLE);
				buttons_layout.setVisibility(View.VISIBLE);
		   }
		   
		   /**
		    * Steps to the previous index, wrapping from 0 to the last; for example, with 5
		    * channels, 0 becomes 4.
		    */
		   public void kanal_asagi()
		   {

				if (secilen_kanal_no > 0)
				{
				secilen_kanal_no = secilen_kanal_no - 1;
				}
				else
				{
				secilen_kanal_no = kanal_adlari.size() - 1;
				}
				
				  ly1.setVisibility(View.VISIBLE);	
					play_video();
		   }
		   
		   /**
		    * Steps to the next index, wrapping from the last back to 0; for example, with 5
		    * channels, 4 becomes 0.
		    */
		   public void kanal_yukari()
		   {
		
				if (secilen_kanal_no < kanal_adlari.size() - 1)
				{
				secilen_kanal_no = secilen_kanal_no + 1;
				}
				else
				{
				secilen_kanal_no = 0;
				}
				
				  ly1.setVisibility(View.VISIBLE);
					play_video();
		   }
		   
		   /**
		    * Loads the address at secilen_kanal_no into the video view; playback itself starts
		    * later, in onPrepared.
		    */
		   public void play_video()
		   {
			   
				// zap_count runs 1, 2, … 10 and then back to 1, so the 9th, 19th and 29th switches
				// read 9 and can trigger an ad.
				if (zap_count < 10)
				{
					zap_count=zap_count+1;
				}
				else
				{
				zap_count=1;	
				}
			   
			   // Password-protected channels ask for the password before switching
			   if (kanal_sifreleri.get(secilen_kanal_no).length()>0)
			    	{
			    		kanal_sifre=kanal_sifreleri.get(secilen_kanal_no);
			    		
			    		LayoutInflater li = LayoutInflater.from(context);
			    		View promptsView = li.inflate(R.layout.sifre_prompt, null);
			    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

			    		alertDialogBuilder.setView(promptsView);

			    		 userInput4 = (EditText) promptsView
			    				.findViewById(R.id.editText1);

			    		alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.ok_button),
			    				new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog, int id) {
			    						
			    						// A wrong password just closes the dialog and leaves the
			    						// previous stream playing; only a match stops it and loads
			    						// the new URL.
			    						if (userInput4.getText().toString().equals(kanal_sifre))
			    							{
			
			    						    dbObject = IPTV_DB.getReadableDatabase();
			    	
			    						    dbObject.rawQuery("select * from playlists where playlist_id=" + VitamioPlayer.playlist_id, null).close();
			    						    dbObject.close();
			    				    	      
			    				    		mVideoView.stopPlayback();
			    				    			mVideoView.setBufferSize(1);
			    				    			kanal_url = kanal_adresleri.get(secilen_kanal_no);
			    				    	        Uri raw_uri = Uri.parse(kanal_url);
			    				    			mVideoView.setVideoURI(raw_uri);
			    							}
			    						
			    					}
			    				  })
			    				.setNegativeButton(getString(R.string.cancel_button),
			    				  new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog,int id) {
			    						dialog.cancel();
			    					}
			    				  });
			    		
			    		AlertDialog alertDialog = alertDialogBuilder.create();

			    		alertDialog.show();
			    }
			   else
			   {
				   
			    	   // stopPlayback ends the current stream before the new URI is set.
			    	   mVideoView.stopPlayback();
						mVideoView.setBufferSize(1);
						kanal_url = kanal_adresleri.get(secilen_kanal_no);
				        Uri raw_uri = Uri.parse(kanal_url);
						mVideoView.setVideoURI(raw_uri);	
				    
			   }
		   }
		   
			/**
			 * Sleep timer that ticks once a second, shows a countdown in ly2 during the last 10
			 * seconds, and finishes the activity at the end.
			 */
			public class Sleep_Count extends CountDownTimer{
			    public Sleep_Count(long millisInFuture, long countDownInterval) {
			        super(millisInFuture, countDownInterval);
			    }

			    @Override 
			    public void onFinish() {
			    	sleepcount1.cancel();
			    	Toast.makeText(getApplicationContext(), getString(R.string.uyku_kapanis),Toast.LENGTH_LONG).show();
			    	finish();
			    }

			    @Override
			    public void onTick(long millisUntilFinished) {
			    	
			    	Log.d("Sleep timer:",String.valueOf(millisUntilFinished / 1000));
			    	
			    	// Integer division truncates: with 7,400 ms left, 7400 / 1000 = 7, so the
			    	// overlay reads 7 sn.
			    	if (millisUntilFinished/1000<=10)
			    	{
			    	ly2.setVisibility(View.VISIBLE);
			    	
			    	uyku_text.setText(getString(R.string.uyku_modu)+"\n "+Long.toString(millisUntilFinished / 1000)+" sn");
			    	}
			    	
			    	
			    }
			}
			
			/**
			 * One-shot timer that hides the volume icon and text when it runs out.
			 */
			public class Text_Count extends CountDownTimer{
			    public Text_Count(long millisInFuture, long countDownInterval) {
			        super(millisInFuture, countDownInterval);
			    }

			    @Override 
			    public void onFinish() {
			    	text_counter.cancel();
			    	txt_ses.setVisibility(View.GONE);
			    	img_ses.setVisibility(View.GONE);
			    }

			    @Override
			    public void onTick(long millisUntilFinished) {}
			}
			
			
			/**
			 * Shows the filtered lists through a new adapter; list1 positions then index these
			 * lists, not the full ones.
			 */
			public void listUpdate(ArrayList<String> type_name_filter, ArrayList<String> type_adres_filter, ArrayList<String> type_logo_filter, ArrayList<String> type_sifre_filter)
			{

	            adapter=new LazyAdapterOsd(VitamioPlayer.this, type_name_filter,type_adres_filter,type_sifre_filter, type_logo_filter,type_name_filter.size(),false);
	            list1.setAdapter(adapter);	
			}
			
			/**
			 * Restores the full list and refills type_name_filter with every name; the other three
			 * filter lists are left as they are.
			 */
			public void listReset()
			{
				adapter=new LazyAdapterOsd(VitamioPlayer.this, kanal_adlari,kanal_adresleri,kanal_sifreleri, kanal_logolari,kanal_adlari.size(),false);
	            list1.setAdapter(adapter);
	            
	            type_name_filter.clear();
	            
	    		for (int i=0;i<kanal_adlari.size();i++)
	    		{
	    			type_name_filter.add(kanal_adlari.get(i));
	    		}
			}
}
