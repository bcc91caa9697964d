/*
 * Pattern-check screen for the app lock. onCreate sets an immersive status bar, then sets up the
 * toolbar and the pattern view, then reads a target package and an action tag from the intent and
 * attaches a listener that compares each drawn pattern with the one in LockPatternStore. On a
 * match, the tag decides whether it opens the lock main screen, unlocks the package through
 * LockManager, just closes, or opens settings. Wrong patterns are counted and can open the
 * overflow menu. The menu's forgotten-password item builds a dialog that leads either to
 * security-question recovery or, when a runtime permission is granted and an account of a keyed
 * type exists, to account credential confirmation and then the password change screen.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.context.Analytics;

import bs.lock.LockManager;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.LockPatternStore;
import com.tool.fast.smart.cleaner.R;

import java.io.IOException;

public class LockVerifyPasswordAct extends BaseActivity {

  private static final String TAG = KeyedStrings.decrypt("");

  /**
   * Found in initViews; initLockPatternView uses it, so onCreate has to call initViews before
   * initData.
   */
  private LockPatternView mLockPatternView;
  private LockPatternStore mLockPatternStore;

  private PatternViewController mPatternViewController;
  /**
   * Toolbar
   */
  private Toolbar mToolbar;

  /**
   * Only raised for wrong patterns of four or more cells, and nothing in this class sets it back
   * to zero.
   */
  private int mFailedPatternAttemptsSinceLastTimeout = 0;
  private LockManager mManager;
  private String pkgName;
  /**
   * Read from the intent in initData; after a correct pattern it picks which of the four branches
   * runs.
   */
  private String actionFrom;
  /**
   * Each showForgetPwdDialog call replaces it with a new dialog, and onRequestPermissionsResult
   * works on whichever dialog was built last.
   */
  private AlertDialog alertDialog;
  /**
   * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, which
   * links the two halves of the account path.
   */
  private static final int GET_COUNT_PERMISSIONS_REQUEST_CODE = 0;

  /**
   * Posted 200 ms after a wrong pattern, so the wrong-state display stays visible briefly before
   * the grid is cleared.
   */
  private Runnable mClearPatternRunnable = new Runnable() {
    public void run() {
      mLockPatternView.clearPattern();
    }
  };

  /**
   * Init data
   */
  private void initData() {
    mManager = LockManager.getInstance();
    // The package name is only used by the branch that unlocks an app.
    pkgName = getIntent().getStringExtra(KeyedStrings.decrypt(""));
    actionFrom = getIntent().getStringExtra(KeyedStrings.decrypt(""));
    initLockPatternView();
    Analytics.sendDefaultEvent(KeyedStrings.decrypt(""));
  }

  /**
   * the LockPatternView
   */
  private void initLockPatternView() {
    mLockPatternStore = new LockPatternStore(this);
    mPatternViewController = new PatternViewController(mLockPatternView);
    mPatternViewController.setListener(pattern -> {
      // A tag that matches none of the four keyed values leaves the screen open, showing the
      // correct state.
      if (mLockPatternStore.matchesPattern(pattern)) {
        Analytics.sendEventByName(KeyedStrings.decrypt(""));
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

        if (actionFrom.equals(KeyedStrings.decrypt(""))) {
          Intent i = new Intent(LockVerifyPasswordAct.this, LockMasterAct.class);
          safeStartActivity(LockVerifyPasswordAct.this, i);
          finish();
        } else if (actionFrom.equals(KeyedStrings.decrypt(""))) {
          // Only the package named in the intent is unlocked, and then this screen closes.
          mManager.unlockApp(pkgName);
          finish();
        } else if (actionFrom.equals(KeyedStrings.decrypt(""))) {
          finish();
        } else if (actionFrom.equals(KeyedStrings.decrypt(""))) {
          Intent i = new Intent(LockVerifyPasswordAct.this, LockSettingAct.class);
          safeStartActivity(LockVerifyPasswordAct.this, i);
          finish();
        }
      } else {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Short patterns show as wrong but are not counted: three wrong five-cell patterns reach
        // the threshold, while any number of three-cell tries never do.
        if (pattern.size() >= 4) {
          mFailedPatternAttemptsSinceLastTimeout++;
        }

        // From the third counted failure on, every further wrong pattern opens the overflow menu
        // again, which exposes the forgotten-password item.
        if (mFailedPatternAttemptsSinceLastTimeout >= 3) {
          Toolbar toolbar = findViewById(R.id.a1m);
          toolbar.showOverflowMenu();
        }

        mLockPatternView.postDelayed(mClearPatternRunnable,
          200L);

      }
    });
    mLockPatternView.setOnPatternListener(mPatternViewController);
    mLockPatternView.setTactileFeedbackEnabled(true);
  }

  /**
   * init the toolbar
   */
  private void initToolBar() {
    mToolbar = findViewById(R.id.a1m);
    if (mToolbar != null) {
      setSupportActionBar(mToolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.nw);
    }

    // The status bar is transparent and the content is drawn under it, so the root is padded down
    // by the bar's height to keep the toolbar below it.
    ViewGroup root = findViewById(R.id.a4c);
    int statusHeight = StatusBarUtils.getStatusBarHeight(this);
    root.setPadding(0, statusHeight, 0, 0);
  }

  private void initViews(Bundle savedInstanceState) {
    // Create Gesture
    mLockPatternView = findViewById(R.id.a4d);
    // Four drawables cover the normal and wrong looks of a cell's inside and of a selected cell.
    mLockPatternView.setGesturePatternItemInside(R.drawable.ei);
    mLockPatternView.setGesturePatternItemInsideWrong(R.drawable.ee);
    mLockPatternView.setGesturePatternSelected(R.drawable.ej);
    mLockPatternView.setGesturePatternSelectedWrong(R.drawable.eh);
  }

  /**
   * Builds a new recovery dialog and then takes one of two paths. If a stored keyed preference
   * holds a keyed value, it goes down the account path, which may first ask for a runtime
   * permission. Otherwise it shows the dialog with the button actions set by the builder.
   */
  private void showForgetPwdDialog() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(
      KeyedStrings.decrypt(""));
    // Inflate the layout and set it to this Dialog
    View view = inflater.inflate(R.layout.f_, null);

    // By default the positive button opens security-question answering and the negative button
    // only records the click.
    alertDialog = new AlertDialog.Builder(this)
      .setNegativeButton(getString(R.string.bc),
        (dialog, which) -> Tracker.onClick(dialog, which))
      .setPositiveButton(getString(R.string.bd),
        (dialog, which) -> {
          Tracker.onClick(dialog, which);
          LockSecurityQuestionAct.startAnswerSecurityQuestion(this);
        })
      .setView(view)
      .create();
    Analytics.sendEventByNameDefault(KeyedStrings.decrypt(""));
    if (TextUtils.equals(PrefsManager.getInstance().getStringWithDefault(KeyedStrings.decrypt(""), KeyedStrings.decrypt("")), KeyedStrings.decrypt(""))) {
      Analytics.sendEventByNameDefault(KeyedStrings.decrypt(""));
      // When the permission is missing, nothing is shown yet; onRequestPermissionsResult shows the
      // dialog once the user answers.
      if (ContextCompat.checkSelfPermission(this,
        KeyedStrings.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
        // first request
        ActivityCompat
          .requestPermissions(this,
            new String[]{KeyedStrings.decrypt("")},
            GET_COUNT_PERMISSIONS_REQUEST_CODE);
      } else {
        // have permissions
        AccountManager am = AccountManager.get(LockVerifyPasswordAct.this);
        // 通过 am 获取用户设备上指定类型的账号
        final Account[] accounts = am.getAccountsByType(KeyedStrings.decrypt(""));
        // With no account of the keyed type, the dialog falls back to the security-question
        // message and action.
        if (accounts.length == 0) {
          if (!isFinishing()) {
            if (alertDialog != null) {
              // The dialog has to be shown before findViewById and getButton, because its views
              // and buttons only exist after show.
              alertDialog.show();
            }
          }

          TextView msg = (TextView) alertDialog
            .findViewById(R.id.y6);
          msg.setText(getString(R.string.bf));
          // A listener set on the button after show replaces the builder's listener and also the
          // automatic dismiss, which is why it calls dismiss itself.
          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(v -> {
              Tracker.onClick(v);
              LockSecurityQuestionAct.startAnswerSecurityQuestion(LockVerifyPasswordAct.this);
              alertDialog.dismiss();

            });
          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
              getResources().getColor(
                R.color.c2));
          alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
              getResources().getColor(
                R.color.dp));

          return;
        }
        // At least one account exists past this point, so accounts[0] below is valid.
        if (!isFinishing()) {
          if (alertDialog != null) {
            alertDialog.show();
          }
        }

        TextView msg = (TextView) alertDialog
          .findViewById(R.id.y6);
        msg.setText(getResources().getString(R.string.be));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
          .setOnClickListener(v -> {
            Tracker.onClick(v);
            // Asks the system to confirm the user's credentials for the first account. The
            // callback runs on the Handler made here, so on the thread that created it. A true
            // value under the keyed result key opens the password change screen; exceptions are
            // only printed.
            am.confirmCredentials(accounts[0], new Bundle(),
              LockVerifyPasswordAct.this,
              future -> {
                try {
                  Bundle result = future.getResult();
                  boolean bool = result
                    .getBoolean(KeyedStrings.decrypt(""));
                  if (bool) {
                    Intent i = new Intent(LockVerifyPasswordAct.this,
                      LockReplacePasswordAct.class);
                    safeStartActivity(LockVerifyPasswordAct.this, i);
                    alertDialog.dismiss();

                  }
                } catch (OperationCanceledException e) {
                  e.printStackTrace();
                } catch (IOException e) {
                  e.printStackTrace();
                } catch (AuthenticatorException e) {
                  e.printStackTrace();
                }

              }, new Handler());

            // The dialog closes as soon as the request is sent, without waiting for the callback,
            // so the dismiss inside the callback meets an already closed dialog.
            alertDialog.dismiss();

          });
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
          .setTextColor(
            getResources().getColor(R.color.c2));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
          .setTextColor(
            getResources().getColor(R.color.dp));
      }

    } else {
      if (!isFinishing()) {
        if (alertDialog != null) {
          alertDialog.show();
        }
      }
      // On this path the builder's button actions stay in place and only the button colours
      // change.
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
        getResources().getColor(R.color.c2));
      alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
        getResources().getColor(R.color.dp));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setImmersiveStatusBar(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.b7);
    initToolBar();
    initViews(savedInstanceState);
    initData();
  }

  /* Creates the menu items */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuinflater = getMenuInflater();
    menuinflater.inflate(R.menu.e, menu);
    // Every item title is wrapped in a span that paints it black, whatever colour the theme gives.
    for (int i = 0; i < menu.size(); i++) {
      MenuItem page = menu.getItem(i);
      SpannableString spanString = new SpannableString(menu.getItem(i)
        .getTitle().toString());
      spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
        spanString.length(), 0);
      page.setTitle(spanString);
    }
    // The second item is hidden, so the menu resource must hold at least two items or getItem
    // throws.
    MenuItem item = menu.getItem(1);
    item.setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // isStopped is set in BaseActivity's onStop and cleared in onStart, so taps that arrive while
    // the screen is stopped or finishing fall through to the default handling.
    if (id == android.R.id.home && !isFinishing() && !(isStopped)) {
      onBackPressed();
      return true;
    } else if (id == R.id.kv && !isFinishing() && !(isStopped)) {
      showForgetPwdDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions,
      grantResults);
    switch (requestCode) {
      case GET_COUNT_PERMISSIONS_REQUEST_CODE:
        // The permission is checked again instead of reading grantResults; the branches after this
        // repeat the account path of showForgetPwdDialog on the dialog it built.
        if (ContextCompat.checkSelfPermission(this,
          KeyedStrings.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
          // When permission is denied, the security-question message and action are used.
          if (!isFinishing()) {
            if (alertDialog != null) {
              alertDialog.show();
            }
          }

          TextView msg = (TextView) alertDialog
            .findViewById(R.id.y6);
          msg.setText(getString(R.string.bf));
          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
              getResources().getColor(R.color.c2));
          alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
              getResources().getColor(R.color.dp));

          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(v -> {
              Tracker.onClick(v);
              LockSecurityQuestionAct.startAnswerSecurityQuestion(LockVerifyPasswordAct.this);
              alertDialog.dismiss();
            });
        } else {
          AccountManager am = AccountManager
            .get(LockVerifyPasswordAct.this);
          // 通过 am 获取用户设备上指定类型的账号
          final Account[] accounts = am.getAccountsByType(KeyedStrings.decrypt(""));
          // Same as in showForgetPwdDialog: with no account, it falls back to security questions
          // and returns.
          if (accounts.length == 0) {
            if (!isFinishing()) {
              if (alertDialog != null) {
                alertDialog.show();
              }
            }

            TextView msg = (TextView) alertDialog
              .findViewById(R.id.y6);
            msg.setText(getString(R.string.bf));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
              .setOnClickListener(v -> {
                Tracker.onClick(v);
                LockSecurityQuestionAct.startAnswerSecurityQuestion(LockVerifyPasswordAct.this);
                alertDialog.dismiss();

              });
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
              .setTextColor(
                getResources().getColor(
                  R.color.c2));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
              .setTextColor(
                getResources().getColor(
                  R.color.dp));

            return;
          }
          if (!isFinishing()) {
            if (alertDialog != null) {
              alertDialog.show();
            }
          }

          TextView msg = (TextView) alertDialog
            .findViewById(R.id.y6);
          msg.setText(getResources().getString(R.string.be));
          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(v -> {
              Tracker.onClick(v);
              // Same confirmation flow as in showForgetPwdDialog, run on the first account of the
              // keyed type.
              am.confirmCredentials(accounts[0], new Bundle(),
                LockVerifyPasswordAct.this,
                future -> {
                  try {
                    Bundle result = future.getResult();
                    boolean bool = result
                      .getBoolean(KeyedStrings.decrypt(""));
                    if (bool) {
                      Intent i = new Intent(LockVerifyPasswordAct.this,
                        LockReplacePasswordAct.class);
                      safeStartActivity(LockVerifyPasswordAct.this, i);

                      alertDialog.dismiss();
                    }
                  } catch (OperationCanceledException e) {
                    e.printStackTrace();
                  } catch (IOException e) {
                    e.printStackTrace();
                  } catch (AuthenticatorException e) {
                    e.printStackTrace();
                  }

                }, new Handler());

              // As in the other path, the dialog closes before the confirmation result arrives.
              alertDialog.dismiss();

            });
          alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
              getResources().getColor(R.color.c2));
          alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
              getResources().getColor(R.color.dp));

        }
        break;
    }
  }

  /**
   * Logs the call and starts the activity; a null intent is ignored.
   */
  public static void safeStartActivity(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
