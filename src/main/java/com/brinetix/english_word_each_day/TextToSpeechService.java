package com.brinetix.english_word_each_day;

import android.annotation.TargetApi;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;

/**
 * Process-wide singleton. Each speak call releases the previous engine, builds a new one and
 * speaks only once its asynchronous init succeeds.
 */
class TextToSpeechService {

    private final String LOG_TAG = TextToSpeechService.class.getSimpleName();

    private static TextToSpeechService instance;
    private TextToSpeech tts = null;

    private TextToSpeechService() {
    }

    public static TextToSpeechService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized TextToSpeechService getSync() {
        if (instance == null) {
            instance = new TextToSpeechService();
        }
        return instance;
    }

    public void speak(final String text) {
        Log.d(LOG_TAG, "Initializing text to speech");
        shutDown();

        final TextToSpeech[] engine = new TextToSpeech[1];
        tts = engine[0] = new TextToSpeech(App.getContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // The init of an engine that a later speak call replaced is ignored.
                if (engine[0] != tts) {
                    return;
                }

                if (status == TextToSpeech.SUCCESS) {
                    Log.d(LOG_TAG, "Initializing tts succeeded");
                    // Speaks in the source language. Missing data or an unsupported language
                    // releases and drops the engine.
                    int result = tts.setLanguage(SettingsService.get().sourceLocale);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        shutDown();
                        tts = null;
                        Log.e("error", "This Language is not supported");
                    } else {
                        if (text != null) {
                            // The Bundle and utterance-id overload exists from API 21. Older
                            // devices need the deprecated HashMap form.
                            if (Build.VERSION.SDK_INT >= 21) {
                                ttsGreater21(text);
                            } else {
                                ttsUnder20(text);
                            }
                        }
                    }

                } else {
                    shutDown();
                    tts = null;
                    Log.e("error", "TTS Initilization Failed!");
                }

            }
        });
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(21)
    private void ttsGreater21(String text) {
        // The id comes from this singleton's hash, so every utterance shares it.
        String utteranceId = this.hashCode() + "";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Stops and releases only the engine from the latest speak call. A failed init has released
     * it already.
     */
    public void shutDown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            Log.d(LOG_TAG, "TTS Destroyed");
        }
    }
}
