/*
 * Stores per-device settings in a private SharedPreferences file: the aarti text size, the current
 * aarti index, an English/Hindi flag and a background on/off flag. Each change reads the current
 * value, computes the new one, writes it through the shared editor and commits at once, so the
 * next read from any instance sees it. The aarti texts come from resources when the object is
 * built, so the locale active at construction decides their language. The background image is
 * chosen by the same stored aarti index.
 */
package com.seldarel.androdev.deepawali.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.ScrollView;

import com.seldarel.androdev.deepawali.R;

public class SessionManager {
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "DeewaliPref";

    // All Shared Preferences Keys
    public static final String KEY_AARTI_TEXT_SIZE = "aartitextsize";
    public static final String KEY_AARTI_POSITION = "aartiposition";
    private static final String KEY_LANGUAGE_FLAG = "langflag";
    /**
     * A missing background flag is treated as true, meaning shown, by every reader in this class.
     */
    private static final String KEY_BACKGROUND_CHECK = "backgroundflag";

    //Default values of shared preferences for aarti
    public static final int DEFAULT_AARTI_TEXT_SIZE = 30;
    public static final int DEFAULT_AARTI_POSITION = 0;

    //Size attributes for aarti text
    public static final int MIN_AARTI_TEXT_SIZE = 18;
    public static final int MAX_AARTI_TEXT_SIZE = 60;
    /**
     * The same step is used in both directions: from the default 30, four decreases reach the
     * minimum 18 and ten increases reach the maximum 60.
     */
    public static final int REDUCE_BY_AARTI_TEXT_SIZE = 3;

    //Default language
    private static final Boolean DEFAULT_ENGLISH_LANGUAGE = true;
    int numberOfAartis,minTextSize;
    String[] aartiArray, aartiArrayHindi;

    // Constructor
    public SessionManager(Context context, Resources res) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        // Read once here, so the array keeps the language of the resources passed in even if the
        // locale changes later.
        aartiArray = res.getStringArray(R.array.aarti_text);
        // Holds the last valid index, not the count: for 4 texts it is 3.
        numberOfAartis = aartiArray.length - 1;
    }

    /**AARTI TEXT SIZE FUNCTION**/

    private int getAartiTextSize(){
        return pref.getInt(KEY_AARTI_TEXT_SIZE, DEFAULT_AARTI_TEXT_SIZE);
    }

    public int decreaseAartiTextSize(){
        return changeAartiTextSize(-1);
    }

    public int increaseAartiTextSize(){
       return changeAartiTextSize(1);
    }

    private int changeAartiTextSize(int step){
        int newSize = getAartiTextSize();
        // From 30, an increase gives 33 and a decrease 27; at 60 an increase computes 63 and is
        // clamped back to 60, and at 18 a decrease computes 15 and becomes 18.
        newSize = newSize+step*REDUCE_BY_AARTI_TEXT_SIZE;
        newSize = (newSize>MAX_AARTI_TEXT_SIZE)? MAX_AARTI_TEXT_SIZE:newSize;
        newSize = (newSize<MIN_AARTI_TEXT_SIZE)?MIN_AARTI_TEXT_SIZE:newSize;
        editor.putInt(KEY_AARTI_TEXT_SIZE, newSize);
        // commit writes synchronously before the new size is returned; its success result is
        // ignored.
        editor.commit();
        return newSize;
    }

    /**AARTI TEXT FUNCTION**/

    private int getAartiPosition(){
        return pref.getInt(KEY_AARTI_POSITION, DEFAULT_AARTI_POSITION);
    }

    /**
     * Left moves the index up by one and Right moves it down, each wrapping around the ends.
     */
    public String getLeftAartiText(){
        return changeAartiText(1);
    }

    public String getCurrentAartiText(){
        return this.getAartiArray()[getAartiPosition()];
    }

    public String getRightAartiText(){
        return changeAartiText(-1);
    }

    private String changeAartiText(int step){
        int newPos = getAartiPosition();
        newPos = newPos+step;
        // With 4 texts (last index 3): from 3, adding 1 gives 4, which wraps to 0; from 0,
        // subtracting 1 gives -1, which wraps to 3.
        newPos = (newPos>numberOfAartis)? 0:newPos;
        newPos = (newPos<0)?numberOfAartis:newPos;
        editor.putInt(KEY_AARTI_POSITION, newPos);
        editor.commit();
        return this.getAartiArray()[newPos];
    }

    /**LANGUAGE FUNCTION**/

    public boolean toggleLanguage(){
        // A missing flag counts as English; the return value is the new flag, so true means
        // English is now selected.
        Boolean flag = pref.getBoolean(KEY_LANGUAGE_FLAG, DEFAULT_ENGLISH_LANGUAGE);
        editor.putBoolean(KEY_LANGUAGE_FLAG, !flag);
        editor.commit();
        return !flag;


    }

    public boolean checkLanguageEnglish() {
        return pref.getBoolean(KEY_LANGUAGE_FLAG, DEFAULT_ENGLISH_LANGUAGE);
    }

    private String[] getAartiArray() {
        return aartiArray;
    }


    /**
     * Gives the same result as getCurrentAartiText.
     */
    public String getAartiText(){
        return this.getAartiArray()[getAartiPosition()];
    }

    /**BACKGROUND FUNCTION**/

    public void toggleBackground(){
        Boolean flag = pref.getBoolean(KEY_BACKGROUND_CHECK, true);
        editor.putBoolean(KEY_BACKGROUND_CHECK,!flag);
        editor.commit();
    }

    /**
     * Indexed by the stored aarti position, so it needs at least as many entries as aartiArray;
     * position 1 picks laxmi.
     */
    int [] images = {
            R.drawable.ganesh,
            R.drawable.laxmi,
            R.drawable.vishnu,
            R.drawable.raam
    };

    public Integer getBackGroundImage(){
        // Returns 0 when the flag is off, and setBackgroundResource(0) then removes the
        // background.
        return (pref.getBoolean(KEY_BACKGROUND_CHECK,true)) ? images[getAartiPosition()] : 0;
    }

    public void setBackground(ScrollView view){
        int background = getBackGroundImage();
        view.setBackgroundResource(background);
    }


    public void setVidhiBackground(ScrollView view){
        // Uses the plain background whatever the aarti position, and again 0 to remove it when the
        // flag is off.
        int background = ((pref.getBoolean(KEY_BACKGROUND_CHECK, true))? R.drawable.background:0);
        view.setBackgroundResource(background);
    }



}
