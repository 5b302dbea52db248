/*
 * Shows the user's round-up history as a list that loads more pages as the user scrolls. The
 * scroll listener decides when to fetch: it advances PageNo once the list has grown since the last
 * request, and it calls getSuccessTransactionListing when the end of the list comes within ten
 * rows. Each reply is appended to RoundupHistoryAdapter. The link_type and transferStatus fragment
 * arguments choose which history is requested and which name heading the rows show, so the
 * fragment must be created with arguments.
 */
package com.dralato.tomcheila.roundsup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.GetRoundupHistoryByUserID;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SuccessTransactionFragment extends Fragment {

    ListView listViewSuccessTransaction;
    PreferenceUtil preferenceUtil;

    RoundupHistoryAdapter adapter;
    ProgressBar progressBar;

    LinearLayout linearFooter;
    View footerView;

    /**
     * Read from link_type. A value of 1 labels the name column as bank name; any other value
     * labels it as charity name.
     */
    int linkType;
    /**
     * Set before each page request; while it is true, the success callback hides the loading
     * footer.
     */
    boolean isLoadingComplete;

    /**
     * Page index sent with each request. The scroll listener raises it before the first request,
     * so the first page asked for is 1, not 0.
     */
    private int PageNo = 0;
    private int PageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_round_up_history, container, false);

        initControls(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgsData();
    }

    private void getArgsData() {
        // getArguments() must not be null here; a missing key yields 0.
        linkType = getArguments().getInt("link_type", 0);
    }

    private void getSuccessTransactionListing(int linkType, int transactionType) {
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();

        RetroClient.getServiceApi().GetRoundupHistoryByUserID(preferenceUtil.getUserId(),
                PageNo, PageSize, transactionType, linkType, new Callback<GetRoundupHistoryByUserID>() {
                    @Override
                    public void success(GetRoundupHistoryByUserID getRoundupHistoryByUserID, Response response) {
                        if (getActivity() == null) return;
                        if (getRoundupHistoryByUserID.getStatus() == 1) {
                            // An empty page adds nothing. The no-record prompt appears only when
                            // the list is still empty overall, so it does not appear at the end of
                            // later pages.
                            if (getRoundupHistoryByUserID.getResponse().size() > 0)
                                adapter.setArrayList(getRoundupHistoryByUserID.getResponse());

                            if (adapter.getCount() == 0) {
                                linearFooter.setVisibility(View.GONE);
                                showPrompt("No transaction record found.");
                            }
                        } else if (getRoundupHistoryByUserID.getStatus() == 0 && getRoundupHistoryByUserID.getUserStatus().getMsg().
                                equals("your session has been expired")) {
                            // An expired session is reported, passed to Methodlib, and closes the
                            // activity.
                            showPrompt(getRoundupHistoryByUserID.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(getActivity());
                            getActivity().finish();
                        } else if (getRoundupHistoryByUserID.getStatus() == 0) {
                            // For any other status 0, a user status of 0 goes through Methodlib;
                            // otherwise the top-level message is shown.
                            if (getRoundupHistoryByUserID.getUserStatus().getStatus() == 0) {
                                showPrompt(getRoundupHistoryByUserID.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(getActivity());
                            } else {
                                showPrompt(getRoundupHistoryByUserID.getMsg());
                            }
                        }

                        if (isLoadingComplete) {
                            linearFooter.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showPrompt("Request failure. Try again!");
                        // After a failure the row count does not grow, so the scroll listener
                        // stays in its loading state and makes no further request.
                        linearFooter.setVisibility(View.GONE);
                    }
                });

    }

    private void initControls(View view) {
        adapter = new RoundupHistoryAdapter();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);

        preferenceUtil = new PreferenceUtil(getActivity());
        // The footer's inner layout serves as the loading indicator: it is shown while a page is
        // requested and hidden when the reply is handled.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_row, null);
        linearFooter = (LinearLayout) footerView.findViewById(R.id.linearLayout);

        listViewSuccessTransaction = (ListView) view.findViewById(R.id.listMonitoringAccountList);
        // Added before setAdapter. With the footer in place, the totalItemCount passed to onScroll
        // counts the footer as one extra item.
        listViewSuccessTransaction.addFooterView(footerView);
        listViewSuccessTransaction.setAdapter(adapter);
        // Page loading is driven only by this listener; no other code requests a page.
        listViewSuccessTransaction.setOnScrollListener(onScrollListeners);

    }

    private AbsListView.OnScrollListener onScrollListeners = new AbsListView.OnScrollListener() {
        // loading starts as true, so the first onScroll call, where totalItemCount exceeds
        // previousTotal of 0, arms the first request.
        private int visibleThreshold = 10;
        private int previousTotal = 0;
        private boolean loading = true;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While a request is pending, nothing happens until the count grows past
            // previousTotal, meaning rows have arrived; then the page number advances. If a page
            // adds no rows, the count never grows and paging stops.
            if (loading) {
                if (totalItemCount > previousTotal) {

                    loading = false;
                    previousTotal = totalItemCount;
                    PageNo = PageNo + 1;
                }
            }

            // A page is requested when the items past the visible window are no more than
            // visibleThreshold beyond firstVisibleItem. For example, with totalItemCount 11 (10
            // rows plus the footer), 6 visible and firstVisibleItem 0, 5 <= 10, so the next page
            // is fetched at once.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                isLoadingComplete = true;
                linearFooter.setVisibility(View.VISIBLE);
                getSuccessTransactionListing(getArguments().getInt("link_type", 0),
                        getArguments().getInt("transferStatus", 0));

                // Blocks further requests until the next page has enlarged the list.
                loading = true;
            }
        }
    };

    class RoundupHistoryAdapter extends BaseAdapter {
        ArrayList<GetRoundupHistoryByUserID.Response> arrayList = new ArrayList<>();
        Holder holder;

        /**
         * Appends rather than replaces, because each reply holds one page; null and empty lists
         * are skipped.
         */
        private void setArrayList(List<GetRoundupHistoryByUserID.Response> arrayList) {
            if (arrayList != null && arrayList.size() > 0) {
                this.arrayList.addAll(arrayList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public GetRoundupHistoryByUserID.Response getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.list_row_account_list, viewGroup, false);
                holder = new Holder();
                holder.textAccountName = (TextView) view.findViewById(R.id.textAccountName);
                holder.textAvailableBalance = (TextView) view.findViewById(R.id.textViewAvailableBalance);
                holder.textCurrentBalance = (TextView) view.findViewById(R.id.textViewCurrentBalance);
                TextView textHeaderName = (TextView) view.findViewById(R.id.textheaderAccountName);
                TextView textHeaderDate = (TextView) view.findViewById(R.id.textViewHeaderCurrentBalance);
                TextView textRoundUpAmount = (TextView) view.findViewById(R.id.textViewHeaderAvailableBalance);

                // The header labels are set only when a row view is inflated, and recycled views
                // keep them; linkType does not change after onCreate, so the labels stay correct.
                textRoundUpAmount.setText(getString(R.string.roundup_amount));
                textHeaderDate.setText(getString(R.string.date));

                if (linkType == 1)
                    textHeaderName.setText(getString(R.string.bank_name));
                else
                    textHeaderName.setText(getString(R.string.charity_name));

                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }

            // The row layout's balance views are reused here: one shows the round-up amount and
            // the other the creation date.
            holder.textAccountName.setText(arrayList.get(i).getInstNm());
            holder.textAvailableBalance.setText("$ " + arrayList.get(i).getRoundupAmt());
            holder.textCurrentBalance.setTextColor(getResources().getColor(R.color.home_option));
            holder.textCurrentBalance.setText(arrayList.get(i).getCreateDate());

            return view;
        }

        class Holder {
            TextView textAccountName, textAvailableBalance, textCurrentBalance;
        }
    }

    public void showPrompt(String message) {
        // Toasts only when the fragment is attached and resumed, because replies can arrive after
        // it has left the screen.
        if (getActivity() != null && isResumed()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
