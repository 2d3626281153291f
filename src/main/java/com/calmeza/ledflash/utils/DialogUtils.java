/*
 * Shows a custom dialog with no title, a message and two buttons, and reports the user's choice to
 * an ExitDialogListener.
 */
package com.calmeza.ledflash.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calmeza.ledflash.R;

public class DialogUtils {
    public static void showDialog(final Context appctx, String messager, final ExitDialogListener mExitDialogListener) {
        final Dialog mDialog = new Dialog(appctx);
        // This call must come before setContentView, and Android enforces that order.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_exit);
        TextView btnOk = mDialog.findViewById(R.id.btnOk);
        TextView btnCancel = mDialog.findViewById(R.id.btnCancel);
        TextView tvMessager = mDialog.findViewById(R.id.tvMessager);

        tvMessager.setText(messager);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // OK notifies the listener before dismissing the dialog, while Cancel notifies it
                // after. The listener must not be null, since both clicks call it.
                mExitDialogListener.clickOk();
                mDialog.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                mExitDialogListener.clickCancel();

            }
        });
        mDialog.show();
    }


    public interface ExitDialogListener {
        public void clickOk();

        public void clickCancel();

    }

}
