/*
 * Turns GetJarOperator's message codes into actions on PaidDialog. Code 1 shows an auth-error
 * toast and finishes, and 2 records state "1" with the price from arg1, broadcasts and finishes.
 * Code 3 finishes only when arg1 is 1, and 4 broadcasts and finishes without recording anything.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.elvenforest.R;

class PaymentHandler extends Handler {
	final PaidDialog dialog;

	PaymentHandler(PaidDialog paidDialog) {
		this.dialog = paidDialog;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what)
        {
          case 1:
            Toast.makeText(dialog, R.string.user_auth_error,600)
              .show();
            dialog.finish();
            break;
          case 2:
            String price = String.valueOf(msg.arg1);
            dialog.recordPayment("1", price);
            dialog.sendResponse();
            dialog.finish();
            break;
          case 3:
            int flag = msg.arg1;
            // arg1 carries GetJarOperator.closed, which is 1 only after sign-in returned, so a
            // close before that leaves the activity open.
            if (flag == 1) {
              dialog.finish();
            }
            break;
          case 4:
            dialog.sendResponse();
            dialog.finish();
            break;
        }
	}
}
