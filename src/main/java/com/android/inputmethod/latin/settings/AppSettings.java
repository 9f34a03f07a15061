/*
 * Gates a "full" mode on two conditions: the stored boolean preference "pref_test_full" must be
 * true, and the clock must still be before a fixed cutoff. isFull needs both conditions, while
 * getFullFinish returns the cutoff when the preference is on and -1 otherwise.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.GregorianCalendar;

public class AppSettings {

	  /**
	   * Computed once at class load in the device's default time zone, so the cutoff instant
	   * depends on that zone.
	   */
	  public static final long FULL_FINISH_TIME = 
	  		(new GregorianCalendar(2015, 5, 2)).getTimeInMillis();
	  
    public static long getFullFinish(Context ctx) {
    	
    	
    	SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ctx);
    	if (!sp.getBoolean("pref_test_full", false ))
    		return -1;
    	return FULL_FINISH_TIME;
    }
    
    public static boolean isFullPossible() {
    	long cur = System.currentTimeMillis();
    	if (cur<FULL_FINISH_TIME) return true;
    	return false;
    }
        
    public static boolean isFull(Context ctx) {
    	SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ctx);
    	if (!sp.getBoolean("pref_test_full", false )) return false;
    	if (isFullPossible())
    		return true;
    	return false;
    }

}
