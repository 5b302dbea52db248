/*
 * Lets a signed-in user set a new password. The confirm button checks both fields, then sends the
 * encrypted, trimmed password with the stored user id through the Retrofit service, and closes the
 * screen when the reply's status is 1. While the request runs, the button is hidden and the
 * progress bar is shown, and both callbacks undo this so the user can retry. The home item closes
 * the screen without saving, as does a click from a view with the drawer image id.
 */
package com.dralato.tomcheila.Settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.SimpleStautsObject;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends BaseActivity {
	Button btnConfirm;
	/**
	 * progressBar and progressBar1 are both bound to the same layout id in initControls; the click
	 * handler only shows and hides progressBar1.
	 */
	ProgressBar progressBar, progressBar1;
	EditText editTextNewPassword, editTextReTypePassword;

	private View.OnClickListener OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnConfirm:
				if (isValidate()) {
					progressBar1.setVisibility(View.VISIBLE);
					btnConfirm.setVisibility(View.GONE);

					// These RetroClient fields are static, so one set of values is shared across
					// the process; they are reassigned right before each call so values left by
					// another screen's request are replaced.
					RetroClient.st = preferenceUtil.getST();
					RetroClient.type = RetroClient.SignUpHeaderType;
					RetroClient.emailAddress = preferenceUtil.getEmailAddress();

					// Encrypt the new password before sending it
					String password = Methodlib.getEncrypTedString(
							"HASH_KEY_PLACEHOLDER",
							editTextNewPassword.getText().toString().trim());

					// The request is asynchronous: onClick returns at once, and the views are
					// restored only inside one of the two callbacks.
					RetroClient.getServiceApi().GetChangePassword(
							preferenceUtil.getUserId(), password,
							new Callback<SimpleStautsObject>() {

								@Override
								public void success(
										SimpleStautsObject simpleStautsObject,
										Response response) {
									// Only a status of exactly 1 counts as saved; any other value,
									// such as 0, keeps the screen open for another try.
									if (simpleStautsObject.getStatus() == 1) {
										showToastPrompt(getString(R.string.saved));
										finish();
									} else {
										showToastPrompt("Request failure. Try again!");
									}
									// Runs on both branches after the toast, so on status 1 the
									// views are reset on an activity that has already been told to
									// finish.
									progressBar1.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
								}

								@Override
								public void failure(RetrofitError error) {
									// A network or conversion failure brings the button back and
									// says the request failed.
									progressBar1.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
									showToastPrompt("Request failure. Try again!");

								}
							});
				}

				break;

			case R.id.imageMenuDrawer:
				finish();
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setTitle("Change Password");

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// initControls must run before setListeners, because setListeners reads btnConfirm, which
		// is null until it is found.
		initControls();

		setListeners();
	}

	/** Initialize all views */

	private void initControls() {
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		editTextNewPassword = (EditText) findViewById(R.id.edtNewPassword);
		editTextReTypePassword = (EditText) findViewById(R.id.edtReTypePassword);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	}

	private void setListeners() {
		btnConfirm.setOnClickListener(OnClickListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// The default case calls the superclass here and, after falling out of the switch,
			// once more below; only the home item returns early.
			super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both fields must be non-blank and match exactly before the trim. The value sent is trimmed,
	 * so " abc" typed twice passes and "abc" is sent.
	 */
	private boolean isValidate() {
		// Checks run in order and stop at the first failure, so only one toast shows and focus
		// goes to the first field at fault.
		boolean result = false;

		// Blank means empty after trimming, so a field holding only spaces fails here.
		if (editTextNewPassword.getText().toString().trim().isEmpty()) {
			result = false;
			showToastPrompt("Password can not be blank");
			editTextNewPassword.requestFocus();
		} else if (editTextReTypePassword.getText().toString().trim().isEmpty()) {
			result = false;
			showToastPrompt("Password can not be blank");
			editTextReTypePassword.requestFocus();

		} else if (!editTextNewPassword.getText().toString()
				.equals(editTextReTypePassword.getText().toString())) {
			result = false;
			showToastPrompt("Confirm password do not match.");
			editTextReTypePassword.requestFocus();

		} else {
			result = true;
		}
		return result;
	}
}
