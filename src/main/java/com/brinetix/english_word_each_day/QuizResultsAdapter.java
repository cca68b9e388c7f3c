/*
 * Colours the quiz results list. SimpleAdapter binds each row from the data maps, then getView
 * paints the row's background by whether the question at the same position was answered right.
 * questions and data must share one order and have matching sizes, or a row gets another
 * question's colour or get throws.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import brinetix.wordeachday.R;

/**
 * The quiz results list. Row i shows question i, coloured by whether it was answered right.
 */
public class QuizResultsAdapter extends SimpleAdapter {
    private final List<Question> mQuestions;

    public QuizResultsAdapter(Context context, List<Question> questions, List<? extends Map<String, ?>> data,
                              int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mQuestions = questions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call, recycled rows included, so a reused row never keeps the colour of the
        // question it showed before.
        int color = mQuestions.get(position).isAnsweredCorrectly() ? R.color.correctAnswer : R.color.wrongAnswer;
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
        return view;
    }
}
