/*
 * A titleless Dialog built from dialog_message, whose setters route the two buttons to caller
 * listeners; neither listener dismisses the dialog. The setOnCancelListener here takes a
 * View.OnClickListener, so it is a separate overload from Dialog's own DialogInterface version and
 * only handles the cancel button.
 */
package com.sj.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valdelix.macrochip.sj.hs.fly.R;

/**
 * A message with confirm and cancel. The buttons only call their listeners; the caller decides
 * when to dismiss. hideCancel leaves confirm alone.
 */
public class MessageDialog extends Dialog {
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        messageText = findViewById(R.id.message_tv);
        confirmButton = findViewById(R.id.confirm_btn);
        cancelButton = findViewById(R.id.cancel_btn);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void hideCancel() {
        // GONE also frees the button's space in the layout.
        cancelButton.setVisibility(View.GONE);
    }
}
