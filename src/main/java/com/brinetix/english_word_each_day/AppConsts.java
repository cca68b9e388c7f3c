/*
 * Holds the app-wide tuning numbers and identifiers that the other classes read: length and count
 * limits for meanings and examples, quiz size, ad show chances, starting and bought credit
 * amounts, and ad and billing identifiers.
 */
package com.brinetix.english_word_each_day;

public class AppConsts {
    /**
     * Meaning lengths are inclusive character bounds, so BestMeaningFinder keeps meanings of 2 to
     * 15 characters; it also caps the results at two meanings and two examples.
     */
    public static final int MIN_MEANING_LENGTH = 2;
    public static final int MAX_MEANING_LENGTH = 15;
    public static final int MIN_EXAMPLE_LENGTH = 20;
    public static final int MAX_EXAMPLE_LENGTH = 150;
    public static final int MAX_MEANINGS = 2;
    public static final int MAX_EXAMPLES = 2;

    // Quiz consts
    public static final int QUIZ_NUM_OF_QUESTIONS = 10;

    // Ads consts
    public static final int ADS_FOR_CREDIT = 2;
    /**
     * Ad chances are percentages passed to InterstitialAdService.showAdd, which clamps them to
     * 0..100 before use.
     */
    public static final int AD_APP_CLOSE_PROBABILITY = 80;
    public static final int AD_BACK_PRESSED_PROBABILITY = 20;
    public static final int AD_PHRASEBOOK_NAVIGATION_PROBABILITY = 20;
    public static final int AD_PHRASEBOOK_OPEN_PROBABILITY = 40;
    public static final int AD_NEW_WORD_PROBABILITY = 20;

    // Device consts
    public static final String DEVICE_MORAD_NOTE_5 = "YOUR_TEST_DEVICE_ID";

    // Credits consts
    public static final int INITIAL_CREDITS = 5;
    public static final int CREDITS_IN_PACKAGE = 20;

    // Ad consts
    public static final String TEST_UNIT_ID = "YOUR_TEST_UNIT_ID";
    public static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
    public static final String REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_VIDEO_UNIT_ID";
    public static final String REWARDED_VIDEO_TEST_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    // In App Billing consts
    public static final String APPLICATION_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";
}
