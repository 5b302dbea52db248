/*
 * Lets a user pick a charity by name search or from a grid of recommended charities, then records
 * the choice and moves the user on. onCreate reads the ISFROM extra into isForm, builds the grid
 * with the search form as its header, wires listeners and fetches the recommended list. A search
 * hands its matches to CharitableTrustListAcitvity through a sticky EventBus event and waits for
 * its result; an OK result, like a grid pick with isForm set, ends in moveToAgremment(). That
 * method reads preference flags to choose between sign-up, linking the stored charity on the
 * server, and the agreement screen. Every server call first writes the static RetroClient fields
 * from saved preferences, so those fields are shared state that is set again before each request.
 */
package com.dralato.tomcheila.updated;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dralato.tomcheila.Investment.CustomerAccountAgreeMentActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.charity.CharitableTrustListAcitvity;
import com.dralato.tomcheila.custom.views.LruBitmapCache;
import com.dralato.tomcheila.home.EventSignUpCompleted;
import com.dralato.tomcheila.rest.model.InstituteLinkResponseModel;
import com.dralato.tomcheila.rest.model.RecommendedCharityModel;
import com.dralato.tomcheila.rest.model.SearchCharityModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;
import com.dralato.tomcheila.util.StateList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Search screen: a header with name and state fields scrolls above a grid of recommended
 * charities. Picking a charity from the search results, or from the grid when ISFROM is set,
 * leads on to moveToAgremment(); without ISFROM a grid pick is linked by setCharityOrg().
 */
public class CharitySearchActivity extends BaseActivity {

    private static final String PREDEFINED_QUERY_PARAM_FOR_FLAT_RESPONSE = "flat";

    /**
     * Set from the ISFROM extra in getIntentvalues() and false when the extra is absent. It
     * decides whether a grid tap saves the charity locally and goes on to moveToAgremment() or
     * links it through setCharityOrg(). After a successful link it also decides whether the flow
     * continues or the screen closes.
     */
    boolean isForm;
    /**
     * Shared click handler; only the search button's id starts a search, and any other view passed
     * in does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_search) {
                getCharitableOrgList();
            }
        }
    };
    /**
     * Volley queue and bitmap cache used only for the grid's NetworkImageView logos; the queue is
     * stopped in onDestroy().
     */
    private ImageLoader.ImageCache imageCache;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    /**
     * Request code used when starting the results list, so onActivityResult() can tell that answer
     * apart from others.
     */
    private static final int LIST_SELECT_RESULT = 1237;

    private EditText edt_nonprofit_name, edt_select_state;
    private View btn_search;
    private View headerView;

    private ProgressBar progressBarCenter;
    GridViewWithHeaderAndFooter gridView;
    GridAdapter gridAdapter;

    private View progressbar;

