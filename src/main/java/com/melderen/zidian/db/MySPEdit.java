/*
 * Wraps the SharedPreferences file MySharedPreferencesEdit in a lazily created singleton with
 * typed getter and setter pairs. Each getter supplies its own default when the key is absent, and
 * each setter writes through one shared Editor and commits synchronously.
 */
package com.melderen.zidian.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {
	private static MySPEdit instance;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;

	public static MySPEdit getInstance(Context context) {
		// Only the first call's context is used; later calls return the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new MySPEdit(context);
		}
		return instance;
	}

	private MySPEdit(Context context) {
		sPreferences = context.getSharedPreferences("MySharedPreferencesEdit", Context.MODE_PRIVATE);
		// One Editor serves every setter; commit writes to disk on the calling thread and returns
		// success, a result the setters drop.
		editor = sPreferences.edit();
	}

	public boolean getIsFirstUse() {
		// True until setIsFirstUse(false) has been stored.
		return sPreferences.getBoolean("IsFirstUse", true);
	}

	public void setIsFirstUse(boolean isFirstUse) {
		editor.putBoolean("IsFirstUse", isFirstUse).commit();
	}

	public boolean getIsDayMode() {
		return sPreferences.getBoolean("IsDayMode", false);
	}

	public void setIsDayMode(boolean isDayMode) {
		editor.putBoolean("IsDayMode", isDayMode).commit();
	}

	public int getFontSize() {
		// Falls back to FONT_MIDDLE (24) when nothing is stored.
		return sPreferences.getInt("FontSize", AppConstants.FONT_MIDDLE);
	}

	public void setFontSize(int fontSize) {
		editor.putInt("FontSize", fontSize).commit();
	}
	
	public boolean getProState() {
		return sPreferences.getBoolean("ProState", false);
	}

	public void setProState(boolean proState) {
		editor.putBoolean("ProState", proState).commit();
	}
	
	public boolean isAppFont() {
		return sPreferences.getBoolean("isAppFont", true);
	}

	public void setIsAppFont(boolean isAppFont) {
		editor.putBoolean("isAppFont", isAppFont).commit();
	}
	
	public boolean getLowSoundHint() {
		return sPreferences.getBoolean("LowSoundHint", true);
	}

	public void setLowSoundHint(boolean isLowSoundHint) {
		editor.putBoolean("LowSoundHint", isLowSoundHint).commit();
	}
	
	public int getAnimDuratuon() {
		// The key is spelled AnimDuratuon; changing its spelling would orphan stored values. The
		// default is SPEED_FAST (500).
		return sPreferences.getInt("AnimDuratuon", AppConstants.SPEED_FAST);
	}

	public void setAnimDuratuon(int animDuration) {
		editor.putInt("AnimDuratuon", animDuration).commit();
	}
	
	public boolean getMannulUpdateDBVersion() {
		// Defaults to true when the key was never written.
		return sPreferences.getBoolean("MannulUpdateDBVersion", true);
	}

	public void setMannulUpdateDBVersion(boolean mannulUpdateDBVersion) {
		editor.putBoolean("MannulUpdateDBVersion", mannulUpdateDBVersion).commit();
	}
}
