/*
 * Translates a word by checking the Firebase cache first and calling the Glosbe translation API
 * only when no entry exists. The HTTP response goes to BestMeaningAsyncTask, which picks the
 * meanings, calls the callback and writes the result back to Firebase, so later lookups can come
 * from the cache. A failed Firebase read or failed HTTP request reports NO_CONNECTION with an
 * empty word.
 */
package com.brinetix.english_word_each_day.translate;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.brinetix.english_word_each_day.FirebaseDBService;
import com.brinetix.english_word_each_day.SettingsService;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class GlosbeTranslator implements ITranslator {
    private final String URL_PATH = "glosbe.com";
    private final String LOG_TAG = GlosbeTranslator.class.getSimpleName();

    private static Set<String> trustedAuthors = new HashSet<>();
    private static Set<String> offensiveWords = new HashSet<>();

    static {
        initTrustedAuthors();
        initOffensiveWords();
    }

    private static void initOffensiveWords() {
        offensiveWords.add("fuck");
    }

    private static void initTrustedAuthors() {
    }

    RequestQueue requestQueue;
    private Context context;
    private SettingsService settingsService;

    public GlosbeTranslator(Context context) {
        this.context = context;
        // Each instance creates its own Volley queue. Volley delivers responses on the main
        // thread, where BestMeaningAsyncTask is then started.
        requestQueue = Volley.newRequestQueue(context);

        settingsService = SettingsService.get();
    }

    @Override
    public void translate(final Word word, final Locale targetLocale, final TranslationDoneCallback callback) {
        FirebaseDBService.get().getTranslatedWordReference(word, targetLocale)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {
                            // Not found in firebase
                            Log.d(LOG_TAG, "Didn't find in firebase... Trying Glosbe");
                            // Only a confirmed missing entry falls through to Glosbe. A cancelled
                            // read fails at once without trying the network.
                            translateWithGlosbe(word, targetLocale, callback);
                        } else {
                            TranslatedWordPersistent translatedWordPersistent = dataSnapshot.getValue(TranslatedWordPersistent.class);
                            // Found in firebase
                            Log.d(LOG_TAG, "Found in firebase...");
                            callback.onSuccess(translatedWordPersistent.toTranslatedWord());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(LOG_TAG, "A firebase database error: " + databaseError.getMessage());
                        callback.onFailure(new TranslatedWord(word, targetLocale),
                                TranslationDoneCallback.TranslationError.NO_CONNECTION);
                    }
                });
    }

    private void translateWithGlosbe(final Word word, final Locale targetLocale, final TranslationDoneCallback callback) {
        String url = buildTranslationUrl(word, targetLocale);
        Log.d(LOG_TAG, "url: " + url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A new task is made for each response because an AsyncTask can execute
                        // only once. Parsing then runs off the main thread.
                        BestMeaningAsyncTask meaningAsyncTask = new BestMeaningAsyncTask(word, targetLocale, callback);
                        meaningAsyncTask.execute(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG_TAG, "Request failed: " + error.toString());
                        callback.onFailure(new TranslatedWord(word, targetLocale),
                                TranslationDoneCallback.TranslationError.NO_CONNECTION);
                    }
                });
        requestQueue.add(jsObjRequest);
    }

    private String buildTranslationUrl(Word word, Locale targetLanguage) {
        // Builds an https URL on glosbe.com with path gapi/translate and the query parameters
        // from, dest, format=json, phrase and tm=true. For house from English to Spanish this
        // gives from=en, dest=es and phrase=house. The builder percent-encodes the values, so
        // spaces or accents in the phrase are encoded.
        return new Uri.Builder()
                .scheme("https")
                .authority(URL_PATH)
                .appendPath("gapi")
                .appendPath("translate")
                .appendQueryParameter("from", word.getLocale().getLanguage())
                .appendQueryParameter("dest", targetLanguage.getLanguage())
                .appendQueryParameter("format", "json")
                .appendQueryParameter("phrase", word.getText())
                .appendQueryParameter("tm", "true")
                .build().toString();
    }
}
