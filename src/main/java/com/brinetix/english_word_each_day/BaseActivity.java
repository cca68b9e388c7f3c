package com.brinetix.english_word_each_day;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Common base of the app's screens: the action bar title, the banner ad, and an interstitial ad
 * on Back (as the app closes when this screen is the last one).
 */
public class BaseActivity extends AppCompatActivity {

    protected void initActionBar(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected void initAdView(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AppConsts.DEVICE_MORAD_NOTE_5)
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        InterstitialAdService.get().showAdd(isTaskRoot() ? AppConsts.AD_APP_CLOSE_PROBABILITY
                : AppConsts.AD_BACK_PRESSED_PROBABILITY);
        super.onBackPressed();
    }
}
