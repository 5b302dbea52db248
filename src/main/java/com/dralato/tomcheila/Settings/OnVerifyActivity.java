/*
 * Confirms a withdraw account by sending two amounts the user typed, along with the stored user
 * id, to the service. A click on the confirm button checks that neither field is empty, hides the
 * button behind a progress bar and starts the asynchronous request. On status 1 the screen returns
 * result code 1 with a "Message" extra of true and closes. On status 0 it shows a message from the
 * reply, and a session-expired message also runs the expired-token routine and closes the screen.
 * The button comes back after each reply or failure.
 */
package com.dralato.tomcheila.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnVerifyActivity extends BaseActivity {
	EditText edtAmount1, edtAmount2;
	Button btnConfirm;
	ProgressBar progressBar;
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnConfirm:
				// Only empty text is rejected here; the amounts are sent as typed, untrimmed and
				// unparsed, so any format check is left to the service.
				if (edtAmount1.getText().toString().isEmpty()
						|| edtAmount2.getText().toString().isEmpty()) {
					showToastPrompt(getString(R.string.amount_validation_text));
				} else {
					setAmountWithVerifyAccount();
				}

				break;
			case R.id.imageMenuDrawer:
				OnVerifyActivity.this.finish();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_verify);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.verify_account));
		initControls();
		setListeners();
	}

	/** Initialize all views */
	private void initControls() {

		edtAmount1 = (EditText) findViewById(R.id.edtAmount1);
		edtAmount2 = (EditText) findViewById(R.id.edtAmount2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setListeners() {
		btnConfirm.setOnClickListener(onClickListener);
	}

	private void setAmountWithVerifyAccount() {
		btnConfirm.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		// RetroClient keeps these values as static fields, so they are reassigned before each
		// call; this screen uses the common header type, where the password screen uses the
		// sign-up type.
		RetroClient.st = preferenceUtil.getST();
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.getServiceApi().GetConfirmAccountVerification(
				preferenceUtil.getUserId(), edtAmount1.getText().toString(),
				edtAmount2.getText().toString(),
				new Callback<GetVerifyWithDrawAccount>() {

					@Override
					public void success(
							GetVerifyWithDrawAccount getVerifyWithDrawAccount,
							Response response) {
						if (getVerifyWithDrawAccount.getStatus() == 1) {
							Intent intent = new Intent();
							intent.putExtra("Message", true);
							// Result code 1 and a boolean "Message" extra of true are all this
							// screen hands back to the activity that started it.
							setResult(1, intent);
							finish();
						} else if (getVerifyWithDrawAccount.getStatus() == 0
								&& getVerifyWithDrawAccount
										.getUserStatus()
										.getMsg()
										.equals(getString(R.string.session_expired))) {
							// Status 0 is split by the user-status message: when it equals the
							// session_expired string, that message is shown, the shared
							// expired-token routine runs, and this screen closes.
							showToastPrompt(getVerifyWithDrawAccount
									.getUserStatus().getMsg());
							Methodlib.serviceTokenExpiredOrAny(OnVerifyActivity.this);
							OnVerifyActivity.this.finish();
						} else if (getVerifyWithDrawAccount.getStatus() == 0
								&& !getVerifyWithDrawAccount
										.getUserStatus()
										.getMsg()
										.equals(getString(R.string.session_expired))) {
							// Any other status-0 reply shows the top-level message, not the
							// user-status one, and leaves the fields in place for another try.
							showToastPrompt(getVerifyWithDrawAccount.getMsg());
						} else if (getVerifyWithDrawAccount.getStatus() == 0) {
							if (getVerifyWithDrawAccount.getUserStatus()
									.getStatus() == 0) {
								showToastPrompt(getVerifyWithDrawAccount
										.getUserStatus().getMsg());
								Methodlib.serviceTokenExpiredOrAny(OnVerifyActivity.this);
							} else {
								showToastPrompt(getVerifyWithDrawAccount
										.getMsg());
							}
						}
						// Runs after every success branch, including those that finished the
						// activity, so the button is visible again whenever the screen stays open.
						progressBar.setVisibility(View.GONE);
						btnConfirm.setVisibility(View.VISIBLE);
					}

					@Override
					public void failure(RetrofitError error) {
						// Network or conversion errors end in the same retry state as a rejected
						// reply.
						showToastPrompt("Request failure. Try again!");
						progressBar.setVisibility(View.GONE);
						btnConfirm.setVisibility(View.VISIBLE);

					}
				});

	}

}
