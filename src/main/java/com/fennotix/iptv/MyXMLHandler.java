package com.fennotix.iptv;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler. Message, version and ad settings go into PlaylistActivity statics, and playlist
 * fields go into the shared static kanalList.
 */
public class MyXMLHandler extends DefaultHandler {

	// These variables are used to hold
	// the values as we parse them
	public static KanalList kanalList = null;

	// These are boolean flags that will track
	// what values parsed by the SAX Parser
	Boolean currentElement = false;
	/**
	 * Text of the element being read; an element with no text leaves it empty.
	 */
	String currentValue = null;
	String attr = null;

	/**
	 * Returns the Kanal List object filled by the parser.
	 */
	public static KanalList getKanalList() {
		return kanalList;
	}

	/**
	 * Sets the existing Kanal List object to a new Kanal List object.
	 */
	public static void setKanalList(KanalList kanalListObj) {
		MyXMLHandler.kanalList = kanalListObj;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Opens the window in which characters() gathers this element's text.
		currentElement = true;
		currentValue = "";

		// Each "kanallar" start replaces kanalList with a new empty list. The playlist_* elements
		// rely on it having been created first.
		if (localName.equals("kanallar")) { // xml dosyasındaki ana anahtar
											// kelimeyi buraya yazınız

			kanalList = new KanalList();

		} else if (localName.equals("kanal_adi")) { // atribut eklemek
													// isterseniz burya yazınız

		}

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		if (localName.equalsIgnoreCase("mesaj_metin"))
			PlaylistActivity.mesaj = currentValue;

		if (localName.equalsIgnoreCase("mesaj_id"))
			PlaylistActivity.mesaj_id = currentValue;

		if (localName.equalsIgnoreCase("mesaj_baslik"))
			PlaylistActivity.mesaj_baslik = currentValue;

		if (localName.equalsIgnoreCase("mesaj_link"))
			PlaylistActivity.mesaj_link = currentValue;

		if (localName.equalsIgnoreCase("version_kodu"))
			PlaylistActivity.version_kodu = currentValue.length() > 0 ? Integer.parseInt(currentValue) : 0;

		if (localName.equalsIgnoreCase("version_linki"))
			PlaylistActivity.version_linki = currentValue;

		if (localName.equalsIgnoreCase("version_baslik"))
			PlaylistActivity.version_baslik = currentValue;

		if (localName.equalsIgnoreCase("version_metin"))
			PlaylistActivity.version_metin = currentValue;

		if (localName.equalsIgnoreCase("version_guncelleme_mecbur"))
			PlaylistActivity.version_guncelleme_mecbur = currentValue;

		if (localName.equalsIgnoreCase("playlist_download_sor"))
			PlaylistActivity.playlist_download_sor = currentValue;

		if (localName.equalsIgnoreCase("interstitial_startup"))
			PlaylistActivity.interstitial_startup = currentValue;

		if (localName.equalsIgnoreCase("interstitial_before_video"))
			PlaylistActivity.interstitial_before_video = currentValue;

		if (localName.equalsIgnoreCase("version_positive_button"))
			PlaylistActivity.version_positive_button = currentValue;

		if (localName.equalsIgnoreCase("version_negative_button"))
			PlaylistActivity.version_negative_button = currentValue;

		// Tag names match case-insensitively. Each tag matches at most one of these playlist
		// fields.
		if (localName.equalsIgnoreCase("playlist_adi")) {
			kanalList.setPlaylistAdi(currentValue);
		}

		else if (localName.equalsIgnoreCase("playlist_logosu")) {
			kanalList.setPlaylistLogo(currentValue);

		}

		else if (localName.equalsIgnoreCase("playlist_linki")) {
			kanalList.setPlaylistLink(currentValue);
		}
		
		else if (localName.equalsIgnoreCase("playlist_type")) {
			kanalList.setPlaylistType(currentValue);
		}
		
		else if (localName.equalsIgnoreCase("kanal_sayisi")) {
			kanalList.setKanalSayisi(currentValue);
		}

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The parser may hand an element's text over in several calls; all of them are kept.
		// endElement clears the flag, so whitespace between closing tags is not added.
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}

	}

}
