/*
 * Shows a paged list of charities for the state and category passed in the intent and lets the
 * user pick one. The first rows arrive in a sticky CharitySearchActivity.TrustListEvent, which
 * builds the adapter; scrolling near the end raises pageNumber and calls getCharityList, which
 * appends each new page to that adapter. A tap on a row branches on the signup flag: a finished
 * signup links the charity on the server through AddUserInstitute, otherwise a dialog stores the
 * choice in preferences. Both paths end with RESULT_OK and finish.
 */
package com.dralato.tomcheila.charity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.rest.model.SearchCharityModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CharitableTrustListAcitvity extends BaseActivity {

    /**
     * Becomes true on the first scroll-triggered load and stays true, so every later search
     * response hides the footer.
     */
    boolean isLoadingComplete;
    LinearLayout linearFooter;
    CharityListAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * pageNumber is the page that the next getCharityList call requests; it starts at 1, and only
     * the scroll listener raises it. Each request asks for pageSize (10) rows.
     */
    int pageNumber = 1, pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_trust_list);
        listView = (ListView) findViewById(R.id.lstv_trusts);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCenter);
        // The footer layout is inflated with no parent, and its inner linearLayout becomes the
        // footer view.
        linearFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer_row, null).findViewById(R.id.linearLayout);
        // These two extras serve as the search filters for every later page request.
        selectedStateAbbrv = getIntent().getStringExtra("state");
        selectedCategoryName = getIntent().getStringExtra("Charityname");
        listView.addFooterView(linearFooter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Users with a finished signup link the charity on the server at once; all others
                // confirm it first in a dialog.
                if (preferenceUtil.getSignupFullProcessCompleted()) {
                    setCharityOrg(position);
                } else {

                    ConfirmDialog(position);

                }
            }
        });
        listView.setOnScrollListener(onScrollListeners);
    }

    /**
     * Stores the chosen charity locally (its full JSON, its name and the added flag) and makes no
     * network call.
     */
    public void ConfirmDialog(final int position) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(CharitableTrustListAcitvity.this, R.style.date_picker);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        // The later setCancelable(true) in the builder chain replaces this call, so the dialog can
        // be cancelled.
        builder.setCancelable(false);
        builder.setMessage("Congrats! Your spare change will go to " + adapter.getItem(position).getCharityName() + ". \nTime to activate your Tomchei La Roundup account.").setCancelable(true).setPositiveButton("ACTIVATE", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {

                // Gson serializes the row as SearchCharityModel.Response, and the resulting JSON
                // text is stored as the selected charity.
                String charityJSON = new Gson().toJson(adapter.getItem(position), SearchCharityModel.Response.class);
                preferenceUtil.setSelectedCharity(CharitableTrustListAcitvity.this, charityJSON);
                preferenceUtil.setSelectedCharityName(CharitableTrustListAcitvity.this, String.valueOf(adapter.getItem(position).getCharityName()));
                preferenceUtil.setIsCharityAdded(CharitableTrustListAcitvity.this, true);
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                // finish is called before dismiss, and the dialog is still dismissed afterwards.
                finish();

                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //single row layout
    public class CharityListAdapter extends BaseAdapter {
        /**
         * Holds the caller's list object, so addList grows that same list, including the list
         * carried by the event that built this adapter.
         */
        List<SearchCharityModel.Response> list;
        Holder holder;

        CharityListAdapter(List<SearchCharityModel.Response> arrayList) {
            this.list = arrayList;

        }

        /**
         * Appends only a non-empty page, but notifies the list view in both cases.
         */
        public void addList(List<SearchCharityModel.Response> arrayList) {
            if (arrayList.size() > 0) {
                list.addAll(arrayList);

            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public SearchCharityModel.Response getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflating with parent and false gives the row the parent's layout parameters
                // without attaching it to the parent yet.
                view = getLayoutInflater().inflate(R.layout.list_charitable_trusts, parent, false);
                holder = new Holder();
                holder.txtv_company_name = (TextView) view.findViewById(R.id.txtv_company_name);
                holder.txtv_city = (TextView) view.findViewById(R.id.txtv_city);
                holder.txtv_state = (TextView) view.findViewById(R.id.txtv_state);

                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }

            // Rows can be recycled, so all three fields are rebound on every call.
            holder.txtv_company_name.setText(list.get(position).getCharityName());
            holder.txtv_city.setText(list.get(position).getCity());
            holder.txtv_state.setText(list.get(position).getState());

            return view;
        }

        class Holder {

            TextView txtv_city;
            TextView txtv_company_name;
            TextView txtv_state;
        }
    }

    /**
     * Pages when the list nears its end; loading is true while a page is awaited. Example: total
     * 11 with previousTotal 0 sets previousTotal to 11 and pageNumber to 2. Then with firstVisible
     * 0 and 6 visible, 11 - 6 = 5 <= 0 + 10, so page 2 is requested and loading becomes true
     * again.
     */
    private AbsListView.OnScrollListener onScrollListeners = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        private int previousTotal = 0;
        private boolean loading = true;
        private int visibleThreshold = 10;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // A total above the last recorded one means a new page has arrived, so the next page
            // number is prepared here.
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                pageNumber = pageNumber + 1;
            }
            // Fires when at most visibleThreshold (10) rows lie past the visible window; setting
            // loading to true stops a repeat until the total grows.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                isLoadingComplete = true;
                linearFooter.setVisibility(View.VISIBLE);
                getCharityList();
                loading = true;
            }
        }

    };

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
    private String selectedStateAbbrv;
    private String selectedCategoryName;

    /**
     * Requests the current pageNumber with the intent's state and category and appends whatever
     * rows come back.
     */
    private void getCharityList() {
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().searchCharity(selectedStateAbbrv, selectedCategoryName, pageNumber, pageSize, new Callback<SearchCharityModel>() {
            @Override
            public void success(SearchCharityModel searchCharityModel, Response response) {
                if (searchCharityModel.getStatus() == 1) {
                    if (searchCharityModel.getResponse().size() > 0) {
                        adapter.addList(searchCharityModel.getResponse());
                    }
                    // An empty page hides the footer and shows the toast only if the whole list is
                    // still empty.
                    if (adapter.getCount() == 0) {
                        linearFooter.setVisibility(View.GONE);
                        showToastPrompt("No result Found");
                    }
                } else if (searchCharityModel.getStatus() == 0 && searchCharityModel.getUserStatus() != null) {
                    // The literal text is compared here, not the string resource used in the
                    // settings screen.
                    if (searchCharityModel.getUserStatus().getMsg().equals("your session has been expired")) {
                        showToastPrompt(searchCharityModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(CharitableTrustListAcitvity.this);
                    } else {
                        if (searchCharityModel.getUserStatus().getStatus() == 0) {
                            showToastPrompt(searchCharityModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(CharitableTrustListAcitvity.this);
                        } else {
                            // Every status-0 response with a user status reaches
                            // serviceTokenExpiredOrAny, including this branch.
                            showToastPrompt(searchCharityModel.getMsg());
                            Methodlib.serviceTokenExpiredOrAny(CharitableTrustListAcitvity.this);
                        }
                    }
                }
                // Once any scroll load has happened, every response hides the footer, whatever its
                // status.
                if (isLoadingComplete) {
                    linearFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showToastPrompt("No result Found");
                linearFooter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky delivers the latest TrustListEvent on each resume, so returning to this
        // screen rebuilds the adapter from the event's list.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events are received only while the screen
        // is in the foreground.
        EventBus.getDefault().unregister(this);

    }

    public static class EventReloadCharityListFrag {
        EventReloadCharityListFrag() {
        }
    }

    /**
     * The adapter is replaced, not appended to, so this handler resets what the list shows.
     */
    public void onEventMainThread(CharitySearchActivity.TrustListEvent event) {
        adapter = new CharityListAdapter(event.arrayList);
        // The footer is added only when none is attached, which prevents a second copy.
        if (listView.getFooterViewsCount() == 0) listView.addFooterView(linearFooter);
        listView.setAdapter(adapter);

    }

    //service call to sent selected org id
    private void setCharityOrg(final int selectedPos) {
        // On failure the spinner is hidden and the failure is shown.
        progressBar.setVisibility(View.VISIBLE);

        // A separate PreferenceUtil supplies the signup flag and user id, while the field
        // preferenceUtil supplies the token and email.
        PreferenceUtil signupPreferenceUtil = new PreferenceUtil(CharitableTrustListAcitvity.this);
        // Rows reach setCharityOrg only when this flag is true (see the item click handler), so
        // the negated value sent below is false.
        boolean isSignupCompleted = signupPreferenceUtil.getSignupFullProcessCompleted();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        int type = 3;
        // String.valueOf turns each of the row's fields into text, so a null field is sent as the
        // text null.
        RetroClient.getServiceApi().AddUserInstitute(signupPreferenceUtil.getUserId(), String.valueOf(adapter.getItem(selectedPos).getID()), String.valueOf(adapter.getItem(selectedPos).getCharityName()), String.valueOf(adapter.getItem(selectedPos).getCity()), false, String.valueOf(adapter.getItem(selectedPos).getState()), "", "Charity", String.valueOf(adapter.getItem(selectedPos).getCountry()), "", "", "Charity", type,"",!isSignupCompleted, new Callback<InstituteLinkResponseModel>() {
            @Override
            public void success(InstituteLinkResponseModel instituteLinkResponseModel, Response response) {
                progressBar.setVisibility(View.GONE);
                // Success stores only the name and the added flag, not the JSON that the dialog
                // path stores.
                if (instituteLinkResponseModel.getStatus() == 1) {
                    preferenceUtil.setSelectedCharityName(CharitableTrustListAcitvity.this, String.valueOf(adapter.getItem(selectedPos).getCharityName()));
                    preferenceUtil.setIsCharityAdded(CharitableTrustListAcitvity.this, true);
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (instituteLinkResponseModel.getStatus() == 0 && instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getMsg().equals("your session has been expired")) {
                    showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(CharitableTrustListAcitvity.this);

                } else if (instituteLinkResponseModel.getStatus() == 0) {
                    if (instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getStatus() == 0) {
                        showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(CharitableTrustListAcitvity.this);
                    } else {
                        showToastPrompt(instituteLinkResponseModel.getMsg());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                showToastPrompt("Request failure. Try again!");
            }
        });
    }
}
