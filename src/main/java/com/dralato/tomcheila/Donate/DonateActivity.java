/*
 * Donates an amount to one institute, either once or as a recurring payment from a picked date.
 * The institute's id and name come from the launching intent. On create it fetches the user's
 * available balance, which validation compares against. Confirm validates the form and shows an
 * AlertDialogView tagged with count 4. The dialog's answer returns as a sticky EventBus
 * ButtonEvent, received only between onResume and onPause, and Button1 sends the one-time or
 * recurring request depending on which image button is selected. Each request first sets the
 * static RetroClient header fields. A successful one-time donation posts a sticky
 * EventResponseModel and opens DonateConfirmation. Either kind of success reloads the balance.
 */
package com.dralato.tomcheila.Donate;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.charity.DialogAddUserAddress;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.rest.model.DonateStateModel;
import com.dralato.tomcheila.rest.model.GetCBCreditBalanceByUserIDModel;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonateActivity extends BaseActivity {
	/**
	 * These intent keys are written by CharityListFragment and read back in initControls.
	 */
	public final static String USER_INSTITUTE_id = "uInstID";
	public final static String USER_INSTITUTE_NAME = "uInstName";
	ImageView btnOneTime, btnRecurring;
	ProgressBar progressBar, pbForFetching;
	EditText editTextDonateAmount;
	Button btnConfirm;
	TextView textAvailableBalance, textSelectDate;

	/**
	 * Stays 0 when the launching intent carries no id.
	 */
	int uInstID;
	String uInstName;

	/**
	 * Stays 0.0 until the balance reply arrives, so validation rejects any positive amount before
	 * then as insufficient balance.
	 */
	double availableBalance = 0.0;

	boolean isTransactionRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);
		getActionBar().setTitle(getString(R.string.donate_deposit));
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		initControls();
		setListeners();
		getAvailableBalanceOfRoundUp();
	}

	/**
	 * Shows the add-address dialog only when the saved address is empty. preferenceUtil and
	 * fragmentManager are not declared here and come from BaseActivity.
	 */
	private void addressDialog() {
		if (preferenceUtil.getAddress().length() == 0) {
			DialogAddUserAddress dialogAddUserAddress = new DialogAddUserAddress();
			dialogAddUserAddress.show(fragmentManager, "");
		}
	}

	private void setListeners() {
		btnOneTime.setOnClickListener(onClickListeners);
		btnRecurring.setOnClickListener(onClickListeners);
		btnConfirm.setOnClickListener(onClickListeners);
		textSelectDate.setOnClickListener(onClickListeners);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValid;
		switch (item.getItemId()) {
		// The action bar's up arrow just closes this screen.
		case android.R.id.home:
			finish();
			isValid = true;
			break;
		default:
			isValid = super.onOptionsItemSelected(item);
			super.onOptionsItemSelected(item);
			break;
		}

		return isValid;
	}

	private View.OnClickListener onClickListeners = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageMenuDrawer:
				finish();
				break;
			// The selected state of the two image buttons records the donation mode, and isValid
			// and the event handler read it. One-time mode hides the date label.
			case R.id.btnOneTime:
				btnRecurring.setSelected(false);
				btnOneTime.setSelected(true);
				textSelectDate.setVisibility(View.GONE);
				break;

			case R.id.txtLabelDate:
				// The picker opens on today's date.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // current year
				int mMonth = c.get(Calendar.MONTH); // current month
				int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				// date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(DonateActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// set day of month , month and year value in the text view

								String month = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
								textSelectDate.setText(dayOfMonth + "/" + month + "/" + year);
							}
						}, mYear, mMonth, mDay);
				// The minimum date is set one second before now, so earlier days cannot be picked.
				datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				datePickerDialog.show();
				break;
			case R.id.btnRecurring:
				btnRecurring.setSelected(true);
				btnOneTime.setSelected(false);
				textSelectDate.setVisibility(View.VISIBLE);
				break;
			case R.id.btnConfirm:

				// The count 4 identifies this dialog, and onEventMainThread acts only on button
				// events that carry it.
				if (isValid()) {
					AlertDialogView alertDialogView = new AlertDialogView();
					Bundle b = new Bundle();
					b.putInt("count", 4);
					b.putString("title", "Are you sure you want Donate?");
					b.putString("Cancle", getResources().getString(R.string.cancel_only_text));
					b.putString("Ok", getResources().getString(R.string.ok_only_text));
					alertDialogView.setArguments(b);
					alertDialogView.show(fragmentManager, "AlertDialog");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The checks run in order, and only the first failing one shows a toast. A lone "." is
	 * rejected first, then an empty field. The parsed amount must lie in (0, 9999999.99]. It must
	 * also not exceed the fetched balance: with a balance of 50, an amount of 60 fails and 50
	 * passes. Recurring mode also needs a date other than the select_date placeholder.
	 */
	private boolean isValid() {
		boolean isValid = false;

		if (editTextDonateAmount.getText().toString().trim().equalsIgnoreCase(".")) {

			showToastPrompt(getString(R.string.please_enter_valid_amount));
		} else if (editTextDonateAmount.getText().toString().isEmpty()) {
			showToastPrompt(getString(R.string.please_enter_amount));
		} else {
			double amount = Double.parseDouble(editTextDonateAmount.getText().toString());
			if (0 < amount && amount <= 9999999.99) {
				if (availableBalance < amount) {
					showToastPrompt(getString(R.string.insufficient_bal));
				} else if (btnRecurring.isSelected() && textSelectDate.getText().equals(getString(R.string.select_date))) {
					showToastPrompt(getString(R.string.please_select_date));
				} else {
					isValid = true;
				}
			} else {
				showToastPrompt(getString(R.string.please_enter_valid_amount));
			}

		}
		return isValid;
	}

	private void initControls() {
		// The extras are read before the views, with the same keys CharityListFragment writes.
		uInstID = getIntent().getIntExtra(USER_INSTITUTE_id, 0);
		uInstName = getIntent().getStringExtra(USER_INSTITUTE_NAME);

		btnOneTime = (ImageView) findViewById(R.id.btnOneTime);
		btnRecurring = (ImageView) findViewById(R.id.btnRecurring);
		btnRecurring = (ImageView) findViewById(R.id.btnRecurring);

		// One-time mode is the initial selection, which isValid and the submit handler rely on.
		btnRecurring.setSelected(false);
		btnOneTime.setSelected(true);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		editTextDonateAmount = (EditText) findViewById(R.id.edtAmount);
		pbForFetching = (ProgressBar) findViewById(R.id.progressBar);

		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		textAvailableBalance = (TextView) findViewById(R.id.txtAvailableBalance);
		textSelectDate = (TextView) findViewById(R.id.txtLabelDate);

	}

	/**
	 * Fetches the user's balance and stores it in availableBalance, which isValid compares
	 * against. Only a status 1 reply with a response updates the balance.
	 */
	private void getAvailableBalanceOfRoundUp() {
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.st = preferenceUtil.getST();
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.getServiceApi().GetCBCreditBalanceByUserID(preferenceUtil.getUserId(),
				new Callback<GetCBCreditBalanceByUserIDModel>() {
					@Override
					public void success(GetCBCreditBalanceByUserIDModel getCBCreditBalanceByUserIDModel, Response response) {
						if (getCBCreditBalanceByUserIDModel.getStatus() == 1) {
							if (getCBCreditBalanceByUserIDModel.getResponse() != null) {
								// The balance arrives as a string. It is parsed for comparisons
								// but shown exactly as received.
								availableBalance = Double.parseDouble(getCBCreditBalanceByUserIDModel.getResponse().getAvailBal());
								textAvailableBalance
										.setText(getString(R.string.available_balance) + " : " + getCBCreditBalanceByUserIDModel.getResponse().getAvailBal());
								// Clearing the amount here also empties the field after each
								// successful donation, because a donation triggers this reload.
								editTextDonateAmount.setText("");
							}
						} else if (getCBCreditBalanceByUserIDModel.getStatus() == 0) {
							// A user status of 0 hands off to the token-expiry handling. Any other
							// user status shows the top-level message.
							if (getCBCreditBalanceByUserIDModel.getUserStatus().getStatus() == 0) {
								showToastPrompt(getCBCreditBalanceByUserIDModel.getUserStatus().getMsg());
								Methodlib.serviceTokenExpiredOrAny(DonateActivity.this);
							} else {
								showToastPrompt(getCBCreditBalanceByUserIDModel.getMsg());
							}
						}
						// The fetching spinner is hidden after every reply and on failure.
						pbForFetching.setVisibility(View.GONE);
					}

					@Override
					public void failure(RetrofitError error) {
						pbForFetching.setVisibility(View.GONE);
						showToastPrompt("Request failure. Try again!");
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// registerSticky delivers any ButtonEvent already posted as sticky, including one left by
		// the dialog.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * If the user is ok with the amount.
	 * 
	 * @param buttonEvent
	 */

	public void onEventMainThread(final AlertDialogView.ButtonEvent buttonEvent) {
		// The event is removed before it is handled, so it is not delivered again on the next
		// resume.
		EventBus.getDefault().removeStickyEvent(buttonEvent);

		if (buttonEvent.alertIdentityCount == 4) {
			// Only Button1 submits. Any other button in this dialog does nothing here.
			if (AlertDialogView.ButtonEvent.Button1 == buttonEvent.onClick) {
				progressBar.setVisibility(View.VISIBLE);
				// Confirm is hidden while the request runs so it cannot be submitted twice. Every
				// callback branch shows it again.
				btnConfirm.setVisibility(View.GONE);
				RetroClient.type = RetroClient.CommonHeader;

				RetroClient.st = preferenceUtil.getST();
				RetroClient.emailAddress = preferenceUtil.getEmailAddress();
				// One-time mode sends the institute name as well. Recurring mode sends the picked
				// date text instead.
				if (btnOneTime.isSelected()) {
					RetroClient.getServiceApi().AddCharityTransaction(uInstID, uInstName, editTextDonateAmount.getText().toString().trim(),
							preferenceUtil.getUserId(), new Callback<DonateStateModel>() {
								@Override
								public void success(DonateStateModel donateStateModel, Response response) {
									if (donateStateModel.getStatus() == 1) {
										
										
										showToastPrompt(getString(R.string.thanks_for_donation));
										getAvailableBalanceOfRoundUp();
										
										// The response is posted as sticky before
										// DonateConfirmation starts, so a subscriber that
										// registers afterwards still receives it.
										EventResponseModel eventResponseModel = new EventResponseModel();
										eventResponseModel.response = donateStateModel.getResponse();
										EventBus.getDefault().postSticky(eventResponseModel);
										Intent intent = new Intent(DonateActivity.this, DonateConfirmation.class);
										startActivity(intent);
										
									} else if (donateStateModel.getStatus() == 0
											&& donateStateModel.getUserStatus().getMsg().equals("your session has been expired")) {
										showToastPrompt(donateStateModel.getUserStatus().getMsg());
										Methodlib.serviceTokenExpiredOrAny(DonateActivity.this);
										finish();
									} else if (donateStateModel.getStatus() == 0) {
										if (donateStateModel.getUserStatus().getStatus() == 0) {
											showToastPrompt(donateStateModel.getUserStatus().getMsg());
											Methodlib.serviceTokenExpiredOrAny(DonateActivity.this);
										} else {
											showToastPrompt(donateStateModel.getMsg());
										}
									}
									progressBar.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
								}

								@Override
								public void failure(RetrofitError error) {
									progressBar.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
									showToastPrompt("Request failure. Try again!");
								}
							});
				} else {
					// The recurring reply is parsed as GetVerifyWithDrawAccount, and only its
					// status and messages are used.
					RetroClient.getServiceApi().AddCharityTransactionWithRecurring(uInstID, editTextDonateAmount.getText().toString().trim(),
							textSelectDate.getText().toString(), preferenceUtil.getUserId(), new Callback<GetVerifyWithDrawAccount>() {
								@Override
								public void success(GetVerifyWithDrawAccount getVerifyWithDrawAccount, Response response) {
									if (getVerifyWithDrawAccount.getStatus() == 1) {
										showToastPrompt(getString(R.string.recurring_donation_success));
										getAvailableBalanceOfRoundUp();
									} else if (getVerifyWithDrawAccount.getStatus() == 0
											&& getVerifyWithDrawAccount.getUserStatus().getMsg().equals("your session has been expired")) {
										showToastPrompt(getVerifyWithDrawAccount.getUserStatus().getMsg());
										Methodlib.serviceTokenExpiredOrAny(DonateActivity.this);
										finish();
									} else if (getVerifyWithDrawAccount.getStatus() == 0) {
										if (getVerifyWithDrawAccount.getUserStatus().getStatus() == 0) {
											showToastPrompt(getVerifyWithDrawAccount.getUserStatus().getMsg());
											Methodlib.serviceTokenExpiredOrAny(DonateActivity.this);
										} else {
											showToastPrompt(getVerifyWithDrawAccount.getMsg());
										}
									}
									progressBar.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
								}

								@Override
								public void failure(RetrofitError error) {
									progressBar.setVisibility(View.GONE);
									btnConfirm.setVisibility(View.VISIBLE);
									showToastPrompt("Request failure. Try again!");
								}
							});

				}
			}
		}

	}

	/**
	 * Carries the one-time donation response to whichever subscriber takes the sticky event.
	 */
	public static class EventResponseModel {
		public DonateStateModel.Response response;
	}
}
