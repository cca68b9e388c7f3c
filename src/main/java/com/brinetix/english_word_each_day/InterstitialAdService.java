/*
 * Manages one shared interstitial ad: it keeps an ad loading in the background and shows it on
 * request, limited by a random chance and a minimum gap between shows. The single instance is
 * created on the first get(), which sets the unit id, attaches the listener and starts the first
 * load. The listener starts a new load after a failed load or a closed ad, so another ad is being
 * prepared for the next showAdd call.
 */
package com.brinetix.english_word_each_day;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class InterstitialAdService {
    private static final String LOG_TAG = InterstitialAdService.class.getSimpleName();
    private static InterstitialAdService instance;
    private InterstitialAd mInterstitialAd;
    /**
     * Starting at 0 means the first showAdd call always passes the time check.
     */
    private long mLastAdTime = 0;
    private long mInterval = 40 * 1000; // minimum interval between ad shows.

    private InterstitialAdService() {
        // Initialize interstitial ad
        mInterstitialAd = new InterstitialAd(App.getContext());
        mInterstitialAd.setAdUnitId(AppConsts.INTERSTITIAL_UNIT_ID);
        initAddListener();
        loadNewAdd();
    }

    public static InterstitialAdService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized InterstitialAdService getSync() {
        if (instance == null) {
            instance = new InterstitialAdService();
        }
        return instance;
    }

    private void loadNewAdd() {
        // No request is made while an ad is already loaded, so a loaded ad is never replaced.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest interstitialAdRequest = new AdRequest.Builder()
                    .addTestDevice(AppConsts.DEVICE_MORAD_NOTE_5)
                    .build();
            mInterstitialAd.loadAd(interstitialAdRequest);
        }
    }

    private void initAddListener() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(LOG_TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(LOG_TAG, "onAdFailedToLoad");
                loadNewAdd();
            }

            @Override
            public void onAdOpened() {
                Log.i(LOG_TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(LOG_TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i(LOG_TAG, "onAdClosed");
                loadNewAdd();
            }
        });
    }

    /**
     * Checks the time elapsed since the last shown ad.
     * If the time exceeds a preset time interval,
     * generate a random probability, if the probability is below the predefined probability,
     * show the loaded ad.
     * @param probability Probability of showing the ad.
     * @return true if an ad was shown.
     */
    public boolean showAdd(int probability) {
        // Clamping keeps the chance within 0..100, so showAdd(150) behaves like showAdd(100).
        if (probability > 100) {
            probability = 100;
        }
        if (probability < 0) {
            probability = 0;
        }
        if (shouldShowAdd(probability)) {
            if (mInterstitialAd.isLoaded()) {
                Log.d(LOG_TAG, "Ad loaded... Showing it...");
                mInterstitialAd.show();
                // The gap is measured from the last ad actually shown; calls that are refused or
                // find no loaded ad leave it unchanged.
                mLastAdTime = System.currentTimeMillis();
                return true;
            } else {
                Log.d(LOG_TAG, "The interstitial wasn't loaded yet.");
                return false;
            }
        }
        return false;
    }

    private boolean shouldShowAdd(int probability) {
        boolean shouldShow = false;
        long timeElapsed = System.currentTimeMillis() - mLastAdTime;
        // With the default 40000 ms interval, after an ad shown at time t no ad is considered
        // before t + 40000.
        if (timeElapsed >= mInterval) {
            Random r = new Random();
            // nextInt(99) + 1 yields 1 to 99, so a probability of 20 passes for 20 of the 99
            // values, 100 always passes and 0 never does.
            int result = r.nextInt(100 - 1) + 1;
            if (result <= probability) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * The value is in milliseconds and applies from the next check.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }
}
