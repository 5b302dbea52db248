/*
 * Lists the user's linked accounts of one kind and lets the user add or delete them, with the kind
 * set by the link type in the starting intent. onCreate reads the intent, builds the views and
 * wires the swipe list, and onResume reloads the list from the server unless a card scan is under
 * way. The action bar button starts an add flow for the current type. For type 2 it offers bank
 * linking or a card scan, whose fields are encrypted one by one and sent to the server. Each
 * server call first sets the static header fields on RetroClient and shows the progress bar, and
 * each of its callbacks hides the bar again.
 */
package com.dralato.tomcheila.roundsup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralato.tomcheila.Donate.RoundUpAccountAdapter;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.home.MonitoringAccountLinkActivity;
import com.dralato.tomcheila.home.WithdrawAccountLinkActivity;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.updated.DialogSelectWithdrawOption;
import com.dralato.tomcheila.updated.model.AddStripe;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.RSAEncrypt;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LinkAccountActivity extends BaseActivity {
	SwipeMenuListView swipeListView;
	RoundUpAccountAdapter adapter;
	TextView textViewNoRecords;

	ProgressBar progressBar;

	/**
	 * Kind of account shown. The values 1, 2 and 3 pick the add flow, the menu title and whether
	 * rows can be swiped. It stays 0 if there is no intent and becomes 1 if the extra is missing.
	 */
	int linkType;

	public final static String TITLE = "title";
	public final static String LINK_TYPE = "link_type";

	/**
	 * Set just before the card scanner starts. The onResume that follows the scanner's return runs
	 * after onActivityResult, so the flag stops a reload while the card upload is pending. Each
	 * scan outcome and both upload callbacks clear it.
	 */
	boolean isCardActivityOpen = false;
	public final static String TAG = "RoundUpAndLinkPayment";

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {						
			case R.id.imageMenuDrawer:
				finish();
				break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_round_up_and_link_payment);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Order matters: initControls reads linkType to decide on the swipe menu, and setListeners
		// needs the list and adapter that initControls creates.
		getIntentValues();
		initControls();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the list loads on first start and again each time the
		// user returns from an add screen.
		if (!isCardActivityOpen)
			getAddedRoundedAccount();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent != null) {
			linkType = intent.getIntExtra(LINK_TYPE, 1);
			this.setTitle(intent.getStringExtra(TITLE));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_roundup_fragment, menu);


		// Type 2 labels the single action button Edit, and every other type labels it Add. Both
		// variants are always shown in the action bar.
		if (linkType == 2) {
			menu.findItem(R.id.action_refresh).setTitle("Edit").setIcon(R.drawable.btn_topbar_edit_2x)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {

			menu.findItem(R.id.action_refresh).setTitle("Add").setIcon(R.drawable.btn_add_white)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		case R.id.action_refresh:

			// Types 1 and 3 open their own add screens, while type 2 first asks whether to link a
			// bank or scan a card. Any other value does nothing but still reports the click as
			// handled.
			if (linkType == 1) {
				startActivity(new Intent(this, MonitoringAccountLinkActivity.class).putExtra("LinkType", 1));
			} else if (linkType == 3) {
				startActivity(new Intent(this, CharitySearchActivity.class).putExtra("ISFROM", false));
			} else if (linkType == 2) {
				showCardOption();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public void showCardOption() {
		DialogSelectWithdrawOption dialogSelectWithdrawOption = new DialogSelectWithdrawOption();
		dialogSelectWithdrawOption.setListener(new DialogSelectWithdrawOption.OnDialogClickListener() {

			@Override
			public void onClick(int ButtonIndex) {
				// The bank choice opens the withdrawal link screen with type 2, and the card
				// choice starts the scanner.
				if (ButtonIndex == DialogSelectWithdrawOption.BankIndex) {
					startActivity(new Intent(LinkAccountActivity.this, WithdrawAccountLinkActivity.class)
					.putExtra("LinkType", 2));
				} else if (ButtonIndex == DialogSelectWithdrawOption.CreditCardIndex) {
					onScanPress();
				}
			}
		});

		dialogSelectWithdrawOption.show(getSupportFragmentManager(), "dialog");
	}

	public void onScanPress() {
		isCardActivityOpen = true;

		Intent scanIntent = new Intent(this, CardIOActivity.class);

		// The scanner must return expiry, CVV and cardholder name, which callForCreditCardAdd
		// encrypts and sends. It never asks for a postal code.
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
		// Request code 101 is the value onActivityResult matches to recognise this scan.
		startActivityForResult(scanIntent, 101);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101) {

			// No data or no scan extra means the user left the scanner, so the flag is cleared and
			// a toast explains it.
			if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

				if (scanResult != null)
					callForCreditCardAdd(scanResult);
				else
					isCardActivityOpen = false;

			} else {
				isCardActivityOpen = false;
				Toast.makeText(this, "Scan was canceled.", Toast.LENGTH_LONG).show();
			}
		} else {
			// Results for any other request also clear the flag so the next resume reloads the
			// list.
			isCardActivityOpen = false;
		}
	}

	private void callForCreditCardAdd(CreditCard scanResult) {

		progressBar.setVisibility(View.VISIBLE);

		// RetroClient keeps these headers in static fields, so they are set again right before
		// every call.
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.st = preferenceUtil.getST();
		RetroClient.type = RetroClient.CommonHeader;

		RSAEncrypt encrypt = new RSAEncrypt(this);

		// Each card field is encrypted on its own. Expiry month and year are sent as plain decimal
		// text, so month 7 becomes "7", not "07".
		RetroClient.getServiceApi().addCreditCardCB(preferenceUtil.getUserId(), 2,
				encrypt.getEncryptedString(scanResult.cardNumber),
				encrypt.getEncryptedString(String.valueOf(scanResult.expiryMonth)),
				encrypt.getEncryptedString(String.valueOf(scanResult.expiryYear)),
				encrypt.getEncryptedString(scanResult.cvv),
				encrypt.getEncryptedString(scanResult.cardholderName), new retrofit.Callback<AddStripe>() {

			@Override
			public void success(AddStripe res, Response response) {
				// Both callbacks clear the flag. Status 1 and a network failure both close the
				// screen, the failure with its message, so only status 0 keeps the user here.
				isCardActivityOpen = false;
				progressBar.setVisibility(View.GONE);
				if (res.getStatus() == 1) {
					finish();
				} else if (res.getStatus() == 0) {
					// A status 0 reply that has a message shows it as a toast along with the alert
					// dialog. The user status then picks the error toast, and a user status of 0
					// also calls serviceTokenExpiredOrAny.
					if (res.getMsg() != null) {
						showToastPrompt(res.getMsg());
						popupDialog();
					}

					if (res.getStatus() == 0) {
						if (res.getUserStatus().getStatus() == 0) {
							Methodlib.showErrorToast(LinkAccountActivity.this, res.getUserStatus().getMsg());
							Methodlib.serviceTokenExpiredOrAny(LinkAccountActivity.this);
						} else {
							Methodlib.showErrorToast(LinkAccountActivity.this, res.getMsg());
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				isCardActivityOpen = false;
				progressBar.setVisibility(View.GONE);
				showToastPrompt("Request failure. Try again!");
				finish();
			}
		});
	}

	/**
	 * Shows a one-button alert dialog fragment, passing its title and button text as bundle
	 * arguments.
	 */
	public void popupDialog() {
		final AlertDialogView alertDialogView = new AlertDialogView();
		Bundle bundle = new Bundle();
		bundle.putInt("count", 1);
		bundle.putString("title", "Account not vaild for Withdrawal. Please add a new account.");
		bundle.putString("Ok", "OK");
		alertDialogView.setArguments(bundle);
		alertDialogView.show(getSupportFragmentManager(), "AlertDialog");
	}

	private void initControls() {
		swipeListView = (SwipeMenuListView) findViewById(R.id.example_lv_list);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		adapter = new RoundUpAccountAdapter(LinkAccountActivity.this, false);


		textViewNoRecords = (TextView) findViewById(R.id.textNoItems);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(585, 585, 585)));
				// set item width
				deleteItem.setWidth(dp2px(70));
				// set a icon
				deleteItem.setIcon(R.drawable.btn_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// The delete creator is set for every type and then removed for type 2, so withdrawal
		// lists get no swipe menu.
		swipeListView.setMenuCreator(creator);

		if (linkType == 2){
			swipeListView.setMenuCreator(null);
		}
	}

	private int dp2px(int dp) {
		// Converts dp to pixels for the current screen. At a density of 2.0, 70 dp gives 140 px,
		// and the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void setListeners() {
		// The adapter is filled later by setArray in getAddedRoundedAccount.
		swipeListView.setAdapter(adapter);
		swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Index 0 is the delete button, the only item the creator adds. Withdrawal rows
				// (type 2) are refused here. When one row or fewer remains, the delete is refused
				// with a toast for types 1 and 3. For example, deleting row 1 of 2 sends that
				// row's ID, and the row at index 1 is removed once the server agrees.
				if (index == 0) {
					if (adapter.getItem(position).getLinkType() == 2) {
						showToastPrompt("You can not delete linked withdrawal account. That can be change only from settings.");
					} else if (adapter.getCount() <= 1) {
						if (adapter.getItem(position).getLinkType() == 1) {
							showToast(getString(R.string.withdraw_delete));
						} else if (adapter.getItem(position).getLinkType() == 3) {
							showToast(getString(R.string.charity_delete));
						}
					} else {
						deleteLinkAccount(adapter.getItem(position).getID(), position);
					}
				}
				return false;
			}
		});
	}

	private void getAddedRoundedAccount() {

		progressBar.setVisibility(View.VISIBLE);


		RetroClient.st = preferenceUtil.getST();
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.getServiceApi().GetUserInstitute(preferenceUtil.getUserId(), linkType,
				new retrofit.Callback<GetUserInstituteModel>() {

			@Override
			public void success(GetUserInstituteModel getUserInstituteModel, Response response) {

				// The empty view is attached only after the first response, so "no items" does not
				// flash before loading. An empty response list empties the adapter.
				swipeListView.setEmptyView(textViewNoRecords);
				// Status 1 replaces the adapter's rows. A null response list leaves the previous
				// rows in place.
				if (getUserInstituteModel.getStatus() == 1) {

					if (getUserInstituteModel.getResponse() != null) {
						adapter.setArray(getUserInstituteModel.getResponse());
					}
				} else if (getUserInstituteModel.getStatus() == 0
						&& getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
					// Reached when status is 0 and the user message equals the session-expired
					// string. The message is shown, Methodlib handles the token and the screen
					// closes.
					showToastPrompt(getUserInstituteModel.getUserStatus().getMsg());
					Methodlib.serviceTokenExpiredOrAny(LinkAccountActivity.this);
					finish();
				} else if (getUserInstituteModel.getStatus() == 0 && getUserInstituteModel.getUserStatus().getStatus() != 0
						&& !getUserInstituteModel.getUserStatus().getMsg()
						.equals(getString(R.string.session_expired))) {

					// For status 0 with a non-zero user status and any other message, only the
					// top-level message is shown.
					showToastPrompt(getUserInstituteModel.getMsg());
				} else if (getUserInstituteModel.getStatus() == 0) {

					// Only status 0 with user status 0 and a message other than session-expired
					// reaches here. The token handling runs, but the screen stays open.
					if (getUserInstituteModel.getUserStatus().getStatus() == 0) {
						showToastPrompt(getUserInstituteModel.getUserStatus().getMsg());
						Methodlib.serviceTokenExpiredOrAny(LinkAccountActivity.this);
					} else {
						showToastPrompt(getUserInstituteModel.getMsg());
					}
				}
				// Hidden on every success path, including statuses other than 0 and 1, which
				// otherwise change nothing.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError error) {
				// Network failures are only logged, and the list keeps its last contents.
				Methodlib.getLog(TAG, error.toString());
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	private void deleteLinkAccount(int userInstID, final int position) {

		progressBar.setVisibility(View.VISIBLE);
		// Raised above its siblings so the spinner stays visible over the list during the delete.
		progressBar.bringToFront();
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.st = preferenceUtil.getST();
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.getServiceApi().DeleteUserInstitute(userInstID, new retrofit.Callback<GetBankLoginModel>() {

			@Override
			public void success(GetBankLoginModel getBankLoginModel, Response response) {

				if (getBankLoginModel.getStatus() == 1) {
					// position is the row captured at swipe time. The row is removed locally only
					// after the server reports status 1.
					adapter.getArray().remove(position);
					adapter.notifyDataSetChanged();
				} else if (getBankLoginModel.getStatus() == 0
						&& getBankLoginModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
					// As in getAddedRoundedAccount, an expired session closes the screen. Other
					// status 0 replies show the server's message.
					showToastPrompt(getBankLoginModel.getUserStatus().getMsg());
					Methodlib.serviceTokenExpiredOrAny(LinkAccountActivity.this);
					finish();
				} else if (getBankLoginModel.getStatus() == 0
						&& !getBankLoginModel.getUserStatus().getMsg()
						.equals(getString(R.string.session_expired))) {

					showToastPrompt(getBankLoginModel.getMsg());
				} else if (getBankLoginModel.getStatus() == 0) {

					if (getBankLoginModel.getUserStatus().getStatus() == 0) {
						showToastPrompt(getBankLoginModel.getUserStatus().getMsg());
						Methodlib.serviceTokenExpiredOrAny(LinkAccountActivity.this);
					} else {
						showToastPrompt(getBankLoginModel.getMsg());
					}
				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
				// The row stays in the list, so the user can swipe and try the delete again.
				showToastPrompt("Request failure. Try again!");
			}
		});
	}
}
