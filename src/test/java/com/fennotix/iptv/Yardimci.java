/*
 * Static helpers with no state of their own, used by both test classes. Helpers that start or tap
 * something idle the main looper afterwards, so the callbacks they queue have run by the time the
 * caller asserts. bekle is for work done on other threads and polls instead. The database helpers
 * open a new VeriTabani connection on each call and close it again, so the tests read and write
 * the same database file the app uses.
 */
package com.fennotix.iptv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: starting screens as the app starts them, the data they begin with, and
 * taps on lists and dialogs.
 */
class Yardimci {

	/** Lets the UI thread and background work run until kosul holds, for ten seconds at most. */
	static void bekle(BooleanSupplier kosul) {
		// The ten seconds count looper time, 200 rounds of 100 ms. The 25 ms real sleep, 5 s
		// across all rounds, gives background threads time to run, which idling the looper does
		// not do.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (kosul.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws AssertionError, so the test stops here instead of at a later, less clear
		// assertion.
		fail("timed out");
	}

	/**
	 * Runs the main looper's tasks that fall due within the next 50 ms of its clock, enough for
	 * what a tap or launch posts. Work on other threads needs bekle.
	 */
	static void bosta() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The launcher activity, as the launcher starts it. */
	static PlaylistActivity baslat() {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the screen is the one the manifest
		// marks as launcher.
		return ac(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the manifest resolves the intent to. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T ac(Intent intent) {
		// Resolves against the manifest; null means no activity matches the intent, which fails
		// the test with the intent in the message.
		ResolveInfo hedef = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, hedef);
		try {
			Class<T> sinif = (Class<T>) Class.forName(hedef.activityInfo.name);
			// setup takes the activity through create, start, post-create, resume and visible;
			// bosta then runs what those steps posted.
			T activity = Robolectric.buildActivity(sinif, intent).setup().get();
			bosta();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The intent the activity started last, by startActivity or startActivityForResult. */
	static Intent sonraki(Activity activity) {
		// Robolectric removes the intent it returns, oldest first, so each started intent is seen
		// once and a second call gives the next one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return intent;
	}

	/** Hands an activity's result back to the one that started it for a result. */
	static void sonucu_ver(Activity kaynak, Activity hedef, Intent istek) {
		// istek must be the very intent hedef passed to startActivityForResult, because
		// Robolectric finds the request code by it. The code and data are whatever kaynak set with
		// setResult.
		shadowOf(hedef).receiveResult(istek, shadowOf(kaynak).getResultCode(), shadowOf(kaynak).getResultIntent());
		bosta();
	}

	static SQLiteDatabase db() {
		// A new helper on each call, always at version 1, so each caller must close what it gets.
		return new VeriTabani(RuntimeEnvironment.getApplication(), VeriTabani.DATABASE_NAME, null, 1).getWritableDatabase();
	}

	static void ekle(String tablo, ContentValues values) {
		SQLiteDatabase db = db();
		db.insert(tablo, null, values);
		db.close();
	}

	static long say(String tablo, String kosul) {
		SQLiteDatabase db = db();
		try {
			// A null kosul counts every row. Otherwise it is raw SQL, so text values in it must
			// carry their own quotes.
			return DatabaseUtils.queryNumEntries(db, tablo, kosul);
		} finally {
			db.close();
		}
	}

	static void playlist_ekle(int playlist_id, String playlist_adi, String isRadioPlaylist) {
		ContentValues values = new ContentValues();
		values.put("playlist_id", playlist_id);
		values.put("playlist_adi", playlist_adi);
		values.put("playlist_logo", "");
		values.put("isRadioPlaylist", isRadioPlaylist);
		ekle(VeriTabani.TABLE_NAME_PLAYLIST, values);
	}

	static void kanal_ekle(int playlist_id, String kanal_adi, String kanal_url, String kanal_sifre) {
		ContentValues values = new ContentValues();
		// Every channel gets kanal_id 1; the tests tell channels apart by playlist_id and name
		// instead.
		values.put("kanal_id", 1);
		values.put("playlist_id", playlist_id);
		values.put("kanal_adi", kanal_adi);
		values.put("kanal_url", kanal_url);
		values.put("kanal_logo", "");
		values.put("kanal_sifre", kanal_sifre);
		ekle(VeriTabani.TABLE_NAME_CHANNELS, values);
	}

	/** The texts of the view with that id in each row the list shows. */
	static String satirlar(ListView list, int id) {
		StringBuilder yazilar = new StringBuilder();
		// Only the rows laid out on screen are read, joined with commas, for example "Alfa,Zeta";
		// rows scrolled off are left out.
		for (int i = 0; i < list.getChildCount(); i++)
			yazilar.append(i > 0 ? "," : "")
					.append(((TextView) list.getChildAt(i).findViewById(id)).getText());
		return yazilar.toString();
	}

	static View satir(ListView list, int position) {
		// Children are indexed from the first visible row: position 5 with row 3 first visible is
		// child 2. A row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void satira_tikla(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(satir(list, position), position, position);
		bosta();
	}

	/** Taps the row whose view with that id shows the text. */
	static void satira_tikla(ListView list, int id, String yazi) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(yazi)) {
				// Turns the child index back into an adapter position for the other overload.
				satira_tikla(list, list.getFirstVisiblePosition() + i);
				return;
			}
		fail("no row " + yazi);
	}

	static Dialog son_dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	/** Taps the item with that title in the list of the dialog on screen (a menu). */
	static void menu_sec(String baslik) {
		ListView list = ((AlertDialog) son_dialog()).getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).toString().equals(baslik)) {
				// With a null convertView a fresh row view is built only for this click, and the
				// dialog's listener gets index i.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				bosta();
				return;
			}
		fail("no menu item " + baslik);
	}

	static String mesaj() {
		// String.valueOf turns a missing message into the text "null" instead of throwing.
		return String.valueOf(shadowOf((AlertDialog) son_dialog()).getMessage());
	}

	static String baslik() {
		return String.valueOf(shadowOf((AlertDialog) son_dialog()).getTitle());
	}

	static void dugme(int hangisi) {
		((AlertDialog) son_dialog()).getButton(hangisi).performClick();
		bosta();
	}

	static String yazi(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
