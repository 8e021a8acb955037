/*
 * Holds two static tables for the app: a list of remote JPEG image addresses and a list of
 * drawable resource ids. Both are public static final arrays, so other code reads them without an
 * instance, and an entry is identified only by its position.
 */
package com.seldarel.androdev.deepawali.application;

import android.app.Application;

import com.seldarel.androdev.deepawali.R;

/**
 * Declared as the Application subclass but overrides no lifecycle method, so the framework's
 * default behavior applies and the class serves only as a holder for the arrays below.
 */
public class DeepawaliApplication extends Application {

    /**
     * Nineteen remote image addresses; code that keeps a position into this array depends on this
     * exact order.
     */
    public static final String[] imageUrls = {
            "https://fbcdn-sphotos-c-a.akamaihd.net/hphotos-ak-prn1/p206x206/1376313_1428667007352774_252374738_n.jpg",
            "https://fbcdn-sphotos-h-a.akamaihd.net/hphotos-ak-prn2/1380089_1428457824040359_1200528821_n.jpg",
            "https://fbcdn-sphotos-b-a.akamaihd.net/hphotos-ak-frc3/1378114_1428457817373693_116448177_n.jpg",
            "https://fbcdn-sphotos-a-a.akamaihd.net/hphotos-ak-prn2/1382782_1428457864040355_640107197_n.jpg",
            "https://fbcdn-sphotos-d-a.akamaihd.net/hphotos-ak-ash3/1174840_1428457860707022_543772540_n.jpg",
            "https://fbcdn-sphotos-g-a.akamaihd.net/hphotos-ak-ash3/1381361_1428457877373687_1006394088_n.jpg",
            "https://fbcdn-sphotos-c-a.akamaihd.net/hphotos-ak-prn2/1377038_1428457937373681_659853630_n.jpg",
            "https://fbcdn-sphotos-e-a.akamaihd.net/hphotos-ak-frc3/1385899_1428457930707015_1784252434_n.jpg",
            "https://fbcdn-sphotos-f-a.akamaihd.net/hphotos-ak-ash3/1381879_1428457967373678_1402189545_n.jpg",
            "https://fbcdn-sphotos-e-a.akamaihd.net/hphotos-ak-ash3/1381635_1428458037373671_1471889808_n.jpg",
            "https://fbcdn-sphotos-h-a.akamaihd.net/hphotos-ak-frc3/1377246_1429267533959388_186118668_n.jpg",
            "https://fbcdn-sphotos-d-a.akamaihd.net/hphotos-ak-prn2/1392778_1428457960707012_1237803325_n.jpg",
            "https://fbcdn-sphotos-g-a.akamaihd.net/hphotos-ak-prn2/1380425_1428458027373672_1746505392_n.jpg",
            "https://fbcdn-sphotos-a-a.akamaihd.net/hphotos-ak-ash3/1381547_1428458000707008_78674921_n.jpg",
            "https://fbcdn-sphotos-c-a.akamaihd.net/hphotos-ak-ash3/1383064_1428458064040335_1762431231_n.jpg",
            "https://fbcdn-sphotos-b-a.akamaihd.net/hphotos-ak-ash4/1374376_1428458087373666_665860702_n.jpg",
            "https://fbcdn-sphotos-h-a.akamaihd.net/hphotos-ak-prn2/1375709_1428458094040332_557078975_n.jpg",
            "https://fbcdn-sphotos-f-a.akamaihd.net/hphotos-ak-prn2/1375223_1428458137373661_1575967040_n.jpg",
            "https://fbcdn-sphotos-d-a.akamaihd.net/hphotos-ak-ash4/3431_1428458157373659_613060387_n.jpg"
    };

    /**
     * Five drawable ids, with the plain background first and four images after it; the order
     * differs from the images array in SessionManager, so index 1 here is ganesh while index 1
     * there is laxmi, and the two cannot share an index.
     */
    public static final int []wallpapers = {
            R.drawable.background,
            R.drawable.ganesh,
            R.drawable.vishnu,
            R.drawable.laxmi,
            R.drawable.raam

    };
}
