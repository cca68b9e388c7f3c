/*
 * Runs one quiz on screen: it checks that enough words are cached, builds the quiz type named by
 * the intent extra, and shows the questions one at a time in a QuestionView. A choice click grades
 * the question, colours the chosen view, shows a random feedback phrase and disables further
 * clicks. After a delay it posts either the next question or the results screen. The warnOnBack
 * flag is shared by the back handler, the exit dialog, the results screen and the error path, and
 * decides whether Back asks for confirmation or simply leaves.
 */
package com.brinetix.english_word_each_day;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import brinetix.wordeachday.R;

public class QuizActivity extends BaseActivity {

    private static final String LOG_TAG = QuizActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before moving on, so the graded choice stays visible for one second.
     */
    private final int TIME_BETWEEN_QUESTIONS = 1000;
    /**
     * Used when the extra is absent.
     */
    private final int DEFAULT_QUIZ_TYPE = QUIZ_SOURCE_TO_TARGET;

    public static final int QUIZ_SOURCE_TO_TARGET = 1;
    public static final int QUIZ_TARGET_TO_SOURCE = 2;

    public static final String EXTRA_QUIZ_TYPE = "QuizType";

    private Quiz quiz;

    private TextView questionNumTextView;
    private QuestionView questionView;
    private TextView indicationPhraseTextView;
    private TextView gradeTextView;

    private ListView resultsListView;

    private LinearLayout quizLinearLayout;
    private LinearLayout quizResultsLinearLayout;

    private Random rnd = new Random();

    /**
     * Overwritten in createQuiz from the extra; it also decides later whether result rows are
     * clickable.
     */
    private int quizType = QUIZ_SOURCE_TO_TARGET;

