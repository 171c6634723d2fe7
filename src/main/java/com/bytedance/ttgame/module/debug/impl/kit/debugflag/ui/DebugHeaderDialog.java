/*
 * A confirmation dialog that keeps its inflated text field in a static, so getHeaderText can read
 * the typed header from anywhere once createDialog has run. When no dialog was created or the
 * field is blank, the value falls back to "prod".
 */
package com.bytedance.ttgame.module.debug.impl.kit.debugflag.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.debug.impl.R;
import com.bytedance.ttgame.module.debug.impl.ui.widget.LifecycleDialog;

public class DebugHeaderDialog extends LifecycleDialog {

    /**
     * Only reassigned by createDialog, so the most recently created dialog's field is the one
     * read, even after that dialog is dismissed.
     */
    public static EditText headerInput;

    public static String getHeaderText(){
        if(headerInput!=null){
            // The text is trimmed before the check, so "  test " gives "test" and "   " gives
            // "prod".
            return !TextUtils.isEmpty(headerInput.getText().toString().trim())?headerInput.getText().toString().trim():"prod";
        }
        return "prod";
    }

    public DebugHeaderDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static DebugHeaderDialog createDialog(Context context, String tip,ConfirmListener listener) {
        DebugHeaderDialog dialog = new DebugHeaderDialog(context,R.style.lifecycle_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.gsdk_dialog_remind_tip, null);
        Button btnEnter = view.findViewById(R.id.btn_enter);
        btnEnter.setText("确认");
        headerInput = view.findViewById(R.id.tv_header);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        tvTip.setText(tip);
        // With a null listener the button gets no click handler, so tapping it neither dismisses
        // the dialog nor does anything else.
        if (listener != null) {
            btnEnter.setOnClickListener((v) -> {
                // The dismiss animation starts before onConfirm, and the field is still readable
                // through headerInput inside onConfirm.
                dialog.dismissWithAnimation();
                listener.onConfirm();
            });
        }

        // Without a root view, dismissWithAnimation would dismiss at once instead of animating
        // this view first.
        dialog.setRootView(view);
        dialog.setContentView(view);
        return dialog;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
