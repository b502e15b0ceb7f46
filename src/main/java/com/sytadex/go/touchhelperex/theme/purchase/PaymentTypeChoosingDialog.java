/*
 * Lets the user pick a payment route. Each choice starts PaidDialog with the matching boolean
 * extra and closes this dialog, and cancel just closes it.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.elvenforest.R;

public class PaymentTypeChoosingDialog extends Activity implements View.OnClickListener {
	private LinearLayout billLayout, getJarLayout;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.payment_type_choosing_dialog_layout);
		billLayout = findViewById(R.id.dialog_list_bill);
		getJarLayout = findViewById(R.id.dialog_list_getjar);
		cancelButton = findViewById(R.id.dialog_cancel_button);
		billLayout.setOnClickListener(this);
		getJarLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * The clicked view's id picks the route; gotogetjar and gotoinappbilling are the keys
	 * PaidDialog.onCreate reads, and only one of them is ever set per launch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_list_getjar:
			Intent intent = new Intent(PaymentTypeChoosingDialog.this, PaidDialog.class);
			intent.putExtra("gotogetjar", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		case R.id.dialog_list_bill:
			Intent intent2 = new Intent(PaymentTypeChoosingDialog.this, PaidDialog.class);
			intent2.putExtra("gotoinappbilling", true);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
			break;
		case R.id.dialog_cancel_button:
			finish();
			break;
		}
	}
}