    /**
     * While true, Back opens a confirmation dialog instead of leaving. It is cleared when results
     * are shown, on error, or after the user confirms.
     */
    private boolean warnOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);
        initActionBar(getResources().getString(R.string.menu_quizzes));
        initAdView(findViewById(R.id.adView));

        // A quiz needs at least as many cached words as it has questions
        int numOfWords = TranslationCacheService.get().getWordsIDs().size();
        if (numOfWords < AppConsts.QUIZ_NUM_OF_QUESTIONS) {
            // Too few words: leaves the activity without building views or a quiz.
            quizError();
        } else {
            initViews();
            createQuiz(getIntent());
            showNextQuestion();
        }
    }

    private QuestionView.OnChoiceClickedListener onChoiceClickListener = new QuestionView.OnChoiceClickedListener() {
        @Override
        public void onClick(Question question, String choice, TextView choiceTextView) {

            // A null choice skips grading and feedback, but the quiz still advances to the next
            // step.
            if (choice != null) {
                question.answer(choice);
                boolean answerCorrect = question.isAnsweredCorrectly();

                choiceTextView.setBackground(ContextCompat.getDrawable(getBaseContext(),
                        getChoiceBackground(answerCorrect)));

                indicationPhraseTextView.setTextColor(getAnswerColor(answerCorrect));
                indicationPhraseTextView.setText(getIndicationPhrase(answerCorrect));
            }

            // Disabled so further clicks cannot answer again during the delay; showNextQuestion
            // enables it again.
            questionView.setEnabled(false);

            // Created on the main thread inside the click callback, so the posted runnables run on
            // the UI thread.
            Handler handler = new Handler();
            // The cursor has not moved yet, so this asks whether the question just answered was
            // the last one.
            if (!quiz.isLastQuestion()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextQuestion();
                    }
                }, TIME_BETWEEN_QUESTIONS);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuizResults();
                    }
                }, TIME_BETWEEN_QUESTIONS);
            }
        }
    };

    private int getAnswerColor(boolean answerCorrect) {
        return answerCorrect ? ContextCompat.getColor(getBaseContext(), R.color.correctAnswer)
                : ContextCompat.getColor(getBaseContext(), R.color.wrongAnswer);
    }

    private int getChoiceBackground(boolean answerCorrect) {
        return answerCorrect ? R.drawable.correct_choice_bg : R.drawable.wrong_choice_bg;
    }

    private void initViews() {
        questionNumTextView = findViewById(R.id.textview_question_num);
        questionView = findViewById(R.id.question_view);
        indicationPhraseTextView = findViewById(R.id.textview_indication_phrase);
        quizLinearLayout = findViewById(R.id.linearlayout_quiz);
        quizResultsLinearLayout = findViewById(R.id.linearlayout_quiz_results);
        resultsListView = findViewById(R.id.listview_quiz_results);
        gradeTextView = findViewById(R.id.textview_grade);
    }

    private void showQuizResults() {
        // Once results are up, Back leaves without the confirmation dialog.
        warnOnBack = false;

        quizLinearLayout.setVisibility(LinearLayout.GONE);
        quizResultsLinearLayout.setVisibility(LinearLayout.VISIBLE);

        gradeTextView.setText(getResources().getString(R.string.your_grade, quiz.getNumOfCorrectAnswers(), quiz.numberOfQuestions()));

        final List<Question> questions = quiz.getQuestions();

        resultsListView.setAdapter(createResultsAdapter(questions));

        // Only for the source-to-target type, rows open MainActivity with the row's question text
        // as the Word extra.
        if (quizType == QUIZ_SOURCE_TO_TARGET) {
            resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    intent.putExtra("Word", questions.get(position).getText());
                    startActivity(intent);
                }
            });
        }
    }

    private ListAdapter createResultsAdapter(List<Question> questions) {
        List<Map<String, String>> questionsResultsMap = new ArrayList<>();
        for (Question question : questions) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("question", question.getText());
            resultMap.put("choice", question.getChosenAnswer());

            // An empty answer cell for correct rows means only wrong rows show the correct answer
            // next to the chosen one.
            if (question.isAnsweredCorrectly())
                resultMap.put("answer", "");
            else
                resultMap.put("answer", question.getCorrectAnswer());

            questionsResultsMap.add(resultMap);
        }

        // from and to pair up by position: the map key at index i is shown in the view with the id
        // at index i of the row layout.
        String[] from = new String[]{"question", "choice", "answer"};
        int[] to = new int[]{R.id.textview_question, R.id.textview_chosen_answer,
                R.id.textview_correct_answer};

        return new QuizResultsAdapter(this, questions, questionsResultsMap, R.layout.quiz_result_row,
                from, to);
    }

    private void showButton(Button button, boolean show) {
        if (show)
            button.setVisibility(Button.VISIBLE);
        else
            button.setVisibility(Button.GONE);
    }

    private void showNextQuestion() {
        // Clears the previous feedback phrase and re-enables choices before the next question is
        // drawn.
        indicationPhraseTextView.setText("");
        questionView.setEnabled(true);

        final Question question = quiz.nextQuestion();
        // Null means the quiz is already past its last question, and the screen is left as it is.
        if (question != null) {
            showCurrentQuestionNumber();
            questionView.showQuestion(question, onChoiceClickListener);
        }
    }

    private void showCurrentQuestionNumber() {
        String currentQuestionNumber = Integer.toString(quiz.currentQuestionNumber());
        String totalQuestionsNum = Integer.toString(quiz.numberOfQuestions());

        questionNumTextView.setText(currentQuestionNumber + " / " +
                totalQuestionsNum);
    }

    private void createQuiz(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without extras, quizType keeps its field default; with extras but no such key,
            // DEFAULT_QUIZ_TYPE is used.
            quizType = bundle.getInt(EXTRA_QUIZ_TYPE, DEFAULT_QUIZ_TYPE);
        }

        if (quizType == QUIZ_SOURCE_TO_TARGET) {
            quiz = new SourceToTargetQuiz(this);
        } else if (quizType == QUIZ_TARGET_TO_SOURCE) {
            quiz = new TargetToSourceQuiz(this);
        } else {
            // Any other value closes the activity through quizError.
            quizError();
        }
    }

    @Override
    public void onBackPressed() {
        if (warnOnBack) {
            showExitAlertDialog();
        } else {
            super.onBackPressed();
        }
    }

    private String getIndicationPhrase(boolean answerCorrect) {
        String[] phrases;
        if (answerCorrect) {
            phrases = getResources().getStringArray(R.array.correct_answer_phrases);
        } else {
            phrases = getResources().getStringArray(R.array.wrong_answer_phrases);
        }

        // nextInt(length) picks an index from 0 to length-1, so both string arrays must be
        // non-empty.
        int index = rnd.nextInt(phrases.length);
        return phrases[index];
    }

    private void showExitAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.quiz_exit))
                .setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing No keeps the guard on, so the next Back asks again.
                        warnOnBack = true;
                    }
                })
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cleared first so the re-entrant onBackPressed call goes to the
                        // superclass and leaves, instead of reopening this dialog.
                        warnOnBack = false;
                        QuizActivity.this.onBackPressed();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void quizError() {
        Log.e(LOG_TAG, "No quiz type was chosen");
        // Cleared before calling onBackPressed so it takes the superclass path and leaves without
        // the dialog.
        warnOnBack = false;
        onBackPressed();
    }
}