    private String selectedCategory = "0";
    /**
     * State abbreviation chosen in the state dialog; it stays empty until a state is picked, so a
     * search before any pick sends an empty string.
     */
    private String selectedStateAbbrv = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity_search);
        // initControls() must come before setListeners(), which uses the views it looks up; the
        // recommended list is requested last, once the adapter is attached.
        getIntentvalues();
        initControls();
        setListeners();
        getRecommendedCharityList();
    }

    private void getIntentvalues() {
        Intent in = getIntent();
        if (in != null) {
            isForm = in.getBooleanExtra("ISFROM", false);
        }
    }

    private void setListeners() {
        btn_search.setOnClickListener(onClickListener);
        // Runs a search at once through the listener just set; at startup the name field is still
        // empty, so getCharitableOrgList() only moves focus to that field and returns.
        btn_search.performClick();

        edt_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the picked state through setSelectedState() and calls
                // changeFocus() when dismissed, in both cases by casting its host to this
                // activity.
                MListFragment mListFragment = new MListFragment();
                Bundle bundle = new Bundle();
                mListFragment.setArguments(bundle);
                mListFragment.show(getSupportFragmentManager(), MListFragment.class.getSimpleName());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isForm) {
                    setCharityOrg(position);
                    return;
                }
                // With isForm set, the recommended item is copied into a
                // SearchCharityModel.Response, so it is stored in the same JSON shape as a search
                // result and addSelectedCharity() can parse it back.
                RecommendedCharityModel.Response charity = gridAdapter.getItem(position);

                SearchCharityModel item = new SearchCharityModel();
                SearchCharityModel.Response response = item.new Response();
                response.setCharityId(String.valueOf(charity.getID()));
                response.setCharityName(charity.getCharityName());
                response.setCharityType(charity.getCharityType());

                // The charity ID goes into both the charity ID and the ID fields;
                // addSelectedCharity() later reads getID().
                response.setID(String.valueOf(charity.getID()));
                response.setCountry(charity.getCountry());
                response.setState(charity.getState());
                response.setCity(charity.getCity());

                String charityJSON = new Gson().toJson(response, SearchCharityModel.Response.class);
                // The JSON and the charity-added flag must be saved before moveToAgremment(),
                // which tests getIsCharityAdded() and the stored selection's length to pick its
                // branch.
                preferenceUtil.setSelectedCharity(CharitySearchActivity.this, charityJSON);
                preferenceUtil.setSelectedCharityName(CharitySearchActivity.this, charity.getCharityName());
                preferenceUtil.setIsCharityAdded(CharitySearchActivity.this, true);
                moveToAgremment();
            }
        });
    }

    private void initControls() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        imageCache = new LruBitmapCache();
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, imageCache);

        // The query form is inflated as a grid header so it scrolls with the charity cells; the
        // search views are looked up inside headerView, while progressBarCenter comes from the
        // activity layout.
        headerView = layoutInflater.inflate(R.layout.activity_charity_query, null);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.GridView);
        gridView.addHeaderView(headerView);


        edt_nonprofit_name = (EditText) headerView.findViewById(R.id.edt_nonprofits_name);
        edt_select_state = (EditText) headerView.findViewById(R.id.edt_state);
        btn_search = headerView.findViewById(R.id.btn_search);
        progressbar = headerView.findViewById(R.id.progressBar1);
        progressBarCenter = (ProgressBar) findViewById(R.id.progressBarCenter);

        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the Volley queue means no further logo requests are dispatched once the
        // activity is gone.
        requestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with LIST_SELECT_RESULT continues the flow; a cancelled list or any
        // other request code leaves the user on this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LIST_SELECT_RESULT:
                    moveToAgremment();
                    break;
            }
        }

    }

    /**
     * Branches in order: if the user-created flag is set but no charity is flagged as added, open
     * SignUpActivity; else if a user id above 0 is known and charity JSON is stored, link it on
     * the server; otherwise open the customer agreement. The first and last branches finish this
     * activity, and the middle one leaves that to addSelectedCharity()'s success path.
     */
    private void moveToAgremment() {

        if (preferenceUtil.getIsUserSynapseCreated() && !preferenceUtil.getIsCharityAdded()) {
            Intent signUpIntent = new Intent(this, SignUpActivity.class);
            startActivity(signUpIntent);
            finish();
        } else if (preferenceUtil.getUserId() > 0 && preferenceUtil.getSelectedCharity().length() > 0) {
            addSelectedCharity();
        } else {

            //Move to CustomerAgreementActivity
            Intent agreementIntent = new Intent(this, CustomerAccountAgreeMentActivity.class);
            startActivity(agreementIntent);
            finish();
        }
    }

    /**
     * Dialog listing the states to pick from.
     */
    public static class MListFragment extends DialogFragment {
        MAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            getDialog().setTitle("Select State");
            View view = inflater.inflate(R.layout.fragment_charity_query_category, container, false);
            ListView listView = (ListView) view.findViewById(R.id.lstv_cat_list);
            // A fresh adapter is built each time the view is created, so the state list is loaded
            // again on every showing.
            mAdapter = new MAdapter();
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ((CharitySearchActivity) getActivity()).setSelectedState(mAdapter.getItem(position).getValue(), mAdapter.getItem(position).getKey());

                    // The map value is passed as the abbreviation and the key as the name,
                    // matching the key text each row shows; dismissing afterwards leads to
                    // onDismiss().
                    getDialog().dismiss();
                }
            });

            return view;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // After the normal dismissal handling the host's changeFocus() is called, so this
            // dialog must only be shown from CharitySearchActivity.
            super.onDismiss(dialog);
            ((CharitySearchActivity) getActivity()).changeFocus();
        }

        private class MAdapter extends BaseAdapter {
            ArrayList mData = new ArrayList();

            MAdapter() {

                // Copies the state map's entries once at construction; row order follows the
                // iteration order of StateList.STATES.
                mData.addAll(StateList.STATES.entrySet());
            }

            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Map.Entry<String, String> getItem(int position) {
                return (Map.Entry) mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are not used by this list, so every row reports 0.
                return 0;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                Holder holder;
                // A row is inflated only when no recycled view is given; the holder is read back
                // from the tag in both cases.
                if (view == null) {
                    view = getActivity().getLayoutInflater().inflate(R.layout.list_charity_allcat_for_query, parent, false);
                    holder = new Holder();
                    holder.text1 = (TextView) view.findViewById(R.id.text1);
                    view.setTag(holder);
                }
                holder = (Holder) view.getTag();
                holder.text1.setText(getItem(position).getKey());
                return view;
            }

            class Holder {
                TextView text1;
            }
        }
    }

    public void changeFocus() {
    }

    /**
     * Keeps the abbreviation for the next search and shows both parts; for an entry with key Ohio
     * and value OH the field reads "Ohio, OH".
     */
    public void setSelectedState(String StateAbbrv, String StateName) {
        this.selectedStateAbbrv = StateAbbrv;
        edt_select_state.setText(StateName + ", " + StateAbbrv);
    }


    /**
     * This method is for getting charity list as per user inputs
     */
    private void getCharitableOrgList() {
        // The trimmed name is required: an empty or whitespace-only entry only focuses the field,
        // and no request is sent.
        final String Charityname = edt_nonprofit_name.getText().toString().trim();

        if (Charityname.length() == 0) {
            edt_nonprofit_name.requestFocus();
            return;
        }

        // While the request runs, the header spinner takes the place of the search button, so the
        // button cannot be tapped again; both callbacks restore it.
        progressbar.setVisibility(View.VISIBLE);
        btn_search.setVisibility(View.INVISIBLE);
        // The session token is copied into the shared RetroClient field before getServiceApi() is
        // called; state and name are sent lowercased along with the fixed arguments 1 and 10.
        RetroClient.st = preferenceUtil.getST();
        RetroClient.getServiceApi().searchCharity(selectedStateAbbrv.toLowerCase(),
                Charityname.toLowerCase(), 1, 10, new Callback<SearchCharityModel>() {
                    @Override
                    public void success(SearchCharityModel searchCharityModel, Response response) {
                        btn_search.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.INVISIBLE);

                        // Status 1 with at least one result opens the list, while status 1 with an
                        // empty list shows nothing. Status 0 reports an error and may end the
                        // session, and any other status shows the not-found message.
                        if (searchCharityModel.getStatus() == 1) {

                            if (searchCharityModel.getResponse().size() > 0) {
                                TrustListEvent event = new TrustListEvent();
                                event.arrayList = searchCharityModel.getResponse();
                                // postSticky keeps the event on the bus after posting, so the list
                                // screen started next can still receive the results when it
                                // subscribes.
                                EventBus.getDefault().postSticky(event);
                                Intent intent = new Intent(CharitySearchActivity.this, CharitableTrustListAcitvity.class);
                                intent.putExtra("Charityname", Charityname);
                                intent.putExtra("state", selectedStateAbbrv);
                                startActivityForResult(intent, LIST_SELECT_RESULT);

                            }
                        } else if (searchCharityModel.getStatus() == 0) {

                            // With no user status only the server message is shown. With one, each
                            // branch shows a message and calls
                            // Methodlib.serviceTokenExpiredOrAny(): the user-status message for
                            // the exact expiry text or a user status of 0, otherwise the top-level
                            // message.
                            if (searchCharityModel.getUserStatus() == null)
                                showToastPrompt(searchCharityModel.getMsg());
                            else {
                                if (searchCharityModel.getUserStatus().getMsg().equals("your session has been expired")) {
                                    showToastPrompt(searchCharityModel.getUserStatus().getMsg());
                                    Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                                } else {
                                    if (searchCharityModel.getUserStatus().getStatus() == 0) {
                                        showToastPrompt(searchCharityModel.getUserStatus().getMsg());
                                        Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                                    } else {
                                        showToastPrompt(searchCharityModel.getMsg());
                                        Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                                    }
                                }
                            }

                        } else {
                            showToastPrompt(getString(R.string.charity_not_found_message));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or conversion failure restores the search button and shows the
                        // same not-found message as an unknown status.
                        progressbar.setVisibility(View.INVISIBLE);
                        btn_search.setVisibility(View.VISIBLE);
                        showToastPrompt(getString(R.string.charity_not_found_message));
                    }
                });
    }

    public static class TrustListEvent {
        /**
         * Results of a successful search, carried to the list screen by a sticky post.
         */
        public List<SearchCharityModel.Response> arrayList;
    }

    class GridAdapter extends BaseAdapter {

        /**
         * Backing list for the recommended grid; it starts empty and grows only through
         * setArrayList().
         */
        ArrayList<RecommendedCharityModel.Response> responseArrayList = new ArrayList();
        /**
         * One holder field is shared by all getView() calls and is reassigned each time before
         * use.
         */
        ViewHolder holder;

        public void setArrayList(ArrayList<RecommendedCharityModel.Response> arrayList) {
            // Appends rather than replaces: nothing is cleared, so each call adds its items after
            // those already shown and then redraws.
            responseArrayList.addAll(arrayList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return responseArrayList.size();
        }


        @Override
        public RecommendedCharityModel.Response getItem(int position) {
            return responseArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_cell_charity, parent, false);
                holder = new ViewHolder();
                holder.imageCharityLogo = (NetworkImageView) view.findViewById(R.id.imageCharityLogo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Each cell shows only the charity logo, loaded by URL through the shared imageLoader
            // and its bitmap cache.
            holder.imageCharityLogo.setImageUrl(responseArrayList.get(position).getCharityImage(), imageLoader);
            return view;
        }

        class ViewHolder {
            NetworkImageView imageCharityLogo;
        }
    }


    public void getRecommendedCharityList() {

        // bringToFront keeps the centre spinner drawn above the grid while the request runs.
        progressBarCenter.bringToFront();
        progressBarCenter.setVisibility(View.VISIBLE);

        // Header type, token and email are written into the shared static RetroClient fields
        // before the request, which is sent with the fixed arguments 1 and 22.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().GetPopularCharity(1, 22, new Callback<RecommendedCharityModel>() {
            @Override
            public void success(RecommendedCharityModel recommendedCharityModel, Response response) {
                progressBarCenter.setVisibility(View.GONE);
                if (recommendedCharityModel.getStatus() == 1) {
                    // Status 1 fills the grid, casting the response list to the ArrayList that
                    // setArrayList() takes. Status 0 shows the user-status message and ends the
                    // session when that status is 0, otherwise it shows the top-level message. Any
                    // other status only hides the spinner.
                    gridAdapter.setArrayList((ArrayList<RecommendedCharityModel.Response>) recommendedCharityModel.getResponse());
                } else if (recommendedCharityModel.getStatus() == 0) {
                    if (recommendedCharityModel.getUserStatus().getStatus() == 0) {
                        Methodlib.showErrorToast(CharitySearchActivity.this, recommendedCharityModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                    } else
                        Methodlib.showErrorToast(CharitySearchActivity.this, recommendedCharityModel.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only hides the spinner; the grid stays empty and no message is
                // shown.
                progressBarCenter.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Links the tapped recommended charity to the user on the server. Charity fields come from
     * gridAdapter at selectedPos. The user id and signup flag come from a newly made
     * PreferenceUtil, while token and email come from the inherited preferenceUtil.
     */
    private void setCharityOrg(final int selectedPos) {
        progressBarCenter.bringToFront();
        progressBarCenter.setVisibility(View.VISIBLE);

        PreferenceUtil signupPreferenceUtil = new PreferenceUtil(this);
        // Pending is the negation of the full-signup-completed flag, so a user who has finished
        // sign-up sends false.
        final boolean isUserSignupPending = !signupPreferenceUtil.getSignupFullProcessCompleted();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        // String.valueOf turns a null object field into the text null instead of throwing.
        RetroClient.getServiceApi().AddUserInstitute(signupPreferenceUtil.getUserId(), String.valueOf(gridAdapter.getItem(selectedPos).getID()),
                String.valueOf(gridAdapter.getItem(selectedPos).getCharityName()), String.valueOf(gridAdapter.getItem(selectedPos).getCity()), false,
                String.valueOf(gridAdapter.getItem(selectedPos).getState()), "", "Charity",
                String.valueOf(gridAdapter.getItem(selectedPos).getCountry()), "", "", "Charity", 3,
                "", isUserSignupPending, new Callback<InstituteLinkResponseModel>() {
                    @Override
                    public void success(InstituteLinkResponseModel instituteLinkResponseModel, Response response) {
                        if (instituteLinkResponseModel.getStatus() == 1) {
                            // isForm comes from the ISFROM extra. When it is set, the flow goes on
                            // to the agreement; otherwise the tutorial's charity step is done and
                            // the screen closes.
                            if (isForm) {

                                preferenceUtil.setSelectedCharityName(CharitySearchActivity.this, String.valueOf(gridAdapter.getItem(selectedPos).getCharityName()));
                                preferenceUtil.setIsCharityAdded(CharitySearchActivity.this, true);
                                moveToAgremment();
                            } else {
                                // The completion event is posted without sticky, so only
                                // subscribers registered at this moment receive it.
                                preferenceUtil.setStep4(CharitySearchActivity.this, true);
                                EventBus.getDefault().post(new EventSignUpCompleted(true, true, true));
                                finish();
                            }
                        } else if (instituteLinkResponseModel.getStatus() == 0 && instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getMsg().equals("your session has been expired")) {
                            // The exact expiry text in the user status is checked first and ends
                            // the session; a null user status skips to the next branch.
                            showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                        } else if (instituteLinkResponseModel.getStatus() == 0) {

                            // Any other status 0 ends the session only when the user status is
                            // present and 0; otherwise only the server message is shown, and the
                            // user can pick again.
                            if (instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getStatus() == 0) {
                                showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                            } else {
                                showToastPrompt(instituteLinkResponseModel.getMsg());

                            }

                        }

                        // Runs for every successful HTTP response whatever its status, so the
                        // spinner never stays up after a reply.
                        progressBarCenter.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBarCenter.setVisibility(View.GONE);
                        showToastPrompt("Request failure. Try again!");
                    }
                });
    }

    /**
     * Links the charity saved as JSON in preferences to the server. It is reached only from
     * moveToAgremment() when a user id is known and a selection is stored; on status 1 it marks
     * the charity added and restarts SignUpActivity.
     */
    private void addSelectedCharity() {

        // Parses the stored JSON back into the same Response shape the grid listener writes.
        SearchCharityModel.Response charityRes = new Gson().fromJson(preferenceUtil.getSelectedCharity(), SearchCharityModel.Response.class);

        final boolean isUserSignupPending = !preferenceUtil.getSignupFullProcessCompleted();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().AddUserInstitute(preferenceUtil.getUserId(), String.valueOf(charityRes.getID()),
                String.valueOf(charityRes.getCharityName()), String.valueOf(charityRes.getCity()), false,
                String.valueOf(charityRes.getState()), "", "Charity",
                String.valueOf(charityRes.getCountry()), "", "", "Charity", 3,
                "", isUserSignupPending, new Callback<InstituteLinkResponseModel>() {
                    @Override
                    public void success(InstituteLinkResponseModel instituteLinkResponseModel, Response response) {
                        if (instituteLinkResponseModel.getStatus() == 1) {
                            preferenceUtil.setIsCharityAdded(CharitySearchActivity.this, true);
                            Intent i = new Intent(CharitySearchActivity.this, SignUpActivity.class);
                            i.addCategory(Intent.CATEGORY_HOME);
                            // NEW_TASK together with CLEAR_TASK wipes the existing back stack, so
                            // SignUpActivity becomes the only screen in its task.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else if (instituteLinkResponseModel.getStatus() == 0 && instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getMsg().equals("your session has been expired")) {
                            showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                        } else if (instituteLinkResponseModel.getStatus() == 0) {

                            if (instituteLinkResponseModel.getUserStatus() != null && instituteLinkResponseModel.getUserStatus().getStatus() == 0) {
                                showToastPrompt(instituteLinkResponseModel.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(CharitySearchActivity.this);
                            } else {
                                showToastPrompt(instituteLinkResponseModel.getMsg());

                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // No spinner is shown on this path, so a failure only shows a message and
                        // the user stays on this screen.
                        showToastPrompt("Request failure. Try again!");
                    }
                });
    }
}
