/*
 * Lists every institution from GetInstitutions, narrows the list as the user types, and opens a
 * bank login fragment for the chosen row. Two labels passed in the arguments set the header texts
 * and also decide which login type a pick requests. The full reply is kept in responsesAllList
 * while BankListAdapter holds only the rows on screen; SearchFilter reads the former and writes
 * its matches into the latter through setList.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;
import com.dralato.tomcheila.rest.model.GetInstitutionModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreBankingFragment extends Fragment {
    public static final String LABEL1 = "label1";
    public static final String LABEL2 = "label2";
    public static final String TAG = "MoreBankingFragment";
    BankListAdapter bankListAdapter;
    ListView listViewBanks;
    ProgressBar progressBar1;
    CirclePageIndicator indicator;
    EditText editTextSearchFilter;
    /**
     * Full list from the last successful request; the search filter reads it to rebuild the shown
     * rows, so clearing the adapter's own list does not lose data.
     */
    ArrayList<GetInstitutionModel.Response> responsesAllList;
    PreferenceUtil preferenceUtil;
    TextView textLabel, textLabel2;
    String label1;
    String label2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_more_banking, container, false);
        // Missing labels default to empty strings, so label1 is never null when the click listener
        // compares it.
        label1 = getArguments().getString(LABEL1,"");
        label2 = getArguments().getString(LABEL2,"");
        initControls(view);
        setListeners();
        // The labels must be read before initControls, which puts them into the header text views;
        // the request starts last because its callback uses the adapter and spinner.
        getAllBankList();
        return view;
    }

    private void getAllBankList() {
        progressBar1.setVisibility(View.VISIBLE);
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;

        // Same status handling as the activity's institution request, but the spinner is hidden
        // before the reply is routed.
        RetroClient.getServiceApi().GetInstitutions(new Callback<GetInstitutionModel>() {

            @Override
            public void success(GetInstitutionModel getInstitutionModel, Response response) {
                // The reply can arrive after the fragment is detached; without an activity, no
                // view is touched and no prompt is shown.
                if (getActivity() == null) return;
                progressBar1.setVisibility(View.GONE);
                if (getInstitutionModel.getStatus() == 1 && getInstitutionModel.getResponse().size() > 0) {
                    // The cast requires the model's list to be an ArrayList at runtime.
                    responsesAllList = (ArrayList<GetInstitutionModel.Response>) getInstitutionModel.getResponse();
                    // setList copies the rows into the adapter's own list, so later filtering
                    // never changes responsesAllList.
                    bankListAdapter.setList(getInstitutionModel.getResponse());
                } else if (getInstitutionModel.getStatus() == 0 && getInstitutionModel.getUserStatus().getMsg().equals("your session has been expired")) {
                    showPrompt("" + getInstitutionModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(getActivity());
                    // On an expired session the hosting activity is finished, not just this
                    // fragment.
                    getActivity().finish();
                } else if (getInstitutionModel.getStatus() == 0) {
                    if (getInstitutionModel.getUserStatus().getStatus() == 0) {
                        showPrompt(getInstitutionModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(getActivity());
                    }else{
                        showPrompt(getInstitutionModel.getMsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike success, this path has no detached check before hiding the spinner.
                showPrompt("Request failure. Try again!");
                progressBar1.setVisibility(View.GONE);
            }
        });
    }

    private void initControls(View view) {
        preferenceUtil = new PreferenceUtil(getActivity());
        editTextSearchFilter = (EditText) view.findViewById(R.id.edtSearchBankName);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        bankListAdapter = new BankListAdapter();
        textLabel = (TextView) view.findViewById(R.id.textviewSignup);
        textLabel2 = (TextView) view.findViewById(R.id.textPleaseEnter);
        textLabel.setText(label1);
        textLabel2.setText(label2);
        listViewBanks = (ListView) view.findViewById(R.id.listBank);
        listViewBanks.setAdapter(bankListAdapter);

    }

    private void setListeners() {
        editTextSearchFilter.addTextChangedListener(watcher);
        listViewBanks.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: from the monitoring screen label1 is the round_up_account string, giving
            // ROUND_UP_ACCOUNT_LOGIN; any other label1, including an empty one, gives
            // PAYMENT_LOGIN.
            int accountType=BankLoginFragmentNew.ROUND_UP_ACCOUNT_LOGIN;
            if (label1.equals(getResources().getString(R.string.round_up_account))) {
                accountType = BankLoginFragmentNew.ROUND_UP_ACCOUNT_LOGIN;
            } else {
                accountType = BankLoginFragmentNew.PAYMENT_LOGIN;
            }
            BankLoginFragmentNew loginFragment = new BankLoginFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putInt("ACCOUNT_TYPE", accountType);
            bundle.putBoolean("isMfa", false);
            // getItem reads the currently shown (possibly filtered) rows, so the clicked position
            // matches what the user sees.
            bundle.putString("InstName", bankListAdapter.getItem(position).getName());
            bundle.putString("InstType", bankListAdapter.getItem(position).getType());
            bundle.putString("InstID", bankListAdapter.getItem(position).getID());
            bundle.putString("imagePath", bankListAdapter.getItem(position).getImageURL());
            loginFragment.setArguments(bundle);
            // Added to the same frameBankLogin container on the back stack, so Back returns to
            // this list.
            getFragmentManager().beginTransaction().add(R.id.frameBankLogin, loginFragment).addToBackStack(null).commit();
        }
    };


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit starts a new filter pass with the full current text; Filter drops a
            // pending pass when a newer one arrives.
            bankListAdapter.getFilter().filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void showPrompt(String message) {
        // Prompts are skipped after detach because a Toast needs a context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    class BankListAdapter extends BaseAdapter implements Filterable {
        List<GetInstitutionModel.Response> response = new ArrayList<GetInstitutionModel.Response>();
        /**
         * Holds the last filter result, which setList then copies into response.
         */
        List<GetInstitutionModel.Response> filteredData;
        Holder holder;
        private SearchFilter filter = new SearchFilter();

        @Override
        public int getCount() {
            // Counts the shown rows, which after filtering may be fewer than responsesAllList.
            return response.size();
        }

        @Override
        public GetInstitutionModel.Response getItem(int position) {
            return response.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Same view-holder reuse as the activity's grid: the tag keeps the Holder so the row's
            // text view is looked up once.
            if (view == null) {

                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.list_row_bank, parent, false);
                holder = new Holder();
                holder.textBankName = (TextView) view.findViewById(R.id.textBankName);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.textBankName.setText(response.get(position).getName());

            return view;
        }


        @Override
        public Filter getFilter() {
            return filter;
        }

        public void setList(List<GetInstitutionModel.Response> response) {
            // A null list is ignored and the current rows stay. Otherwise the contents are
            // replaced, not appended, so an empty list empties the rows.
            if (response != null) {
                this.response.clear();
                this.response.addAll(response);
                this.notifyDataSetChanged();
            }
        }

        class Holder {
            TextView textBankName;
        }

        /**
         * Matches bank names against the typed text and swaps the adapter's rows for the matches;
         * performFiltering runs on a worker thread and publishResults on the UI thread.
         */
        private class SearchFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String filterrString = constraint.toString();

                FilterResults results = new FilterResults();
                // Reads the full list, not the shown rows, so deleting characters can widen the
                // results again.
                final List<GetInstitutionModel.Response> list = responsesAllList;

                int count = list.size();
                final ArrayList<GetInstitutionModel.Response> nlist = new ArrayList<>(count);

                String filterableString;

                if (filterrString != null && filterrString.toString().length() > 0) {

                    for (int i = 0; i < count; i++) {
                        filterableString = (responsesAllList.get(i).getName());
                        // Matching is a case-sensitive substring test: "Bank" matches "First
                        // Bank", but "bank" does not.
                        if (filterableString.contains(filterrString)) {
                            nlist.add(list.get(i));
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();
                } else {
                    // Empty text restores the whole list.
                    results.values = responsesAllList;
                    results.count = responsesAllList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // setList clears and refills the shown rows from the results.
                filteredData = (ArrayList<GetInstitutionModel.Response>) results.values;
                setList(filteredData);
                notifyDataSetChanged();
            }
        }
    }

}
