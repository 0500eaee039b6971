/*
 * Drives PlaylistActivity through its own widgets under Robolectric and checks both what the
 * screen shows and what the database holds. Each test seeds rows with playlist_ekle and kanal_ekle
 * before baslat starts the screen. It then taps rows, the row options menu, the add button's menu
 * and dialog buttons. Last it compares the list's visible texts with satirlar and the table counts
 * with say. Every tap helper idles the main looper afterwards, so the dialog or list refresh a tap
 * queues is already there for the next line. Work that runs on other threads is waited for with
 * bekle instead.
 */
package com.fennotix.iptv;

import static com.fennotix.iptv.Yardimci.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

	/**
	 * Package-visible and static so SunucuTest can import it to read the playlist list of its own
	 * activities.
	 */
	static ListView liste(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/** Opens the context menu of the playlist row and taps the item with that title. */
	static void satir_menusu(PlaylistActivity activity, int position, int baslik) {
		// satir picks the child view by adapter position, so the row must be on screen. The click
		// opens the row's menu dialog, and bosta lets it appear before menu_sec looks for the
		// latest dialog.
		satir(liste(activity), position).findViewById(R.id.options_button).performClick();
		bosta();
		menu_sec(yazi(baslik));
	}

	@Test
	public void acilis_playlistleri_ada_gore_ya_da_ipucunu_gosterir() {
		// Nothing is seeded yet in this test, so the hint layout shows and the list has no rows.
		PlaylistActivity bos = baslat();
		assertEquals(View.VISIBLE, bos.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals(0, liste(bos).getCount());

		// Inserted as Zeta (id 1) then Alfa (id 2) but shown as "Alfa,Zeta", so the order comes
		// from the name rather than from the id or the insert order.
		playlist_ekle(1, "Zeta", "0");
		playlist_ekle(2, "Alfa", "1");
		PlaylistActivity activity = baslat();
		assertEquals(View.GONE, activity.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals("Alfa,Zeta", satirlar(liste(activity), R.id.txt_playlistadi));
	}

	@Test
	public void bos_playlist_eklenir_adsiz_olan_eklenmez() {
		PlaylistActivity activity = baslat();
		activity.findViewById(R.id.button_playlist).performClick();
		bosta();
		menu_sec(yazi(R.string.add_blank_playlist));
		// Confirming with the name field left empty shows the playlist_name_empty message and
		// writes no row at all.
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(yazi(R.string.playlist_name_empty), mesaj());
		assertEquals(0, say("playlists", null));

		activity.findViewById(R.id.button_playlist).performClick();
		bosta();
		menu_sec(yazi(R.string.add_blank_playlist));
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("Spor");
		((EditText) son_dialog().findViewById(R.id.editText2)).setText("http://www.iptv-lists.example/logos/tv.png");
		((CheckBox) son_dialog().findViewById(R.id.checkBox1)).setChecked(true);
		// Name, logo and the checked box all reach the row; the checked box is stored as
		// isRadioPlaylist '1', as the count below checks.
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Spor", satirlar(liste(activity), R.id.txt_playlistadi));
		assertEquals(1, say("playlists", "playlist_logo='http://www.iptv-lists.example/logos/tv.png' and isRadioPlaylist='1'"));
	}

	@Test
	public void satir_ve_menu_kanal_listesini_acar() {
		playlist_ekle(4, "Haber", "0");
		PlaylistActivity activity = baslat();
		// A plain tap on row 0 and the menu's open item both start the same action, carrying the
		// row's name and its id 4.
		satira_tikla(liste(activity), 0);
		Intent intent = sonraki(activity);
		assertEquals("com.fennotix.iptv.CHANNELSACTIVITY", intent.getAction());
		assertEquals("Haber", intent.getStringExtra("playlist_adi"));
		assertEquals(4, intent.getIntExtra("playlist_id", 0));

		satir_menusu(activity, 0, R.string.open_channellist);
		intent = sonraki(activity);
		assertEquals("com.fennotix.iptv.CHANNELSACTIVITY", intent.getAction());
		assertEquals(4, intent.getIntExtra("playlist_id", 0));
	}

	@Test
	public void duzenle_playlisti_ve_kanallarini_gunceller() {
		playlist_ekle(1, "Eski", "0");
		kanal_ekle(1, "K1", "http://www.iptv-lists.example/streams/tv1.ts", "");
		PlaylistActivity activity = baslat();
		satir_menusu(activity, 0, R.string.edit_playlist);
		EditText ad = (EditText) son_dialog().findViewById(R.id.editText1);
		// The edit dialog starts filled with the playlist's current name.
		assertEquals("Eski", ad.getText().toString());
		ad.setText("Yeni");
		((CheckBox) son_dialog().findViewById(R.id.checkBox1)).setChecked(true);
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Yeni", satirlar(liste(activity), R.id.txt_playlistadi));
		assertEquals(1, say("playlists", "playlist_adi='Yeni' and isRadioPlaylist='1'"));
		// kanal_ekle never sets playlist_adi on a channel, so this count of 1 shows that the edit
		// also writes the new name into that playlist's channel rows.
		assertEquals(1, say("channels", "playlist_adi='Yeni'"));
	}

	@Test
	public void sil_ve_hepsini_sil_onaydan_sonra_siler() {
		playlist_ekle(1, "A", "0");
		playlist_ekle(2, "B", "0");
		playlist_ekle(3, "C", "0");
		kanal_ekle(1, "K1", "http://x/1", "");
		kanal_ekle(2, "K2", "http://x/2", "");
		PlaylistActivity activity = baslat();
		satir_menusu(activity, 0, R.string.delete_playlist);
		// The negative button cancels the delete: all three playlists are still there.
		dugme(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, say("playlists", null));
		satir_menusu(activity, 0, R.string.delete_playlist);
		dugme(DialogInterface.BUTTON_POSITIVE);
		// Row 0 was "A" with id 1. Only its channel goes, while playlist 2's channel stays.
		assertEquals("B,C", satirlar(liste(activity), R.id.txt_playlistadi));
		assertEquals(0, say("channels", "playlist_id=1"));
		assertEquals(1, say("channels", "playlist_id=2"));

		// Delete-all is reached from any row's menu and empties both tables, after which the hint
		// layout is back.
		satir_menusu(activity, 0, R.string.delete_all_playlists);
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, say("playlists", null) + say("channels", null));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ipucu).getVisibility());
	}

	@Test
	public void disa_aktar_m3u_yazar_ve_paylasir() throws Exception {
		playlist_ekle(1, "Film", "0");
		kanal_ekle(1, "Bir", "http://www.iptv-lists.example/streams/tv1.ts", "");
		PlaylistActivity activity = baslat();
		satir_menusu(activity, 0, R.string.export_playlist);
		File dosya = new File(Environment.getExternalStorageDirectory(), "Film.m3u");
		// The export is named after the playlist and sits at the top of external storage. Each
		// channel is written as an #EXTINF line ending in its name, then its URL, then an empty
		// line, with every line ending in CRLF.
		assertEquals("#EXTINF:-1,Bir\r\nhttp://www.iptv-lists.example/streams/tv1.ts\r\n\r\n", new String(Files.readAllBytes(dosya.toPath())));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(dosya.getPath()));
		Intent paylas = sonraki(activity);
		assertEquals(Intent.ACTION_CHOOSER, paylas.getAction());
		// The share goes through a chooser whose wrapped intent is ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) paylas.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void dosyadan_kopyala_m3u_kanallarini_alir() throws Exception {
		File klasor = new File(Environment.getExternalStorageDirectory(), "Listeler");
		klasor.mkdirs();
		Files.write(new File(klasor, "Belgesel.m3u").toPath(), ("#EXTM3U\n"
				+ "#EXTINF:-1 tvg-logo=\"http://www.iptv-lists.example/logos/kanal.png\",Doga\n"
				+ "http://www.iptv-lists.example/streams/tv1.ts\n"
				+ "#EXTINF:-1 tvg-logo=\"ftp://logo.png\",Tarih\n"
				+ "http://www.iptv-lists.example/streams/tv2.ts\n").getBytes());
		// A second file that is not .m3u, to check that the picker leaves it out.
		Files.write(new File(klasor, "notlar.txt").toPath(), "-".getBytes());
		PlaylistActivity activity = baslat();
		activity.findViewById(R.id.button_playlist).performClick();
		bosta();
		menu_sec(yazi(R.string.copy_from_file));
		Intent istek = sonraki(activity);
		FilePickerActivity secici = ac(istek);
		// Folders are listed with a trailing slash; tapping this row opens the folder.
		satira_tikla(secici.getListView(), android.R.id.text1, "Listeler/");
		// Inside the folder only the .m3u file is listed; notlar.txt is left out.
		assertEquals("Belgesel.m3u", satirlar(secici.getListView(), android.R.id.text1));
		satira_tikla(secici.getListView(), 0);
		assertTrue(secici.isFinishing());
		// The picker has finished with a result, which is handed to onActivityResult of the
		// playlist screen.
		sonucu_ver(secici, activity, istek);

		// The import runs off the UI thread, so the test polls until both channels and the new
		// playlist row are there.
		bekle(() -> say("channels", null) == 2 && liste(activity).getCount() == 1);
		// The playlist takes the file's name without the .m3u ending.
		assertEquals("Belgesel", satirlar(liste(activity), R.id.txt_playlistadi));
		assertEquals(1, say("channels", "kanal_adi='Doga' and kanal_logo='http://www.iptv-lists.example/logos/kanal.png' and kanal_url='http://www.iptv-lists.example/streams/tv1.ts'"));
		// The tvg-logo of the second entry starts with ftp, and that channel is stored with an
		// empty logo.
		assertEquals(1, say("channels", "kanal_adi='Tarih' and kanal_logo=''"));
	}

	@Test
	public void ag_yoksa_mesaj_gosterir_ve_kapatir() {
		ConnectivityManager ag = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network reported, the launch shows network_message, and its positive
		// button finishes the activity.
		shadowOf(ag).setActiveNetworkInfo(null);
		PlaylistActivity activity = baslat();
		assertEquals(yazi(R.string.network_message), mesaj());
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
