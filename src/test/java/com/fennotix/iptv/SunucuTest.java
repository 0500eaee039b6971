/*
 * Tests the work that reads from servers: the file read at launch, which can ask for an update,
 * show a message or offer a download; copy from URL; and the server playlist download screen. kes
 * makes every request of one protocol fail by routing it through a proxy setting, and baglan
 * clears that setting after each test. YavasSunucu holds back its reply until the test counts down
 * birak, so a test can show that a tap returned before the download finished. The @Config locale
 * decides what the launch-time file gives, so each launch test depends on its qualifier.
 */
package com.fennotix.iptv;

import static com.fennotix.iptv.PlaylistActivityTest.liste;
import static com.fennotix.iptv.Yardimci.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that talk to the two servers; stubs/server.sh serves them on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SunucuTest {

	/** Sends every connection of that protocol (http or https) to a closed port, as if its server were down. */
	static void kes(String protokol) {
		System.setProperty(protokol + ".proxyHost", "127.0.0.1");
		System.setProperty(protokol + ".proxyPort", "9");
	}

	@After
	public void baglan() {
		// System properties outlive a test in the same JVM, so both protocols are cleared after
		// every test, whether kes ran or not.
		for (String protokol : new String[] { "http", "https" }) {
			System.clearProperty(protokol + ".proxyHost");
			System.clearProperty(protokol + ".proxyPort");
		}
	}

	/** A server on this machine that answers its one request with a one-channel m3u once let go, or after five seconds. */
	static class YavasSunucu extends Thread implements AutoCloseable {
		/**
		 * Bound to the loopback address with a backlog of 1; it takes only the single connection
		 * that run accepts.
		 */
		final ServerSocket soket;
		/**
		 * The test counts this down to let the reply go out.
		 */
		final CountDownLatch birak = new CountDownLatch(1);
		/**
		 * Set just before the reply is written, so reading false proves that no reply has been
		 * sent yet.
		 */
		final AtomicBoolean cevaplandi = new AtomicBoolean();

		YavasSunucu() throws IOException {
			// Port 0 lets the system pick a free port, which url reads back. start runs run at
			// once, and run blocks in accept until the app connects.
			soket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			start();
		}

		String url(String ad) {
			return "http://localhost:" + soket.getLocalPort() + "/" + ad + ".m3u";
		}

		@Override
		public void run() {
			try (Socket baglanti = soket.accept()) {
				// The return value of await is ignored: after five seconds the reply goes out even
				// without countDown, so the thread doesn't hang on a test that never lets it go.
				birak.await(5, TimeUnit.SECONDS);
				cevaplandi.set(true);
				// A status line and an empty header section with no headers; the socket closing at
				// the end of the try ends the body, which is one channel.
				baglanti.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n#EXTINF:-1,Bir\nhttp://www.iptv-lists.example/streams/tv1.ts\n".getBytes());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void close() throws IOException {
			// Closing the socket makes an accept that never got a connection throw, which ends the
			// thread.
			soket.close();
		}
	}

	static void arti_menusu(PlaylistActivity activity, int baslik) {
		// Opens the menu of the add button and picks the item with that title.
		activity.findViewById(R.id.button_playlist).performClick();
		bosta();
		menu_sec(yazi(baslik));
	}

	@Test
	@Config(qualifiers = "de")
	public void zorunlu_guncelleme_kapatilinca_uygulama_kapanir() {
		// The update file comes over https alone: plain http being cut off changes nothing.
		kes("http");
		PlaylistActivity activity = baslat();
		assertEquals("New version", baslik());
		assertEquals("Version 2 of the app is out.", mesaj());
		// This dialog's positive button finishes the activity instead of going on to the playlist
		// screen.
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "tr")
	public void mesaj_bir_kez_gosterilir_sonra_indirme_sorulur() {
		PlaylistActivity ilk = baslat();
		// The first launch under tr shows the message; its positive button starts an intent whose
		// data is the message link.
		assertEquals("Hoş geldiniz", baslik());
		dugme(DialogInterface.BUTTON_POSITIVE);
		// The link comes whole, though the parser hands it over in pieces around the &amp;.
		assertEquals("http://www.iptv-lists.example/iptv/tr/?liste=haber&dil=tr", sonraki(ilk).getDataString());

		PlaylistActivity activity = baslat();
		// The second launch in the same test no longer shows the message. It asks about
		// downloading instead, and yes starts the download screen's action.
		assertEquals(yazi(R.string.title_playlist_yukle), baslik());
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.fennotix.iptv.PLAYLISTDOWNLOAD", sonraki(activity).getAction());
	}

	@Test
	@Config(qualifiers = "fr")
	public void bos_ogeler_bos_okunur() {
		// The global file leaves version_kodu and mesaj_link empty: no update, and a message with no link.
		baslat();
		assertEquals("Welcome", baslik());
		assertEquals(View.GONE, ((AlertDialog) son_dialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	@Config(qualifiers = "tr")
	public void sunucu_kapaliyken_bir_sey_sorulmaz_ekran_calisir() {
		playlist_ekle(1, "Yerel", "0");
		kes("http");
		kes("https");
		PlaylistActivity activity = baslat();
		// With both protocols cut, no dialog of any kind appears and the local playlist still
		// shows.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Yerel", satirlar(liste(activity), R.id.txt_playlistadi));
	}

	@Test
	public void urlden_kopyala_panodaki_listeyi_indirir() {
		String url = "http://www.iptv-lists.example/iptv/en/news.m3u";
		ClipboardManager pano = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		pano.setPrimaryClip(ClipData.newPlainText("", url));
		PlaylistActivity activity = baslat();
		arti_menusu(activity, R.string.copy_from_url);
		// The URL dialog starts filled with the clipboard's text.
		assertEquals(url, ((EditText) son_dialog().findViewById(R.id.editText1)).getText().toString());
		dugme(DialogInterface.BUTTON_POSITIVE);
		// The download runs off the UI thread; the server's list holds 3 channels.
		bekle(() -> say("channels", null) == 3 && liste(activity).getCount() == 1);
		// The playlist is named after the URL's file name without .m3u, here "news".
		assertEquals("news", satirlar(liste(activity), R.id.txt_playlistadi));
		assertEquals(3, say("channels", "playlist_adi='news'"));
	}

	@Test
	public void urlden_indirme_ekrani_bekletmez() throws Exception {
		try (YavasSunucu yavas = new YavasSunucu()) {
			PlaylistActivity activity = baslat();
			arti_menusu(activity, R.string.copy_from_url);
			((EditText) son_dialog().findViewById(R.id.editText1)).setText(yavas.url("yavas"));
			dugme(DialogInterface.BUTTON_POSITIVE);
			// The tap has come back while the server is still silent.
			assertFalse(yavas.cevaplandi.get());
			// Only now may the server answer. The playlist then takes the file name "yavas" from
			// the URL and gets its one channel.
			yavas.birak.countDown();
			bekle(() -> say("channels", "playlist_adi='yavas'") == 1);
		}
	}

	@Test
	public void url_olmayan_metin_bir_sey_almaz() {
		PlaylistActivity activity = baslat();
		arti_menusu(activity, R.string.copy_from_url);
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("www.iptv-lists.example/iptv/en/news.m3u");
		dugme(DialogInterface.BUTTON_POSITIVE);
		arti_menusu(activity, R.string.copy_from_url);
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("http://www.iptv-lists.example/iptv/en/");
		dugme(DialogInterface.BUTTON_POSITIVE);
		// There is nothing to wait for when nothing should happen, so the test idles a fixed two
		// seconds of looper time and then counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, say("playlists", null) + say("channels", null));
	}

	@Test
	@Config(qualifiers = "tr")
	public void sunucudaki_playlist_indirilir() {
		PlaylistActivity activity = baslat();
		arti_menusu(activity, R.string.playlist_download);
		Intent istek = sonraki(activity);
		PlaylistDownloadActivity indirme = ac(istek);
		ListView liste = (ListView) indirme.findViewById(R.id.listView1);
		// The screen lists the playlists the server names, so the hint stays hidden.
		assertEquals("Haber,Radyo", satirlar(liste, R.id.txt_playlistadi));
		assertEquals(View.GONE, indirme.findViewById(R.id.layout_ipucu).getVisibility());
		// Logos load after the list is shown, so the test polls for the second row's image.
		bekle(() -> ((ImageView) satir(liste, 1).findViewById(R.id.image_logo)).getDrawable() != null);

		// A list the server names but doesn't have: nothing is recorded, and the user is told.
		PlaylistDownloadActivity.playlist_linkleri.set(0, "http://www.iptv-lists.example/iptv/tr/yok.m3u");
		satira_tikla(liste, 0);
		bekle(() -> ShadowToast.shownToastCount() == 1);
		// The toast is the error string followed directly by the playlist's name.
		assertEquals(yazi(R.string.error) + "Haber", ShadowToast.getTextOfLatestToast());
		assertEquals(0, say("playlists", null));
		// A cached file that can't be read: the import says so, and the screen stays.
		indirme.f = new File(indirme.getCacheDir(), "yok.m3u");
		// Runs the import task itself on a file that was never written, so the second toast comes
		// from reading the file and not from the network.
		indirme.new ProgressTask(indirme).execute();
		bekle(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(indirme.isFinishing());

		satira_tikla(liste, 1);
		bekle(() -> indirme.isFinishing());
		// The Radyo playlist is stored as a radio list with its two channels, and the download
		// screen finishes.
		assertEquals(1, say("playlists", "playlist_adi='Radyo' and isRadioPlaylist='1'"));
		assertEquals(2, say("channels", "playlist_adi='Radyo'"));
		// The playlist screen started at the top of the test shows the new row without the test
		// starting it again.
		assertEquals("Radyo", satirlar(liste(activity), R.id.txt_playlistadi));
	}

	@Test
	@Config(qualifiers = "tr")
	public void sunucudaki_playlist_indirme_ekrani_bekletmez() throws Exception {
		try (YavasSunucu yavas = new YavasSunucu()) {
			PlaylistActivity activity = baslat();
			arti_menusu(activity, R.string.playlist_download);
			PlaylistDownloadActivity indirme = ac(sonraki(activity));
			// The second row's link is swapped for the slow server before the tap; the stored name
			// still comes from the row, "Radyo".
			PlaylistDownloadActivity.playlist_linkleri.set(1, yavas.url("Radyo"));
			satira_tikla((ListView) indirme.findViewById(R.id.listView1), 1);
			// The tap has come back while the server is still silent.
			assertFalse(yavas.cevaplandi.get());
			yavas.birak.countDown();
			// Once released, the download ends, the screen finishes and the one channel the slow
			// server sends is stored.
			bekle(() -> indirme.isFinishing());
			assertEquals(1, say("channels", "playlist_adi='Radyo'"));
		}
	}
}
