/*
 * Robolectric tests of the player screens, each started by tapping a row in the channel screen.
 * They feed synthetic touch sequences into VitamioPlayer, advance the main looper's clock for
 * timed behaviour, and read the player's fields and view visibility. veriler adds a TV playlist
 * whose third channel has a password, a playlist whose only stream is expected to fail, and a
 * radio playlist.
 */
package com.fennotix.iptv;

import static com.fennotix.iptv.ChannelsActivityTest.kanallari_ac;
import static com.fennotix.iptv.PlaylistActivityTest.liste;
import static com.fennotix.iptv.Yardimci.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The players, started as the channel screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class OynaticiTest {

	static final String TV1 = "http://www.iptv-lists.example/streams/tv1.ts";
	static final String TV2 = "http://www.iptv-lists.example/streams/tv2.ts";
	static final String TV3 = "http://www.iptv-lists.example/streams/tv3.ts";

	@Before
	public void veriler() {
		playlist_ekle(1, "TV", "0");
		kanal_ekle(1, "Alfa TV", TV1, "");
		kanal_ekle(1, "Beta", TV2, "");
		kanal_ekle(1, "Gamma TV", TV3, "1234");
		playlist_ekle(2, "Bozuk", "0");
		kanal_ekle(2, "Yok", "http://www.iptv-lists.example/streams/yok.ts", "");
		playlist_ekle(3, "Radyo", "1");
		kanal_ekle(3, "R1", "http://www.iptv-lists.example/streams/radio1.mp3", "");
	}

	/** Taps the channel in the playlist's channel screen and starts the player it asks for. */
	static <T extends android.app.Activity> T oynat(String playlist_adi, int position) {
		// The player is started from the intent the channel screen actually sends, so it gets the
		// same extras as in real use.
		ChannelsActivity kanallar = kanallari_ac(playlist_adi);
		satira_tikla(liste(kanallar), position);
		return ac(sonraki(kanallar));
	}

	static void hazir_bekle(VitamioPlayer oynatici) {
		// ly1 turning GONE is what these tests treat as the stream being ready.
		bekle(() -> oynatici.ly1.getVisibility() == View.GONE);
	}

	static int gorunum(VitamioPlayer oynatici, int id) {
		return oynatici.findViewById(id).getVisibility();
	}

	static void dokun(VitamioPlayer oynatici, long zaman, int action, float x, float y) {
		oynatici.dispatchTouchEvent(MotionEvent.obtain(zaman, zaman, action, x, y, 0));
	}

	/** A quick finger move across the video, from its right part, by dx and dy. */
	static void kaydir(VitamioPlayer oynatici, float dx, float dy) {
		int[] yer = new int[2];
		oynatici.mVideoView.getLocationInWindow(yer);
		// The start point is 80% across the video, pulled left by a rightward dx so the end stays
		// inside the view. y starts dy/2 above or below centre, so the move is centred. For
		// dy=-200, y runs from centre+100 to centre-100.
		float x = yer[0] + oynatici.mVideoView.getWidth() * 0.8f - Math.max(dx, 0);
		float y = yer[1] + oynatici.mVideoView.getHeight() / 2f - dy / 2;
		long t = SystemClock.uptimeMillis();
		dokun(oynatici, t, MotionEvent.ACTION_DOWN, x, y);
		// The gesture is one down, three moves and an up, 10 ms apart. A 200 px move in 40 ms is
		// far above the 100 px and 100 px/s minimums in kaydirma_yonu.
		for (int i = 1; i <= 4; i++)
			dokun(oynatici, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * i / 4, y + dy * i / 4);
		bosta();
	}

	static void cift_dokun(VitamioPlayer oynatici) {
		float x = oynatici.mVideoView.getWidth() * 0.8f, y = oynatici.mVideoView.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		dokun(oynatici, t, MotionEvent.ACTION_DOWN, x, y);
		dokun(oynatici, t + 50, MotionEvent.ACTION_UP, x, y);
		// The second down comes 150 ms after the first, inside the platform's standard double-tap
		// window.
		dokun(oynatici, t + 150, MotionEvent.ACTION_DOWN, x, y);
		dokun(oynatici, t + 200, MotionEvent.ACTION_UP, x, y);
		// One second of simulated time lets any delayed visibility changes run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void oynatir_yukari_asagi_kaydirinca_kanal_degisir() {
		VitamioPlayer oynatici = oynat("TV", 0);
		hazir_bekle(oynatici);
		assertEquals(TV1, oynatici.kanal_url);
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.buttons));

		// An upward swipe (dy<0) moves to the next channel; a downward swipe moves to the previous
		// one.
		kaydir(oynatici, 0, -200);
		assertEquals(TV2, oynatici.kanal_url);
		hazir_bekle(oynatici);
		kaydir(oynatici, 0, 200);
		kaydir(oynatici, 0, 200);
		assertEquals("the first channel wraps to the last, which asks for its password",
				R.id.editText1, son_dialog().findViewById(R.id.editText1).getId());
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("1234");
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TV3, oynatici.kanal_url);
		kaydir(oynatici, 0, -200);
		assertEquals("the last wraps to the first", TV1, oynatici.kanal_url);
	}

	@Test
	public void saga_sola_kaydirma_listeyi_acar_kapar_satir_kanali_oynatir() {
		VitamioPlayer oynatici = oynat("TV", 0);
		hazir_bekle(oynatici);
		kaydir(oynatici, -200, 0);
		assertEquals(View.GONE, gorunum(oynatici, R.id.listLayout));
		kaydir(oynatici, 200, 0);
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.listLayout));

		satira_tikla((ListView) oynatici.findViewById(R.id.listView1), R.id.txt_kanaladi, "Beta");
		assertEquals(TV2, oynatici.kanal_url);
		hazir_bekle(oynatici);
	}

	@Test
	public void arama_adlari_buyuk_kucuk_harf_gozetmeden_suzer() {
		VitamioPlayer oynatici = oynat("TV", 0);
		hazir_bekle(oynatici);
		oynatici.findViewById(R.id.search_button).performClick();
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.relativeLayout1));
		((EditText) oynatici.findViewById(R.id.editText1)).setText("tv");
		bosta();
		ListView liste = (ListView) oynatici.findViewById(R.id.listView1);
		assertEquals("Alfa TV,Gamma TV", satirlar(liste, R.id.txt_kanaladi));

		oynatici.findViewById(R.id.close_searchbutton).performClick();
		bosta();
		assertEquals("", ((EditText) oynatici.findViewById(R.id.editText1)).getText().toString());
		assertEquals(View.GONE, gorunum(oynatici, R.id.relativeLayout1));
		assertEquals("Alfa TV,Beta,Gamma TV", satirlar(liste, R.id.txt_kanaladi));
	}

	@Test
	public void sessiz_dugmesi_sesi_kapatir_ve_geri_getirir() {
		AudioManager ses = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The volume starts at 6, so the test can check it is restored rather than reset.
		ses.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		VitamioPlayer oynatici = oynat("TV", 0);
		TextView gosterge = (TextView) oynatici.findViewById(R.id.textViewSes);
		oynatici.findViewById(R.id.mute_icon).performClick();
		assertEquals(0, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("0", gosterge.getText().toString());
		assertEquals(View.VISIBLE, gosterge.getVisibility());

		oynatici.findViewById(R.id.mute_icon).performClick();
		assertEquals(6, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("6", gosterge.getText().toString());
		// The volume indicator must hide itself within one second of the last change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, gosterge.getVisibility());
	}

	@Test
	public void tam_ekran_ve_cift_dokunma_liste_ve_dugmeleri_gizler() {
		VitamioPlayer oynatici = oynat("TV", 0);
		hazir_bekle(oynatici);
		oynatici.findViewById(R.id.fullscreen_button).performClick();
		assertEquals(View.GONE, gorunum(oynatici, R.id.listLayout));
		assertEquals(View.GONE, gorunum(oynatici, R.id.buttons));
		cift_dokun(oynatici);
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.listLayout));
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.buttons));
		cift_dokun(oynatici);
		assertEquals(View.GONE, gorunum(oynatici, R.id.listLayout));
		assertEquals(View.GONE, gorunum(oynatici, R.id.buttons));
	}

	@Test
	public void uyku_zamanlayicisi_adim_adim_ilerler_ve_oynaticiyi_kapatir() {
		VitamioPlayer oynatici = oynat("TV", 0);
		TextView sure = (TextView) oynatici.findViewById(R.id.textViewSleep);
		assertEquals(yazi(R.string.uyku_kapali), sure.getText().toString());
		StringBuilder adimlar = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			oynatici.findViewById(R.id.sleep_button).performClick();
			adimlar.append(sure.getText()).append(';');
		}
		// Each press advances 5, 15, 30, 45, 60 and then 0 minutes, after which the cycle repeats,
		// so the seventh press leaves 5 minutes.
		assertEquals("5 min;15 min;30 min;45 min;60 min;0 min;5 min;", adimlar.toString());

		// At 280 s the warning is still hidden. By 292 s it is shown. By 302 s the player is
		// finishing, past the 300 s chosen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5 * 60 - 20));
		assertEquals(View.GONE, gorunum(oynatici, R.id.linearLayout2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(View.VISIBLE, gorunum(oynatici, R.id.linearLayout2));
		assertTrue(((TextView) oynatici.findViewById(R.id.textView2)).getText().toString().startsWith(yazi(R.string.uyku_modu)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(oynatici.isFinishing());
	}

	@Test
	public void korumali_kanala_yanlis_sifreyle_gecilmez() {
		VitamioPlayer oynatici = oynat("TV", 0);
		hazir_bekle(oynatici);
		ListView liste = (ListView) oynatici.findViewById(R.id.listView1);
		satira_tikla(liste, R.id.txt_kanaladi, "Gamma TV");
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("12");
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TV1, oynatici.kanal_url);

		satira_tikla(liste, R.id.txt_kanaladi, "Gamma TV");
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("1234");
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TV3, oynatici.kanal_url);
		hazir_bekle(oynatici);
	}

	@Test
	public void acilamayan_yayin_oynaticiyi_kapatir() {
		VitamioPlayer oynatici = oynat("Bozuk", 0);
		// A stream that cannot open must finish the player; bekle waits for that.
		bekle(() -> oynatici.isFinishing());
	}

	@Test
	public void radyo_tam_ekran_calar() {
		MediaPlayer oynatici = oynat("Radyo", 0);
		VideoView video = (VideoView) oynatici.findViewById(R.id.videoViewMP);
		assertEquals("http://www.iptv-lists.example/streams/radio1.mp3", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		// The radio player is expected to use full screen and landscape from the sensor.
		assertTrue((oynatici.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, oynatici.getRequestedOrientation());
	}
}
