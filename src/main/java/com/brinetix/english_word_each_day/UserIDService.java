/*
 * Fetches the device advertising ID on a background AsyncTask that starts when the singleton is
 * first created, and stores it on completion. Until that task finishes, and for good if Play
 * services fail, getUserID returns null.
 */
package com.brinetix.english_word_each_day;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class UserIDService {
    private static final String LOG_TAG = UserIDService.class.getSimpleName();

    private static UserIDService instance = null;
    /**
     * Written only by onPostExecute, which AsyncTask runs on the main thread.
     */
    private String mUserID = null;

    private UserIDService() {
        prepareUserID();
    }

    public static UserIDService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized UserIDService getSync() {
        if (instance == null) {
            instance = new UserIDService();
        }
        return instance;
    }

    /**
     * Does not wait for the fetch, so callers early on may see null and must handle it.
     */
    public String getUserID() {
        return mUserID;
    }

    private void prepareUserID() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Each Play services failure is logged and leaves idInfo null. The later
                // null-pointer catch turns that into a null ID.
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.getContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e(LOG_TAG, e.getMessage());
                } catch (GooglePlayServicesRepairableException | IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
                String id = null;
                try {
                    id = idInfo.getId();
                } catch (NullPointerException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
                return id;
            }

            @Override
            protected void onPostExecute(String id) {
                mUserID = id;
            }

        };
        task.execute();
    }
}
