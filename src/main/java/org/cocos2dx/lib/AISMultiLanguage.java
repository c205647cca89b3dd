/*
 * Keeps one shared language code, English by default, and picks the storage rationale text for it
 * from a small table. The Context argument to getInstance is not used.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class AISMultiLanguage {

	static final String[][] STORAGE_RATIONALE = {
			{ "en", "Please allow this permission so the game can hear you and save its videos." },
			{ "fr", "Veuillez autoriser cette permission pour que le jeu vous entende et enregistre ses vidéos." },
			{ "es", "Permite este permiso para que el juego te escuche y guarde sus vídeos." },
			{ "de", "Bitte erlaube diese Berechtigung, damit das Spiel dich hört und seine Videos speichert." } };

	private static AISMultiLanguage instance;
	public String language = "en";

	public static AISMultiLanguage getInstance(Context context) {
		if (instance == null)
			instance = new AISMultiLanguage();
		return instance;
	}

	public String getStorageRationaleMessage() {
		for (String[] row : STORAGE_RATIONALE) {
			// The match ignores case, so "FR" finds the French row. An unknown code such as "xx"
			// falls through to the English text in row 0.
			if (row[0].equalsIgnoreCase(language))
				return row[1];
		}
		return STORAGE_RATIONALE[0][1];
	}
}
