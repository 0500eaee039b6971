/*
 * Lets the user browse external storage and pick a playlist file. klasor_yukle refills two
 * parallel static lists with a folder's subfolders and .m3u files, then refreshes the adapter
 * bound to dosya_adlari. onListItemClick reads dosyalar at the same position, so the two lists
 * must stay in step.
 */
package com.fennotix.iptv;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and .m3u files of external storage. A tap on a folder opens it; a tap on a
 * file returns its path as RESULT_OK with the extra "file_path".
 */
public class FilePickerActivity extends ListActivity {

	/**
	 * dosyalar.get(i) is the File behind the label dosya_adlari.get(i).
	 */
	static ArrayList<File> dosyalar = new ArrayList<File>();
	static ArrayList<String> dosya_adlari = new ArrayList<String>();
	static ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dosya_adlari);
		setListAdapter(adapter);
		klasor_yukle(Environment.getExternalStorageDirectory());
	}

	public void klasor_yukle(File klasor) {
		setTitle(klasor.getPath());
		dosyalar.clear();
		dosya_adlari.clear();
		// listFiles returns null for an unreadable path or a non-folder, and the list is then
		// shown empty.
		File[] icerik = klasor.listFiles();
		if (icerik != null) {
			// Folders and files are sorted together by path, not grouped.
			Arrays.sort(icerik);
			for (File dosya : icerik) {
				if (dosya.isDirectory()) {
					dosyalar.add(dosya);
					dosya_adlari.add(dosya.getName() + "/");
				} else if (dosya.getName().toLowerCase().endsWith(".m3u")) {
					dosyalar.add(dosya);
					dosya_adlari.add(dosya.getName());
				}
			}
		}
		list_update();
	}

	public static void list_update() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File secilen = dosyalar.get(position);
		if (secilen.isDirectory()) {
			klasor_yukle(secilen);
		} else {
			Intent sonuc = new Intent();
			sonuc.putExtra("file_path", secilen.getPath());
			setResult(RESULT_OK, sonuc);
			finish();
		}
	}
}
