/*
 * Robolectric tests that drive ChannelsActivity the way a user reaches it: from the playlist
 * screen, then through taps, dialogs and row menus. Each test checks the started intents and the
 * rows left in the database. veriler seeds three playlists, TV, a radio playlist and a target,
 * plus channels for TV and the radio playlist. Channel B alone has a password.
 */
package com.fennotix.iptv;

import static com.fennotix.iptv.PlaylistActivityTest.liste;
import static com.fennotix.iptv.Yardimci.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

	static final String TV1 = "http://www.iptv-lists.example/streams/tv1.ts";
	static final String TV2 = "http://www.iptv-lists.example/streams/tv2.ts";

	@Before
	public void veriler() {
		// The third argument is the isRadioPlaylist value, so "Radyo" is the only radio playlist.
		playlist_ekle(1, "TV", "0");
		playlist_ekle(2, "Radyo", "1");
		playlist_ekle(3, "Hedef", "0");
		kanal_ekle(1, "A", TV1, "");
		kanal_ekle(1, "B", TV2, "1234");
		kanal_ekle(1, "C", "http://www.iptv-lists.example/streams/tv3.ts", "");
		kanal_ekle(2, "R1", "http://www.iptv-lists.example/streams/radio1.mp3", "");
	}

	/** The playlist screen's row for that playlist, tapped. */
	static ChannelsActivity kanallari_ac(String playlist_adi) {
		// The channel screen is reached by tapping the playlist row, so it receives the extras
		// PlaylistActivity really sends.
		PlaylistActivity activity = baslat();
		satira_tikla(liste(activity), R.id.txt_playlistadi, playlist_adi);
		return ac(sonraki(activity));
	}

	static void kanal_menusu(ChannelsActivity activity, int position, int baslik) {
		// The row's options button opens the row menu, and the menu item is then picked by its
		// title.
		satir(liste(activity), position).findViewById(R.id.options_button).performClick();
		bosta();
		menu_sec(yazi(baslik));
	}

	/** Taps the playlist in PlaylistSecActivity and hands its result back to the channel screen. */
	static void hedef_sec(ChannelsActivity activity, String playlist_adi) {
		Intent istek = sonraki(activity);
		PlaylistSecActivity sec = ac(istek);
		satira_tikla(liste(sec), R.id.txt_playlistadi, playlist_adi);
		// The result is delivered only after PlaylistSecActivity is finishing, so its result has
		// been set.
		bekle(() -> sec.isFinishing());
		sonucu_ver(sec, activity, istek);
	}

	@Test
	public void kanallar_playlist_ekranindan_acilir() {
		ChannelsActivity activity = kanallari_ac("TV");
		assertEquals("A,B,C", satirlar(liste(activity), R.id.txt_kanaladi));
		// The txt_pass column is expected to show "$" only for B, the one channel with a password.
		assertEquals(",$,", satirlar(liste(activity), R.id.txt_pass));
	}

	@Test
	public void tv_ve_radyo_kanali_oynatilir() {
		ChannelsActivity tv = kanallari_ac("TV");
		// Position 2 is C. The player gets index 2 and the playlist, not a channels.id.
		satira_tikla(liste(tv), 2);
		Intent intent = sonraki(tv);
		assertEquals(VitamioPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("secilen_kanal_no", -1));
		assertEquals(1, intent.getIntExtra("playlist_id", -1));
		assertEquals("TV", intent.getStringExtra("playlist_adi"));
		assertEquals("http://www.iptv-lists.example/streams/tv3.ts", intent.getStringExtra("kanal_url"));

		ChannelsActivity radyo = kanallari_ac("Radyo");
		satira_tikla(liste(radyo), 0);
		intent = sonraki(radyo);
		assertEquals(MediaPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.iptv-lists.example/streams/radio1.mp3", intent.getStringExtra("kanal_url"));
	}

	@Test
	public void sifreli_kanal_yalniz_dogru_sifreyle_acilir() {
		ChannelsActivity activity = kanallari_ac("TV");
		satira_tikla(liste(activity), 1);
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("123");
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());

		satira_tikla(liste(activity), 1);
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("1234");
		dugme(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TV2, sonraki(activity).getStringExtra("kanal_url"));
	}

	@Test
	public void sifre_belirlenir() {
		ChannelsActivity activity = kanallari_ac("TV");
		kanal_menusu(activity, 2, R.string.set_password);
		((EditText) son_dialog().findViewById(R.id.editText1)).setText("99");
		dugme(DialogInterface.BUTTON_POSITIVE);
		// The new password is checked in the table and also on screen, where C now shows the
		// marker.
		assertEquals(1, say("channels", "kanal_adi='C' and kanal_sifre='99'"));
		assertEquals(",$,$", satirlar(liste(activity), R.id.txt_pass));
	}

	@Test
	public void isaretli_kanallar_tasinir() {
		ChannelsActivity activity = kanallari_ac("TV");
		ListView liste = liste(activity);
		satir(liste, 0).findViewById(R.id.checkBox1).performClick();
		satir(liste, 2).findViewById(R.id.checkBox1).performClick();
		kanal_menusu(activity, 0, R.string.move_channels);
		Intent istek = shadowOf(activity).peekNextStartedActivity();
		assertEquals("move", istek.getStringExtra("islem"));
		// A and C are checked, so their ids are sent even though the menu was opened on row 0.
		assertEquals(Arrays.asList(1, 3), istek.getIntegerArrayListExtra("secilen_kayitnolar"));
		hedef_sec(activity, "Hedef");
		assertEquals("B", satirlar(liste(activity), R.id.txt_kanaladi));
		// After the move only B is left in TV. Both moved rows carry the target playlist's id and
		// name.
		assertEquals(2, say("channels", "playlist_id=3 and playlist_adi='Hedef' and kanal_adi in ('A','C')"));
	}

	@Test
	public void kanal_kopyalanir() {
		ChannelsActivity activity = kanallari_ac("TV");
		// No row is checked, so only the long-pressed row B is copied. The source list stays
		// "A,B,C".
		kanal_menusu(activity, 1, R.string.copy_channels);
		hedef_sec(activity, "Hedef");
		assertEquals("A,B,C", satirlar(liste(activity), R.id.txt_kanaladi));
		// The copy is expected to keep B's URL but arrive with an empty password.
		assertEquals(1, say("channels", "playlist_id=3 and kanal_adi='B' and kanal_url='" + TV2 + "' and kanal_sifre=''"));
	}
}
