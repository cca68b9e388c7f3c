/*
 * Shows the saved favorite words in a list, each row pairing a word with its meanings, and opens
 * MainActivity for a tapped word. Rows are built from FavoriteWordsService's list and rebuilt on
 * every resume. A tap looks up the same list by row position, and an interstitial ad may be shown
 * before navigating.
 */
package com.brinetix.english_word_each_day;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brinetix.wordeachday.R;

public class FavoriteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String LOG_TAG = FavoriteListActivity.class.getSimpleName();
    private ListView favoritesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        // Config action bar
        initActionBar(getResources().getString(R.string.menu_phrasebook));

        // Config ad view
        initAdView(findViewById(R.id.adView));

        // Config list view
        favoritesListView = findViewById(R.id.listview_favorites);
        TextView emptyTextView = findViewById(R.id.textview_empty_favorites);
        // The ListView shows this text view by itself whenever the adapter has no rows.
        favoritesListView.setEmptyView(emptyTextView);
        favoritesListView.setOnItemClickListener(this);
        favoritesListView.setAdapter(createAdapter());
    }

    private SimpleAdapter createAdapter() {
        List<TranslatedWord> favoriteWords = FavoriteWordsService.get().getFavoriteWords();
        List<Map<String, String>> favoriteWordsMaps = new ArrayList<>();

        for (TranslatedWord word : favoriteWords) {
            Map<String, String> wordMap = new HashMap<>();
            wordMap.put("word", word.getWord().getText());
            // Meanings are joined with "; ", so a word with meanings house and home shows "house;
            // home".
            wordMap.put("meanings", TextUtils.join("; ", word.getMeanings()));
            favoriteWordsMaps.add(wordMap);
        }

        // The keys are matched in order to the two TextView ids, so "word" fills
        // textview_favorite_word and "meanings" fills textview_favorite_meanings.
        String[] from = new String[] {"word", "meanings"};
        return new SimpleAdapter(this, favoriteWordsMaps,
                R.layout.favorite_row,
                from,
                new int[]{R.id.textview_favorite_word, R.id.textview_favorite_meanings});
    }

    @Override
    protected void onPostResume() {
        // A fresh adapter is built here so the list reflects changes made to the favorites while
        // this activity was not visible.
        favoritesListView.setAdapter(createAdapter());
        // Check if there are any changes in the dataset...
        favoritesListView.deferNotifyDataSetChanged();
        super.onPostResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(LOG_TAG, "Item was clicked");
        // Uses the 20 percent phrasebook-navigation chance, still subject to the ad service's
        // interval and loaded checks.
        InterstitialAdService.get().showAdd(AppConsts.AD_PHRASEBOOK_NAVIGATION_PROBABILITY);
        // Get the word string and send it to main activity.
        String wordText = FavoriteWordsService.get().getFavoriteWords().get(position).getWord().getText();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Word", wordText);
        startActivity(intent);
    }
}
