/*
 * Lists the user's account transactions fetched from the server and lets the user match one
 * transaction's amount as a donation. onCreateView builds the views and then calls
 * getTransactionListing, which sets RetroClient's static email, session token and header type
 * before requesting the transactions. processResponse then fills ListAdapter with the results.
 * Tapping a row stores that row's amount and description in the fragment fields amount and
 * skippedItem, and showAlertForSkip asks for confirmation. callForMatchIt then sends those two
 * fields to the server and shows a thank-you dialog on status 1.
 */
package com.dralato.tomcheila.updated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetAccountTransactionModel;
import com.dralato.tomcheila.rest.model.MatchIt;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchItFragment extends Fragment {
	private ListView listWithDrawTransaction;
	TextView textViewNoTransaction;
	ListAdapter adapter;
	private PreferenceUtil preferenceUtil;
	private ProgressBar progressBar;
	private boolean isAutoMate;
	/**
	 * skippedItem and amount hold the row tapped most recently; the confirmation dialog and
	 * callForMatchIt read them later, so a second tap before confirming replaces the values that
	 * will be sent.
	 */
	private String skippedItem = "";
	private double amount = 0.0;
	Double totalRoundUP=0.0;
	private boolean isMaxRoundUp = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_matchit, container, false);
		// initViews must run first, because getTransactionListing uses preferenceUtil and
		// progressBar, which are only assigned there.
		initViews(view);
		getTransactionListing();
		return view;
	}

	private void initViews(View view) {
		preferenceUtil = new PreferenceUtil(getActivity());
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		this.textViewNoTransaction = (TextView) view.findViewById(R.id.textNo);
		this.listWithDrawTransaction = (ListView) view.findViewById(R.id.listViewRoundupAccountTransaction);
		adapter = new ListAdapter();
		this.listWithDrawTransaction.setAdapter(adapter);
	}

	public void showToastPrompt(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	private void getTransactionListing() {

		totalRoundUP = 0.0;
		progressBar.bringToFront();
		progressBar.setVisibility(View.VISIBLE);
		// RetroClient keeps these header values in static fields shared by every request, so they
		// are set again before each call to getServiceApi.
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.st = preferenceUtil.getST();
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.getServiceApi().GetAccountTransaction(preferenceUtil.getUserId(), new Callback<GetAccountTransactionModel>() {
			@Override
			public void success(GetAccountTransactionModel getAccountTransactionModel, Response response) {
				// The response can arrive after the fragment is detached; getActivity is then
				// null, and returning here avoids touching views or starting toasts without an
				// activity.
				if (getActivity() == null) return;
				progressBar.setVisibility(View.GONE);
				// Status 1 fills the list. Status 2 fills it and also shows the server message.
				// For status 0, the exact "your session has been expired" text is checked first,
				// so that case also finishes the activity; other status-0 responses fall through
				// to the later branch.
				if (getAccountTransactionModel.getStatus()==1) {
					processResponse(getAccountTransactionModel);
				} else if (getAccountTransactionModel.getStatus() ==0&&getAccountTransactionModel.getUserStatus().getMsg().equals("your session has been expired")) {
					showToastPrompt(getAccountTransactionModel.getUserStatus().getMsg());
					Methodlib.serviceTokenExpiredOrAny(getActivity());
					getActivity().finish();
				} else if (getAccountTransactionModel.getStatus() ==2) {
					processResponse(getAccountTransactionModel);
					showToastPromptLong(getAccountTransactionModel.getMsg());
				} else if (getAccountTransactionModel.getStatus() ==0) {
					// A user status of 0 is passed to Methodlib.serviceTokenExpiredOrAny without
					// finishing the activity; any other user status only shows the top-level
					// message.
					if (getAccountTransactionModel.getUserStatus().getStatus().intValue()==0) {
						showToastPrompt(getAccountTransactionModel.getUserStatus().getMsg());
						Methodlib.serviceTokenExpiredOrAny(getActivity());

					} else {
						showToastPrompt(getAccountTransactionModel.getMsg());
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network failure hides the progress bar and says the request failed.
				progressBar.setVisibility(View.GONE);
				showToastPromptLong("Request failure. Try again!");
			}
		});
	}

	private void processResponse(GetAccountTransactionModel getAccountTransactionModel) {
		if (getAccountTransactionModel.getResponse().getRoundupDateRequired()) {

		}
		// With zero transactions only the empty view is attached; setArray is not called, so the
		// adapter keeps whatever rows it already held.
		if (getAccountTransactionModel.getResponse().getTran().size() == 0) {
			listWithDrawTransaction.setEmptyView(textViewNoTransaction);
		} else {
			isAutoMate = getAccountTransactionModel.getResponse().getAutoRoundup();
			adapter.setArray(getAccountTransactionModel.getResponse().getTran());
			isMaxRoundUp = true;

		}

	}

	private void callForMatchIt() {
		// Without a connection no request is sent and no message is shown.
		if (Methodlib.isConnectingToInternet(getActivity())) {
			progressBar.setVisibility(View.VISIBLE);
			RetroClient.emailAddress = preferenceUtil.getEmailAddress();
			RetroClient.st = preferenceUtil.getST();
			RetroClient.type = RetroClient.CommonHeader;
			// The description gets a suffix before sending; for example, a tapped row "Coffee" is
			// sent as "Coffee - (MATCH IT)", together with the amount parsed from that row.
			RetroClient.getServiceApi().donateForMatchItem(preferenceUtil.getUserId(), amount, skippedItem+" - (MATCH IT)", new Callback<MatchIt>() {
				@Override
				public void success(MatchIt matchIt, Response response) {
					if (getActivity() == null) return;
					progressBar.setVisibility(View.GONE);

					if (matchIt.getStatus()==1) {
						showMatchItSucessfull();
					} else if (matchIt.getStatus()==0) {
						// As in getTransactionListing, a user status of 0 shows the user-status
						// message and hands off to serviceTokenExpiredOrAny; any other user status
						// shows the top-level message.
						if (matchIt.getUserStatus().getStatus().intValue()==0) {
							Methodlib.showErrorToast(getActivity(), matchIt.getUserStatus().getMsg());
							Methodlib.serviceTokenExpiredOrAny(getActivity());
						} else {
							Methodlib.showErrorToast(getActivity(), matchIt.getMsg());
						}
					} else {
						// Any status other than 0 or 1 gets a generic short toast.
						Toast.makeText(getActivity(), "Some error occur", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void failure(RetrofitError error) {
					// A failed match request only hides the progress bar; no message is shown.
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}
	private void showAlertForSkip() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Tomchei La Roundup");
		// amount is concatenated as a double, so a tapped amount of 2.5 reads "$ 2.5".
		builder.setMessage("Are you sure you want to match $ " +amount+"  to your Tomchei La Roundup balance?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callForMatchIt();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	private void showToastPromptLong(String message) {
		// The toast is skipped unless the fragment is resumed, so a late status-2 or failure
		// response does not toast over another screen.
		if (isResumed()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	class ListAdapter extends BaseAdapter {

		class Holder {
			// Transaction


			TextView textTransactionName;
			TextView textRoundUpAmount, textBankName;
			TextView tvAccountName;
			ImageView ivPlus;


			RelativeLayout rClick;


		}

		/**
		 * One holder field is shared by all rows and reassigned on every getView call, so it is
		 * only valid during the current call.
		 */
		Holder holder;
		ArrayList<GetAccountTransactionModel.Tran> responses = new ArrayList<>();

		@Override
		public int getCount() {
			return this.responses.size();
		}

		@Override
		public GetAccountTransactionModel.Tran getItem(int position) {
			return this.responses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}


		SimpleDateFormat serverDateFormat = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");



		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Recycled rows reuse the Holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.list_row_match_it, parent, false);
				holder = new Holder();
				holder.textTransactionName = (TextView) view.findViewById(R.id.textAccountName);
				holder.textRoundUpAmount = (TextView) view.findViewById(R.id.textViewRoundupAmount);
				holder.textBankName = (TextView) view.findViewById(R.id.txtBankName);
				holder.tvAccountName = (TextView) view.findViewById(R.id.tvAccountNo);

				holder.ivPlus  = (ImageView) view.findViewById(R.id.ivPlus);

				holder.rClick = (RelativeLayout) view.findViewById(R.id.rClick);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Transaction
			holder.textTransactionName.setText(this.responses.get(position).getDescription());
			holder.textRoundUpAmount.setText("$ " + this.responses.get(position).getTranAmt());

			// getTranDate is called before any null check, so each transaction is expected to have
			// a non-null date string.
			if (!responses.get(position).getTranDate().isEmpty()) {
				holder.textBankName.setText(this.responses.get(position).getTranDate());
			} else {
				holder.textBankName.setText("");
			}
			// The account name may be null; recycled rows are cleared here so they do not show a
			// previous row's name.
			if (this.responses.get(position).getAcNm() != null) {
				holder.tvAccountName.setText(this.responses.get(position).getAcNm());
			} else {
				holder.tvAccountName.setText("");
			}

			// Tapping a row asks to match that transaction's amount
			holder.rClick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (responses != null) {
						// The amount text must be numeric; for example, "4.75" becomes 4.75, while
						// non-numeric text makes parseDouble throw a NumberFormatException.
						amount = Double.parseDouble(responses.get(position).getTranAmt());
						skippedItem = responses.get(position).getDescription();
						Log.d("data", String.valueOf(amount));
						Log.d("data", skippedItem);

						// Rows with a zero or negative amount, or an empty description, open no
						// dialog, although amount and skippedItem have already been overwritten.
						if (amount > 0 && !skippedItem.isEmpty()) {
							showAlertForSkip();
						}
					}
				}
			});

			return view;
		}

		public void setArray(List<GetAccountTransactionModel.Tran> array) {
			// A null list leaves the current rows in place; otherwise the rows are replaced
			// wholesale and the list view redraws.
			if (array != null) {
				responses.clear();
				this.responses.addAll(array);
				notifyDataSetChanged();

			}

		}

		/**
		 * Returns the adapter's own backing list, so changes made through it affect the rows shown
		 * without a notifyDataSetChanged call.
		 */
		public ArrayList<GetAccountTransactionModel.Tran> getList() {
			return responses;
		}

	}
	private void showMatchItSucessfull() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Tomchei La Roundup");
		builder.setMessage(" Thank you for your contribution. The Amount will be added to your Tomchei La Roundup balance on settlement.");
		// The ok button only dismisses the dialog; the list is not reloaded after a successful
		// match.
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}
}
