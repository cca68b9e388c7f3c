/*
 * Custom LinearLayout that displays a Question's text and its choices as a tappable list and
 * forwards each tap to a listener supplied by the caller. Every constructor inflates question_view
 * into this layout, while the child views are looked up in onFinishInflate. showQuestion and
 * setEnabled rely on those lookups having run.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import brinetix.wordeachday.R;

public class QuestionView extends LinearLayout {
    private static final String LOG_TAG = QuestionView.class.getSimpleName();
    private TextView mQuestionTextView;
    private ListView mChoicesListView;
    private Context mContext;

    public QuestionView(Context context) {
        super(context);
        initialize(context);
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs when this view is itself inflated from XML; a QuestionView created
        // with new never sets the two child fields.
        initViews();
    }

    private void initViews() {
        mQuestionTextView = findViewById(R.id.textview_quiz_question);
        mChoicesListView = findViewById(R.id.listview_choices);
    }

    private void initialize(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches question_view's views as children of this
        // layout.
        inflater.inflate(R.layout.question_view, this);
    }

    public void showQuestion(final Question question, final OnChoiceClickedListener listener) {
        mQuestionTextView.setText("");
        mQuestionTextView.setText(question.getText());

        String[] choicesArray = question.getChoices().toArray(new String[question.getChoices().size()]);
        Log.d(LOG_TAG, "Choices array size: " + choicesArray.length);
        Log.d(LOG_TAG, choicesArray.toString());
        Log.d(LOG_TAG, choicesArray[0]);

        // Rows use choice_row, and each choice string is placed in that row's textview_choice.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.choice_row,
                R.id.textview_choice, choicesArray);
        mChoicesListView.setAdapter(adapter);

        // Each call replaces the previous listener, so taps always report the question shown most
        // recently.
        mChoicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast requires choice_row's root view to be a TextView.
                TextView choiceTextView = (TextView) view;
                listener.onClick(question, adapter.getItem(i), choiceTextView);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The list is toggled explicitly so that disabling this view also blocks further choice
        // taps.
        mChoicesListView.setEnabled(enabled);
    }

    public interface OnChoiceClickedListener {
        void onClick(Question question, String choice, TextView choiceTextView);
    }
}
