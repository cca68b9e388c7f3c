/*
 * Checks the ad and advertising-id services on a freshly booted device. A probability below 0
 * never shows an ad and one above 100 always does. A shown ad blocks the next one until the
 * interval has passed, and an interval of 0 lifts that block.
 */
package com.brinetix.english_word_each_day;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void interstitialShowsByClampedProbabilityAtMostOncePerInterval() {
        InterstitialAdService ads = InterstitialAdService.get();

        assertFalse(ads.showAdd(-10));
        assertTrue(ads.showAdd(150));
        // Still false at 100, because an ad was just shown and the interval has not passed.
        assertFalse(ads.showAdd(100));
        ads.setInterval(0);
        assertTrue(ads.showAdd(100));
    }

    @Test
    public void advertisingIdIsFilledInTheBackground() {
        UserIDService userIDService = UserIDService.get();
        // The fetch started by get completes here, since boot makes background tasks run inline.
        Device.settle();

        assertNotNull(userIDService.getUserID());
    }
}
