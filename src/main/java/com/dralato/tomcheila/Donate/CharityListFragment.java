/*
 * Loads the user's charity institutes from the server into a list, and tapping a row opens
 * DonateActivity for that institute. onCreateView finds the views, attaches the adapter and row
 * listener, then fetches. onResume registers for sticky EventBus events and fetches again, and a
 * reload event fetches once more while the fragment is resumed. Each fetch first writes the static
 * RetroClient header fields from PreferenceUtil, so those writes must come before getServiceApi().
 * A status 1 reply replaces the adapter contents. A status 0 reply shows a toast and may hand off
 * to the token-expiry handling.
 */
package com.dralato.tomcheila.Donate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.charity.CharitableTrustListAcitvity;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.rest.model.GetUserInstituteModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharityListFragment extends Fragment {
	public static final String TAG = "CharityListFragment";
	private ListView listRoundUpBankListing;
	private RoundUpAccountAdapter adapter;
	private ProgressBar progressBar1;
	private TextView textViewNoItem;

	private PreferenceUtil preferenceUtil;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}

	};

	/**
	 * Reads the tapped row's data from the adapter by position, because the adapter's getItemId
	 * always returns 0.
	 */
	private AdapterView.OnItemClickListener onItemClickListeners = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(getActivity(), DonateActivity.class);
			// The institute id must be an int, because DonateActivity reads it with getIntExtra
			// and a default of 0.
			i.putExtra(DonateActivity.USER_INSTITUTE_id, adapter.getItem(position).getUInstID());
			i.putExtra(DonateActivity.USER_INSTITUTE_NAME, adapter.getItem(position).getInstNm());
			startActivity(i);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are located here before the listener is attached and before the fetch runs,
		// because both use the list, progress bar and adapter fields.
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_round_up, container, false);
		initControls(view);
		setListeners();
		getCharityListing();
		return view;
	}

	private void setListeners() {
		listRoundUpBankListing.setOnItemClickListener(onItemClickListeners);
	}

	private void initControls(View view) {
		textViewNoItem = (TextView) view.findViewById(R.id.textNoItems);
		preferenceUtil = new PreferenceUtil(getActivity());
		listRoundUpBankListing = (ListView) view.findViewById(R.id.listMonitoringAccountList);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		// The flag true makes every row show its arrow image.
		adapter = new RoundUpAccountAdapter(getContext(), true);
		listRoundUpBankListing.setAdapter(adapter);
	}

	private void getCharityListing() {
		progressBar1.setVisibility(View.VISIBLE);
		// RetroClient keeps these headers in static fields shared by every caller, so each request
		// sets them again from the saved preferences.
		RetroClient.st = preferenceUtil.getST();
		RetroClient.emailAddress = preferenceUtil.getEmailAddress();
		RetroClient.type = RetroClient.CommonHeader;
		RetroClient.getServiceApi().GetUserInstitute(preferenceUtil.getUserId(), 3, new Callback<GetUserInstituteModel>() {
			@Override
			public void success(GetUserInstituteModel getUserInstituteModel, Response r) {
				// The reply can arrive after the fragment has left its activity, and getActivity()
				// is then null, so the method returns before touching views or calling getString.
				if (getActivity() == null) return;
				// The "no items" text is set as the empty view only once a reply arrives, so it
				// does not show while the first load is still running.
				listRoundUpBankListing.setEmptyView(textViewNoItem);
				// A status 1 reply with a null response leaves the previous rows in place.
				if (getUserInstituteModel.getStatus() == 1) {
					if (getUserInstituteModel.getResponse() != null)
						adapter.setArray(getUserInstituteModel.getResponse());
				} else if (getUserInstituteModel.getStatus() == 0
						&& getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
					// The session-expired branch shows the message, hands off to Methodlib and
					// then closes the host activity.
					showPrompt(getUserInstituteModel.getUserStatus().getMsg());
					Methodlib.serviceTokenExpiredOrAny(getActivity());
					getActivity().finish();
				} else if (getUserInstituteModel.getStatus() == 0 && getUserInstituteModel.getUserStatus().getStatus() != 0
						&& !getUserInstituteModel.getUserStatus().getMsg().equals(getString(R.string.session_expired))) {
					// Status 0 with a non-zero user status and some other message shows the
					// top-level message, not the user-status message.
					showPrompt(getUserInstituteModel.getMsg());
				}else if(getUserInstituteModel.getStatus()==0){
					if(getUserInstituteModel.getUserStatus().getStatus()==0){
						showPrompt(getUserInstituteModel.getUserStatus().getMsg());
						Methodlib.serviceTokenExpiredOrAny(getActivity());
					}else{
						showPrompt(getUserInstituteModel.getMsg());
					}
				}
				// This runs after every branch, including the one that finishes the activity. It
				// also runs for status values other than 0 and 1, which change nothing else.
				progressBar1.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the error is only logged, so the list keeps whatever it showed
				// before.
				Methodlib.getLog(TAG, error.toString());
				progressBar1.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_roundup_fragment, menu);
		MenuItem item = menu.findItem(R.id.action_refresh);
		// The refresh item's icon is replaced with an add icon and kept in the action bar.
		// Selecting it opens CharitySearchActivity rather than reloading.
		item.setIcon(R.drawable.ic_menu_add_icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			getActivity().startActivity(new Intent(getActivity(), CharitySearchActivity.class).putExtra("ISFROM", false));
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	public void showPrompt(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reloads the charity list when a reload event is posted.
	 * 
	 * @param eventReloadCharityListFrag
	 */
	public void onEventMainThread(CharitableTrustListAcitvity.EventReloadCharityListFrag eventReloadCharityListFrag) {
		// The sticky event is removed first, so registerSticky in the next onResume does not
		// deliver it again.
		EventBus.getDefault().removeStickyEvent(eventReloadCharityListFrag);
		// The reload runs only while the fragment is attached and resumed. An event that arrives
		// at any other time is dropped, because it was already removed above.
		if (getActivity() != null && isResumed()) {
			getCharityListing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// registerSticky also delivers any reload event already posted as sticky. That event and
		// the fetch below can each trigger a load.
		EventBus.getDefault().registerSticky(this);

		if (getActivity() != null && isResumed()) {
			getCharityListing();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so this fragment receives no events while
		// paused.
		EventBus.getDefault().unregister(this);
	}
}
