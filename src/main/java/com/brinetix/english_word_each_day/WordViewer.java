/*
 * Shows one word in a vertical compound view: the word, its meanings on one line, up to two
 * example sentences with the word highlighted, speak buttons and a favorite toggle. Each
 * constructor inflates the word_viewer layout into this view. onFinishInflate then looks up the
 * child views and wires their click listeners, so the show and reset methods work only after that
 * lookup. showWord and reset clear the meaning and hide the favorite button. showTranslatedWord
 * stores the word in currentWord and shows the button, whose clicks add or remove that stored word
 * through the favorites service. setExamplesText fills the example rows on its own.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import java.util.List;

import brinetix.wordeachday.R;

public class WordViewer extends LinearLayout {
    private final String LOG_TAG = WordViewer.class.getSimpleName();

    private LinearLayout examplesLinearLayout;

    private LinearLayout example1LinearLayout;
    private TextView example1TextView;
    private TextView example1MeaningTextView;
    private TextView example1SourceLangTextView;
    private ImageButton speakExample1ImageButton;

    private LinearLayout example2LinearLayout;
    private TextView example2TextView;
    private TextView example2MeaningTextView;
    private TextView example2SourceLangTextView;
    private ImageButton speakExample2ImageButton;

    private TextView noExamplesTextView;

    private TextView sourceLangTextView;
    private TextView wordTextView;
    private TextView meaningTextView;

    private ImageButton speakWordImageButton;
    private ImageButton favoriteImageButton;

    private FavoriteWordsService favoriteService;
    private Context context;
    private SettingsService settingsService;

    /**
     * The word the favorite button acts on. Only showTranslatedWord sets it; reset and showWord
     * leave it in place while hiding the button.
     */
    private TranslatedWord currentWord = null;

    public WordViewer(Context context) {
        super(context);
        initialize(context);
    }

    public WordViewer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WordViewer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void resetContent() {
    }

    private void hideFavoriteIcon() {
        favoriteImageButton.setVisibility(GONE);
    }

    private void showFavoriteIcon() {
        favoriteImageButton.setVisibility(VISIBLE);
    }

    /**
     * Hiding the button here, as in showWord, keeps its click listener out of reach until
     * showTranslatedWord has set a current word again.
     */
    public void reset() {
        hideFavoriteIcon();
        wordTextView.setText("");
        meaningTextView.setText("");
        setFavoriteIconOn(false);
    }

    public void showWord(Word word) {
        hideFavoriteIcon();
        wordTextView.setText(word.getText());
        meaningTextView.setText("");
        setFavoriteIconOn(false);
    }

    public void showTranslatedWord(TranslatedWord translatedWord) {
        currentWord = translatedWord;
        wordTextView.setText(translatedWord.getWord().getText());
        // With no meanings the no_meaning string is shown. Otherwise meanings are joined with " ;
        // ", so ["casa", "hogar"] shows as "casa ; hogar".
        if (translatedWord.getMeanings().size() == 0) {
            meaningTextView.setText(getResources().getString(R.string.no_meaning));
        } else {
            meaningTextView.setText(TextUtils.join(" ; ", translatedWord.getMeanings()));
        }
        showFavoriteIcon();
        // Must follow the currentWord assignment above, because the favorite lookup reads
        // currentWord.
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        // The icon state is read back from the favorites service on each call rather than kept in
        // a local flag, so after each add or remove the icon matches what the service reports.
        if (favoriteService.isFavoriteWord(currentWord)) {
            setFavoriteIconOn(true);
        } else {
            setFavoriteIconOn(false);
        }
    }

    private void initialize(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        // Both services are fetched before inflation because initViews reads settingsService when
        // it sets the language labels, and initViews runs later from onFinishInflate.
        settingsService = SettingsService.get();
        favoriteService = FavoriteWordsService.get();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        inflater.inflate(R.layout.word_viewer, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when this view is itself inflated from XML, after its children exist. Every
        // view field is assigned here.
        initViews();
    }

    private void initViews() {
        wordTextView = findViewById(R.id.textview_word);
        meaningTextView = findViewById(R.id.textview_meaning);
        // The language labels show the source locale's language name in the device's default
        // language, e.g. English for an en locale on an English device.
        sourceLangTextView = findViewById(R.id.textview_source_lang);
        // Set translation source language
        sourceLangTextView.setText(settingsService.sourceLocale.getDisplayLanguage());

        speakWordImageButton = findViewById(R.id.imagebutton_speak_word);
        speakOnClick(speakWordImageButton, wordTextView);

        favoriteImageButton = findViewById(R.id.imagebutton_favorite);
        // The toggle decides from the service's current answer, so two taps add and then remove
        // the same word.
        favoriteImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update Db
                if (favoriteService.isFavoriteWord(currentWord)) {
                    favoriteService.removeWord(currentWord);
                } else {
                    favoriteService.addWord(currentWord);
                }
                // Update UI
                updateFavoriteIcon();
            }
        });

        noExamplesTextView = findViewById(R.id.textview_no_examples);
        examplesLinearLayout = findViewById(R.id.linearlayout_examples);

        example1LinearLayout = findViewById(R.id.linearlayout_example1);
        example1TextView = findViewById(R.id.textview_example1);
        example1MeaningTextView = findViewById(R.id.textview_example1_meaning);
        example1SourceLangTextView = findViewById(R.id.textview_example1_source_lang);
        example1SourceLangTextView.setText(settingsService.sourceLocale.getDisplayLanguage());
        speakExample1ImageButton = findViewById(R.id.imagebutton_speak_example1);
        speakOnClick(speakExample1ImageButton, example1TextView);

        example2LinearLayout = findViewById(R.id.linearlayout_example2);
        example2TextView = findViewById(R.id.textview_example2);
        example2MeaningTextView = findViewById(R.id.textview_example2_meaning);
        example2SourceLangTextView = findViewById(R.id.textview_example2_source_lang);
        example2SourceLangTextView.setText(settingsService.sourceLocale.getDisplayLanguage());
        speakExample2ImageButton = findViewById(R.id.imagebutton_speak_example2);
        speakOnClick(speakExample2ImageButton, example2TextView);
    }

    private void speakOnClick(ImageButton speakButton, final TextView textView) {
        speakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the button speaks whatever the view shows
                // then. toString on text built by Html.fromHtml drops the markup, so only the
                // words are spoken.
                TextToSpeechService.get().speak(textView.getText().toString());
            }
        });
    }

    private void setFavoriteIconOn(boolean on) {
        // Loads the on icon first and swaps in the off icon when on is false. The drawable is set
        // as the button's background, not its image.
        Drawable favoriteIcon = ContextCompat.getDrawable(context, R.drawable.favorite_on);
        if (!on) {
            favoriteIcon = ContextCompat.getDrawable(context, R.drawable.favorite_off);
        }
        favoriteImageButton.setBackground(favoriteIcon);
    }


    private void hideExamples() {
        examplesLinearLayout.setVisibility(View.GONE);
    }

    private void showFirstExampleOnly() {
        example2LinearLayout.setVisibility(View.GONE);
        examplesLinearLayout.setVisibility(View.VISIBLE);
    }

    private void showBothExamples() {
        example2LinearLayout.setVisibility(View.VISIBLE);
        examplesLinearLayout.setVisibility(View.VISIBLE);
    }

    public void setExamplesText(TranslatedWord translatedWord, List<TranslatedWord.Phrase> examplesList) {
        // The whole examples block is hidden first and shown again only when at least one phrase
        // exists, so with an empty list only the not-found text stays visible.
        hideExamples();

        // Only the first two phrases are used; a list of three fills rows one and two and drops
        // the third.
        if (examplesList.size() == 0) {
            showExamplesNotFound(true);
        } else {
            showExamplesNotFound(false);
            if (examplesList.size() > 0) {
                String highlightedExample = highlightWord(examplesList.get(0).getText(), translatedWord.getWord().getText());
                Log.d(LOG_TAG, "Highlighted example: " + highlightedExample);
                example1TextView.setText(Html.fromHtml(highlightedExample));
                String translation = examplesList.get(0).getTranslation();
                // A phrase without a translation shows the no_translation string instead.
                if (translation == null) {
                    translation = getResources().getString(R.string.no_translation);
                }
                example1MeaningTextView.setText(translation);
            }
            if (examplesList.size() > 1) {
                String highlightedExample = highlightWord(examplesList.get(1).getText(), translatedWord.getWord().getText());
                example2TextView.setText(Html.fromHtml(highlightedExample));
                String translation = examplesList.get(1).getTranslation();
                if (translation == null) {
                    translation = getResources().getString(R.string.no_translation);
                }
                example2MeaningTextView.setText(translation);
                showBothExamples();
            } else {
                // With exactly one phrase the second row is hidden, keeping any text left from an
                // earlier word out of sight.
                showFirstExampleOnly();
            }
        }
    }

    private void showExamplesNotFound(boolean show) {
        if (show) {
            noExamplesTextView.setVisibility(View.VISIBLE);
        } else {
            noExamplesTextView.setVisibility(View.GONE);
        }
    }

    // Wraps every token containing the word (lower-case or capitalized) in bold orange HTML
    private String highlightWord(String example, String word) {
        String highlightedExample = example.replaceAll("(\\S*" + word + "\\S*)",
                "<b><font color=\"#" +  Integer.toHexString(ContextCompat.getColor(context, R.color.appOrange) & 0x00ffffff) + "\">$1</font></b>");
        // The word must be non-empty, since substring(0, 1) throws on an empty string.
        String capitalizedWord = word.substring(0, 1).toUpperCase() + word.substring(1);
        // A word that capitalizing leaves as it is was wrapped already.
        if (!capitalizedWord.equals(word)) {
            highlightedExample = highlightedExample.replaceAll("(\\S*" + capitalizedWord + "\\S*)",
                    "<b><font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.appOrange) & 0x00ffffff) + "\">$1</font></b>");
        }
        return highlightedExample;
    }
}
