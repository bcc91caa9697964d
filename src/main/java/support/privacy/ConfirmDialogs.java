/*
 * Builds the vault's two confirmation dialogs from string resources through one helper. onConfirm
 * runs only on the positive button; cancel, the back key or dismissing the dialog run nothing.
 */
package support.privacy;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.tool.fast.smart.cleaner.R;

/** The vault's "are you sure" dialogs: the action runs only on the positive button. */
public class ConfirmDialogs {

    public static void showDeleteDialog(Activity activity, Runnable onConfirm) {
        show(activity, R.string.i_, R.string.wy, R.string.i9, onConfirm);
    }

    public static void showUnhideDialog(Activity activity, Runnable onConfirm) {
        show(activity, R.string.vault_unhide_title, R.string.vault_unhide_message, R.string.vault_unhide, onConfirm);
    }

    private static void show(Activity activity, int title, int message, int button, Runnable onConfirm) {
        // onConfirm is called without a null check, so a null action fails when the positive
        // button is tapped.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
