/*
 * Lets the user either pick a security question and record a date as its answer, or answer the
 * stored question to reach the password-replacement screen. The launcher methods put a mode extra
 * in the intent, and onCreate reads it. The toolbar title, the view setup branch and the analytics
 * event all depend on that mode. Both branches build the answer the same way: the picker's year,
 * one-based month and day, joined by separators. The set branch stores that answer and the
 * question index in PrefsManager, and the answer branch later reads them back and compares.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import app.context.Analytics;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

/**
 * 设置或验证密保问题
 */
public class LockSecurityQuestionAct extends BaseActivity {

  private static final String TAG = KeyedStrings.decrypt("");
  public static final String BUNDLE_KEY_MODE
      = KeyedStrings.decrypt("");
  /**
   * Mode values carried under BUNDLE_KEY_MODE. Any value other than MODE_SET_SECURITY_QUESTION
   * takes the answer branch in initViews and gets the answer title in initToolBar.
   */
  public static final int MODE_SET_SECURITY_QUESTION = 0;
  public static final int MODE_ANSWER_SECURITY_QUESTION = 1;

  /**
   * Read once in onCreate before any view setup, because initToolBar, initViews and initData all
   * depend on it.
   */
  private int mode;
  private Toolbar mToolbar;

  private AppCompatSpinner questionSpinner;
  private TextView btnConfirm;
  private DatePicker datePicker;

  /**
   * Answer mode shows the stored question as fixed text in place of the spinner, then checks the
   * picked date against the stored answer.
   */
  private void initAnswerSecurityQuestionViews() {
    Log.d(TAG,KeyedStrings.decrypt(""));
    TextView fromStep = findViewById(R.id.a1_);
    fromStep.setText(R.string.bp);

    TextView tvQuestion = findViewById(R.id.t3);
    tvQuestion.setVisibility(View.VISIBLE);
    questionSpinner =  findViewById(R.id.t5);
    questionSpinner.setVisibility(View.GONE);

    // The index written by the set branch picks the question, and the default of 0 shows the first
    // one. The index must lie within the string array, or the lookup below throws.
    int questionPosition = PrefsManager.getInstance().getIntWithDefault(KeyedStrings.decrypt(""), 0);
    String[] questions = getResources().getStringArray(R.array.a);
    tvQuestion.setText(questions[questionPosition]);

    btnConfirm = findViewById(R.id.f5);
    btnConfirm.getBackground().setColorFilter(getResources().getColor(R.color.c2), PorterDuff.Mode.MULTIPLY);
    datePicker = findViewById(R.id.hv);
    btnConfirm.setOnClickListener(v -> {
      Tracker.onClick(v);
      // DatePicker months are zero-based, hence the +1. Picking 5 March 2020 gives 2020, 3 and 5,
      // the same form the set branch stores.
      String result = String.valueOf(datePicker.getYear())
          + KeyedStrings.decrypt("")
          + (datePicker.getMonth() + 1) + KeyedStrings.decrypt("")
          + datePicker.getDayOfMonth();
      String saved = PrefsManager.getInstance().getStringWithDefault(
          KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
      Log.d(TAG,KeyedStrings.decrypt(""));
      // A missing or different stored answer only shows a toast and leaves the screen open for
      // another try. A match opens LockReplacePasswordAct and finishes this screen, so going back
      // does not return to the question.
      if (saved == null || !saved.equals(result)) {
        Toast.makeText(this, R.string.bs, Toast.LENGTH_SHORT).show();
      } else {
        Intent intent = new Intent(this, LockReplacePasswordAct.class);
        safedkActivityStartActivity(this, intent);
        finish();
      }
    });
  }


  private void initData() {
    Analytics.sendEventByNameDefault(KeyedStrings.decrypt("") + mode);
  }

  /**
   * Set mode hides the fixed question text and fills the spinner from the same string array the
   * answer branch indexes. On confirm it stores the chosen question and date.
   */
  private void initSetSecurityQuestionViews() {
    Log.d(TAG,KeyedStrings.decrypt(""));
    TextView tvQuestion = findViewById(R.id.t3);
    tvQuestion.setVisibility(View.GONE);
    questionSpinner =  findViewById(R.id.t5);
    questionSpinner.setVisibility(View.VISIBLE);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
        R.array.a,
        android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(R.layout.fg);
    questionSpinner.setAdapter(adapter);

    btnConfirm = findViewById(R.id.f5);
    btnConfirm.getBackground().setColorFilter(getResources().getColor(R.color.c2), PorterDuff.Mode.MULTIPLY);
    datePicker = findViewById(R.id.hv);
    btnConfirm.setOnClickListener(v -> {
      Tracker.onClick(v);
      // The raw spinner position is stored, and the answer branch uses it directly as an index
      // into the same array.
      int position = questionSpinner.getSelectedItemPosition();
      String result = String.valueOf(datePicker.getYear())
          + KeyedStrings.decrypt("")
          + (datePicker.getMonth() + 1)
          + KeyedStrings.decrypt("")
          + datePicker.getDayOfMonth();
      Log.d(TAG, KeyedStrings.decrypt("") + position);
      PrefsManager.getInstance().putInt(
          KeyedStrings.decrypt(
              ""), position);
      PrefsManager.getInstance().putString(
          KeyedStrings.decrypt(
              ""), result);
      // finish only schedules the close, so the analytics event after it is still sent.
      finish();
      Analytics.sendEventByNameDefault(KeyedStrings.decrypt(""));
    });
  }

  private void initToolBar() {
    mToolbar = findViewById(R.id.a1m);
    if (mToolbar != null) {
      setSupportActionBar(mToolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(
          (mode == MODE_SET_SECURITY_QUESTION) ? R.string.bu : R.string.bt);
    }
    // Top padding of the status bar height keeps the content below the status bar.
    ViewGroup root = findViewById(R.id.ui);
    root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
  }

  private void initViews(Bundle savedInstanceState) {
    if (mode == MODE_SET_SECURITY_QUESTION) {
      initSetSecurityQuestionViews();
    } else {
      initAnswerSecurityQuestionViews();
    }
  }

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK, so this can be started from a non-Activity context.
   * startSetSecurityQuestion adds no flag and so expects an Activity context.
   */
  public static void startAnswerSecurityQuestion(Context context) {
    Intent intent = new Intent(context, LockSecurityQuestionAct.class);
    intent.putExtra(BUNDLE_KEY_MODE, MODE_ANSWER_SECURITY_QUESTION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    safedkContextStartActivity(context, intent);
  }

  public static void startSetSecurityQuestion(Context context) {
    Intent intent = new Intent(context, LockSecurityQuestionAct.class);
    intent.putExtra(BUNDLE_KEY_MODE, MODE_SET_SECURITY_QUESTION);
    safedkContextStartActivity(context, intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setImmersiveStatusBar(true);
    // Mode is read before super.onCreate, and a missing extra means set mode.
    mode = getIntent().getIntExtra(BUNDLE_KEY_MODE, MODE_SET_SECURITY_QUESTION);
    Log.d(TAG,KeyedStrings.decrypt("") + mode);
    super.onCreate(savedInstanceState);
    // The layout must be set before the init methods look up views in it.
    setContentView(R.layout.b8);
    initToolBar();
    initViews(savedInstanceState);
    initData();
  }

  // Logs the call, then starts the activity unless the intent is null.
  public static void safedkActivityStartActivity(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  // Logs the call, then starts the activity unless the intent is null.
  public static void safedkContextStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
