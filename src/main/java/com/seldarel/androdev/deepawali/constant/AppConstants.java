/*
 * Gathers values shared across the app: accepted image file extensions, an album name, a
 * preference-key prefix, grid layout numbers and store URIs used to share or open the app's store
 * pages.
 */
package com.seldarel.androdev.deepawali.constant;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
    /**
     * Lowercase only, so a case-sensitive contains check rejects "JPG"; the list from
     * Arrays.asList has a fixed size, so add or remove throws.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final String PHOTO_ALBUM = "byteroadsdiwali";
    public static final String EULA_PREFIX = "eula_";

    /**
     * Column count and padding for an image grid; the padding unit is left to the code that
     * applies it.
     */
    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 10;

    /**
     * Unlike the values above, these four store URIs are not final, so any code can reassign them
     * at run time.
     */
    public static String SAMSUNG_APPS_URI = "http://www.samsungapps.com/appquery/appDetail.as?appId=com.seldarel.androdev.deepawali";
    public static String SELLER_PAGE_SAMSUNG_APP_STORE = "samsungapps://SellerDetail/com.seldarel.androdev.deepawali";


    public static String GOOGLE_PLAY_DEEWALI_SHARE_URI = "http://play.google.com/store/apps/details?id=com.seldarel.androdev.deepawali";
    public static String GOOGLE_PLAY_DEVELOPER_URI = "market://search?q=pub:seldarel";


}
