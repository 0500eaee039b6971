package com.fennotix.iptv;

import static com.fennotix.iptv.Yardimci.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

	@Test
	public void acilis_playlistleri_ada_gore_ya_da_ipucunu_gosterir() {
		PlaylistActivity bos = baslat();
		assertEquals(View.VISIBLE, bos.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals(0, ((ListView) bos.findViewById(R.id.listView1)).getCount());

		playlist_ekle(1, "Zeta", "0");
		playlist_ekle(2, "Alfa", "1");
		PlaylistActivity activity = baslat();
		assertEquals(View.GONE, activity.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals("Alfa,Zeta", satirlar((ListView) activity.findViewById(R.id.listView1), R.id.txt_playlistadi));
	}
}
