/*
 * Builds the popup form of the permission guide as a dialog fragment. newInstance puts the
 * PermissionGuideInfo into the arguments; onCreateDialog reads it back, inflates a custom layout
 * and fills its image and two texts by guideStyle. Button clicks and dismissal are forwarded to a
 * PermissionGuideListener set by the host, and the back key dismisses, so each close goes through
 * onDismiss and reaches the listener.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.permissionguide.PermissionGuideInfo;
import com.tool.fast.smart.cleaner.R;

public class PermissionGuideDialog extends DialogFragment {

    public static final String TAG = PermissionGuideDialog.class.getSimpleName();

    @BindView(R.id.o2)
    ImageView iv_top;

    @BindView(R.id.a3m)
    TextView tv_msg1;

    @BindView(R.id.a3n)
    TextView tv_msg2;

    private Unbinder unbinder;

    private PermissionGuideInfo mGuideInfo;

    private PermissionGuideListener mListener;

    /**
     * Only the info goes into the arguments; the listener is held in a plain field set through
     * setListener.
     */
    public static PermissionGuideDialog newInstance(PermissionGuideInfo info) {
        PermissionGuideDialog dlg = new PermissionGuideDialog();

        Bundle args = new Bundle();
        args.putParcelable(KeyedStrings.get(""), info);
        dlg.setArguments(args);

        return dlg;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before content is attached, which super does, so
        // requestFeature comes first; the transparent background lets the inflated layout's own
        // shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder;
        // Arguments are read here, before the view is filled, because initDialogView depends on
        // mGuideInfo.
        if (getArguments() != null) {
            mGuideInfo = getArguments().getParcelable(KeyedStrings.get(""));
        }

        final FragmentActivity activity = getActivity();
        // The custom view is built only while the host activity and fragment manager are alive;
        // otherwise a plain default Dialog is returned, with no views bound and unbinder left
        // null.
        if (activity != null && !activity.isFinishing() && getFragmentManager() != null && !getFragmentManager()
                .isDestroyed()) {
            builder = new AlertDialog.Builder(getActivity());


            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dl, null);
            // Binding against the inflated view fills the fields and wires both buttons before
            // initDialogView sets their content.
            unbinder = ButterKnife.bind(this, dialogView);

            initDialogView();

            builder.setView(dialogView);
        } else {
            builder = null;
        }

        if (builder != null) {
            return builder.create();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    private void initDialogView() {

        if (mGuideInfo != null) {
            // Six styles from 0 to 5 are handled; 1 and 5 share both texts but differ in image. An
            // unknown style or null info keeps the layout's defaults.
            switch (mGuideInfo.guideStyle) {
                case 0:
                    iv_top.setImageResource(R.mipmap.bh);
                    tv_msg1.setText(R.string.qo);
                    tv_msg2.setText(R.string.qp);
                    break;
                case 5:
                    iv_top.setImageResource(R.mipmap.bc);
                    tv_msg1.setText(R.string.qg);
                    tv_msg2.setText(R.string.qh);
                    break;
                case 1:
                    iv_top.setImageResource(R.mipmap.bd);
                    tv_msg1.setText(R.string.qg);
                    tv_msg2.setText(R.string.qh);
                    break;
                case 3:
                    iv_top.setImageResource(R.mipmap.be);
                    tv_msg1.setText(R.string.qi);
                    tv_msg2.setText(R.string.qj);
                    break;
                case 4:
                    iv_top.setImageResource(R.mipmap.bf);
                    tv_msg1.setText(R.string.qk);
                    tv_msg2.setText(R.string.ql);
                    break;
                case 2:
                    iv_top.setImageResource(R.mipmap.bg);
                    tv_msg1.setText(R.string.qm);
                    tv_msg2.setText(R.string.qn);
                    break;
                default:break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Back closes the dialog even though it is not cancelable; returning true consumes the
        // key, and dismiss leads through onDismiss to the host finishing.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK){
                dismiss();
                return true;
            }

            return false;
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null when the fallback dialog was used, so there is nothing to unbind.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(final View v) {

        dismiss();
    }

    @OnClick(R.id.f8)
    public void onEnableClick(final View v) {

        // Without a listener the button does nothing; the dialog does not dismiss itself here.
        if(mListener != null) {
            mListener.onDialogEnableClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // The host is told after the base class has handled the dismissal; PermissionGuideActivity
        // finishes on this call.
        if(null != mListener) {
            mListener.onDismiss();
        }
    }

    public void setListener(PermissionGuideListener listener) {

        this.mListener = listener;
    }

    public interface PermissionGuideListener {
        void onDialogEnableClick(final View v);
        void onDismiss();
    }
}
