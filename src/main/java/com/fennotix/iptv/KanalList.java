/*
 * Holds five parallel string lists that each grow by one entry per set call; every getter returns
 * the live list itself, so callers read and change the same storage.
 */
package com.fennotix.iptv;

import java.util.ArrayList;

public class KanalList {

	/**
	 * Entries across the five lists line up by index only if callers append to every list once per
	 * item, in the same order.
	 */
	private ArrayList<String> playlist_adlari = new ArrayList<String>();
	private ArrayList<String> playlist_linkleri = new ArrayList<String>();
	private ArrayList<String> playlist_logolari = new ArrayList<String>();
	private ArrayList<String> playlist_types = new ArrayList<String>();
	private ArrayList<String> kanal_sayilari = new ArrayList<String>();

	public ArrayList<String> getPlaylistAdi() {
		return playlist_adlari;
	}

	public void setPlaylistAdi(String playlist) {
		this.playlist_adlari.add(playlist);
	}

	public ArrayList<String> getPlaylistLink() {
		return playlist_linkleri;
	}

	public void setPlaylistLink(String link) {
		this.playlist_linkleri.add(link);
	}
	
	public ArrayList<String> getPlaylistLogo() {
		return playlist_logolari;
	}

	public void setPlaylistLogo(String logo) {
		this.playlist_logolari.add(logo);
	}
	public ArrayList<String> getPlaylistType() {
		return playlist_types;
	}

	public void setPlaylistType(String type) {
		this.playlist_types.add(type);
	}
	public ArrayList<String> getKanalSayisi() {
		return kanal_sayilari;
	}

	public void setKanalSayisi(String sayi) {
		this.kanal_sayilari.add(sayi);
	}
}
