/*
 * Lists the bank accounts of one institution and links the chosen account through the service API.
 * Setup values arrive in the argument bundle, and the account list arrives as a sticky event while
 * the fragment is resumed. Tapping a row saves its position and opens an AlertDialogView with
 * identity count 1. That dialog's sticky ButtonEvent comes back here, and an OK answer sends the
 * saved account to AddBankToStripe. On success, the account type decides which step flag is saved
 * and which completion events are posted before the host activity finishes.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.rest.model.GetBankLoginModel;
import com.dralato.tomcheila.rest.model.GetBankLoginModel.Account;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankAccountListingFragment extends Fragment {
	public static final String BANK_NAME = "bankName";
	public static final String INST_TYPE = "instType";
	public static final String INSTID = "InstID";
	public static final String ISMFA = "IsMFA";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String ACCOUNT_LIST = "account_list";
	public static final String ACCOUNT_TYPE = "account_linkup_type";

	private static final String TAG = "BankAccountListingFragment";
	public String bankName, bankType, bankID;
	private String accessToken;
	public boolean isMFA;

	ListView listBankAccountList;
	ArrayList<GetBankLoginModel.Account> accounts;
	ListBankAccountAdapter adapter;
	private PreferenceUtil preferenceUtil;
	private TextView textViewTitle;
	ProgressBar progressBar;
	/**
	 * Read from the arguments: 1 links a RoundUp account and 2 a withdraw account. Any other
	 * value, including the default 0, gets the withdraw wording but takes no action on success.
	 */
	private int accountType;
    /**
     * Row index of the last tapped account; the item click writes it and the dialog's OK event
     * reads it.
     */
    private int position;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_bank_account_listing, container, false);
		// Runs before initControls so the fields are ready; getArguments() must be non-null.
		getArgument();
		initControls(view);
		setListeners();
		return view;
	}

	private void getArgument() {
		preferenceUtil = new PreferenceUtil(getActivity());
		Bundle b = getArguments();
		// Missing string arguments default to empty, and the missing MFA flag defaults to false.
		bankName = b.getString(BANK_NAME, "");
		bankType = b.getString(INST_TYPE, "");
		bankID = b.getString(INSTID, "");
		isMFA = b.getBoolean(ISMFA, false);
		accessToken = b.getString(ACCESS_TOKEN, "");
		accountType = getArguments().getInt(ACCOUNT_TYPE,0);
	}

	private void initControls(View view) {
		textViewTitle = (TextView) view.findViewById(R.id.textviewTitle);
		listBankAccountList = (ListView) view
				.findViewById(R.id.listAccountListing);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// The spinner stays visible until the sticky account list event is delivered.
		progressBar.setVisibility(View.VISIBLE);
		adapter = new ListBankAccountAdapter();
		listBankAccountList.setAdapter(adapter);
		textViewTitle.setText("Account Listing");
	}

	class ListBankAccountAdapter extends BaseAdapter {

		ArrayList<Account> arrayList = new ArrayList<Account>();

		/**
		 * Appends rather than replaces, so a second delivery adds rows after the first ones; null
		 * or empty input only hides the spinner.
		 */
		private void setArrayList(List<Account> arrayList) {
			if (arrayList != null && arrayList.size() > 0) {
				this.arrayList.addAll(arrayList);
				notifyDataSetChanged();
			}
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Account getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder = null;
			// Inflates the row and looks up its child views only for a new row; recycled rows
			// reuse the Holder kept in the tag.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.list_row_account_list, parent, false);
				holder = new Holder();
				holder.textAccountName = (TextView) view
						.findViewById(R.id.textAccountName);
				holder.textAccountType = (TextView) view
						.findViewById(R.id.textViewAccountType);
				holder.textAvailableBalance = (TextView) view
						.findViewById(R.id.textViewAvailableBalance);
				holder.textCurrentBalance = (TextView) view
						.findViewById(R.id.textViewCurrentBalance);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			holder.textAccountName.setText(arrayList.get(position).getAcNm());
			// Balances are shown as "$ " followed by whatever the model returns, with no
			// formatting.
			holder.textAvailableBalance.setText("$ "
					+ arrayList.get(position).getAvailBal());
			holder.textCurrentBalance.setText("$ "
					+ arrayList.get(position).getCurBal());
			holder.textAccountType.setText(arrayList.get(position).getAcType());
			return view;
		}

		class Holder {
			TextView textAccountName, textAvailableBalance,
					textCurrentBalance, textAccountType;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sticky registration delivers any account list or dialog result posted while the fragment
		// was paused; unregistering in onPause stops delivery until the next resume.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void setListeners() {
		listBankAccountList.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
            String title;
			if(accountType==1){
				title=" as RoundUp account?";
			}else {
				title=" as Withdraw account?";
			}
           BankAccountListingFragment.this.position=position;
			AlertDialogView alertDialogView = new AlertDialogView();
			Bundle b = new Bundle();
			// Count 1 lets the ButtonEvent handler tell this dialog's answers apart from those of
			// other AlertDialogView instances.
			b.putInt(AlertDialogView.ALERT_IDENTITY_COUNT, 1);
			b.putString(AlertDialogView.DIALOG_TITLE, "Are you sure you want to link "+ adapter.getItem(position).getAcNm () +  title );
			b.putString(AlertDialogView.OK_ONLY, getResources().getString(R.string.ok_only_text));
			b.putString(AlertDialogView.CANCLE_ONLY, getResources().getString(R.string.cancel_only_text));
			alertDialogView.setArguments(b);
			alertDialogView.show(getFragmentManager(),AlertDialogView.TAG);
		}
	};

	public void onEventMainThread(MfaCodeAndQuestionBaseActivity.EventBankAccountList eventBankAccountList) {
		// Removing the sticky event keeps it from being delivered again on the next resume.
		EventBus.getDefault().removeStickyEvent(eventBankAccountList);
		accounts = (ArrayList<Account>) eventBankAccountList.arrayList;
		adapter.setArrayList(accounts);

	}

	public void onEventMainThread(AlertDialogView.ButtonEvent event) {
		// True while the full sign-up process is not yet completed; the value is sent to the
		// server as-is.
		boolean isSignup=preferenceUtil.getSignupFullProcessCompleted()?false:true;
		// Removed before the button is checked, so cancel answers and answers from other dialogs
		// are consumed too.
		EventBus.getDefault().removeStickyEvent(event);
		if (event.alertIdentityCount == 1 && event.onClick == AlertDialogView.ButtonEvent.Button1) {

			progressBar.requestFocus();

			progressBar.setVisibility(View.VISIBLE);

			Methodlib.getLog(TAG, "clicked button 1");
			// RetroClient is configured through static fields, so these must be set before
			// getServiceApi() builds the call.
			RetroClient.type = RetroClient.CommonHeader;
			RetroClient.st = preferenceUtil.getST();
			RetroClient.emailAddress = preferenceUtil.getEmailAddress();

			// Every account field comes from the row at the saved position, so the adapter must
			// still hold that row.
			RetroClient.getServiceApi()
					.AddBankToStripe(
							preferenceUtil.getUserId(),
							bankID,
							bankName,
							bankType,
							isMFA,
							adapter.getItem(position).getAcType(),
							adapter.getItem(position).getID(),
							String.valueOf(adapter.getItem(position).getAcNo()),
							adapter.getItem(position).getAcNm(),
							adapter.getItem(position).getAvailBal(),
							adapter.getItem(position).getCurBal(), accessToken,
							accountType,
                            adapter.getItem(position).getRoutingNo(),isSignup,
							new Callback<InstituteLinkResponseModel>() {

								@Override
								public void failure(RetrofitError error) {
									showPrompt("Request failure. Try again!");
									progressBar.setVisibility(View.GONE);
								}

								@Override
								public void success(
										InstituteLinkResponseModel instituteLinkResponseModel,
										Response response) {
									// If the fragment detached while the request was running, this
									// returns before touching the activity and leaves the spinner
									// as it is.
									if (getActivity() == null) return;

									// Status 1 with account type 1 saves step 2 and posts
									// EventSignUpCompleted(true,false,false). Type 2 saves step 3
									// and posts (true,true,false). Both also post a sticky
									// EventStack and finish the activity.
									if (instituteLinkResponseModel.getStatus()==1) {
										        if(accountType==1){
													preferenceUtil.setStep2(getActivity(),true);
													EventBus.getDefault().postSticky(new EventStack(true));
													EventBus.getDefault().post(new EventSignUpCompleted(true,false,false));
													getActivity().finish();
												}else if(accountType==2){
													preferenceUtil.setStep3(getActivity(),true);
													EventBus.getDefault().postSticky(new EventStack(true));
													EventBus.getDefault().post(new EventSignUpCompleted(true,true,false));
													getActivity().finish();
												}
									} else if(instituteLinkResponseModel.getStatus()==0 && instituteLinkResponseModel.getUserStatus().getMsg().equals("your session has been expired")){
										showPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                                        Methodlib.serviceTokenExpiredOrAny(getActivity());
										getActivity().finish();
									} else if (instituteLinkResponseModel.getStatus()==0) {
                                        // A user status of 0 shows the user-status message and
                                        // runs the token-expired handling; otherwise the top-level
                                        // message is shown.
                                        if(instituteLinkResponseModel.getUserStatus().getStatus()==0){
											Methodlib.showErrorToast(getActivity(), instituteLinkResponseModel
													.getUserStatus().getMsg());
											Methodlib.serviceTokenExpiredOrAny(getActivity());
										}else {
											Methodlib.showErrorToast(getActivity(), instituteLinkResponseModel
													.getMsg());
										}

									} else if (instituteLinkResponseModel.getStatus()==0) {
										if(instituteLinkResponseModel.getUserStatus().getStatus()==0){
											Methodlib.showErrorToast(getActivity(), instituteLinkResponseModel
													.getUserStatus().getMsg());
											Methodlib.serviceTokenExpiredOrAny(getActivity());
										}else {
											Methodlib.showErrorToast(getActivity(), instituteLinkResponseModel
													.getMsg());
										}
									}
									// Hides the spinner once the response has been handled,
									// whatever its status.
									progressBar.setVisibility(View.GONE);
								}
							});
		}

	}
	public void showPrompt(String message) {
		// Skips the toast when the fragment is detached or the message is empty.
		if (getActivity() != null && !message.isEmpty()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

}
