/*
 * Shows a grid of the institutions returned by the GetInstitutions call and opens a bank login or
 * a full bank list when the user picks one. onCreate builds the views and the Volley image loader
 * first, then wires the listeners, then starts the request, whose success callback fills
 * GridAdapter. Picking a cell or the More button adds a fragment to the frameBankLogin container
 * on the back stack, so Back returns to the grid. While resumed, the activity listens for a sticky
 * EventStack event that finishes it.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.LruBitmapCache;
import com.dralato.tomcheila.newbanklogin.BankLoginFragmentNew;
import com.dralato.tomcheila.rest.model.GetInstitutionModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonitoringAccountLinkActivity extends BaseActivity {


    /**
     * The Volley queue, in-memory bitmap cache and image loader are built together in initControls
     * and shared by every grid cell; the queue is stopped in onDestroy.
     */
    private ImageLoader.ImageCache imageCache;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    public static final String TAG = "WithdrawAccountLinkActivity";

    private Button btnMore;
    private GridView gridView;
    public GridAdapter gridAdapter;
    private TextView text1;
    private PreferenceUtil preferenceUtil;
    private ProgressBar progressBar1;

    /**
     * The manager is kept for the click listeners; the transaction field is replaced on each click
     * because a committed transaction cannot be used again.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_link);
        // Order matters: setListeners needs btnMore and gridView, and the request callback needs
        // gridAdapter and progressBar1, all of which initControls creates.
        initControls();
        setListeners();
        getTopBankListing();
    }

    private void initControls() {

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        preferenceUtil = new PreferenceUtil(this);

        btnMore = (Button) findViewById(R.id.btnMore);

        imageCache = new LruBitmapCache();
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, imageCache);

        gridView = (GridView) findViewById(R.id.gridBankListing);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

    }

    /**
     * Shows the spinner, fetches the institution list and routes the reply by status; the spinner
     * is hidden on each success and failure path.
     */
    private void getTopBankListing() {
        progressBar1.setVisibility(View.VISIBLE);
        // These static RetroClient fields are set from saved preferences before getServiceApi() is
        // called, so this request is issued with the current values.
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.getServiceApi().GetInstitutions(new retrofit.Callback<GetInstitutionModel>() {
            @Override
            public void success(GetInstitutionModel getInstitutionModel, Response response) {
                // Status 1 with at least one institution fills the grid; status 1 with an empty
                // list changes nothing except hiding the spinner.
                if (getInstitutionModel.getStatus() == 1 && getInstitutionModel.getResponse().size() > 0) {
                    gridAdapter.setList(getInstitutionModel.getResponse());
                } else if (getInstitutionModel.getStatus() == 0 && getInstitutionModel.getUserStatus().getMsg().equals("your session has been expired")) {
                    showToastPrompt("" + getInstitutionModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(MonitoringAccountLinkActivity.this);
                    finish();
                } else if (getInstitutionModel.getStatus() == 0) {
                    // Any other status 0 reply runs the token handler only when the nested user
                    // status is also 0, and otherwise just shows the top-level message.
                    if (getInstitutionModel.getUserStatus().getStatus() == 0) {
                        showToastPrompt(getInstitutionModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(MonitoringAccountLinkActivity.this);
                    }else{
                        showToastPrompt(getInstitutionModel.getMsg());
                    }
                }
                progressBar1.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Methodlib.getLog(TAG, retrofitError.toString());
                showToastPrompt("Request failure. Try again!");
                progressBar1.setVisibility(View.GONE);
            }
        });
    }

    private void setListeners() {
        btnMore.setOnClickListener(onClickListeners);
        gridView.setOnItemClickListener(onItemClickListeners);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sticky registration also delivers an EventStack posted while this activity was paused,
        // so it still closes on return.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause means events are only handled while the activity is in the
        // foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    public void onEventMainThread(EventStack event) {
        // The sticky event is removed first so that later sticky registrations do not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        this.finish();
    }

    private AdapterView.OnItemClickListener onItemClickListeners = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the chosen institution's name, type, ID and image URL to the login fragment;
            // the account type here is always the round-up login and MFA is off.
            BankLoginFragmentNew loginFragment = new BankLoginFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putInt("ACCOUNT_TYPE", BankLoginFragmentNew.ROUND_UP_ACCOUNT_LOGIN);
            bundle.putBoolean("isMfa",false);
            bundle.putString("InstName", gridAdapter.getItem(position).getName());
            bundle.putString("InstType", gridAdapter.getItem(position).getType());
            bundle.putString("InstID", gridAdapter.getItem(position).getID());
            bundle.putString("imagePath", gridAdapter.getItem(position).getImageURL());
            loginFragment.setArguments(bundle);

            fragmentTransaction = fragmentManager.beginTransaction();
            // Added rather than replaced, so the grid stays underneath and Back pops the login
            // fragment.
            fragmentTransaction.add(R.id.frameBankLogin, loginFragment).addToBackStack(null).commit();
        }
    };

    /**
     * click listeners
     */
    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMore:
                    MoreBankingFragment fragment = new MoreBankingFragment();
                    Bundle b = new Bundle();
                    // label1 is the round_up_account string, which MoreBankingFragment compares
                    // against to choose the round-up login type for a picked bank.
                    b.putString("label1",getResources().getString(R.string.round_up_account));
                    b.putString("label2",getResources().getString(R.string.choose_account_for_round_up));
                    fragment.setArguments(b);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frameBankLogin, fragment).addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void showToastPrompt(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Custom Adapter for bank list showing in grid view
     */
    class GridAdapter extends BaseAdapter {
        /**
         * Rows come only from setList; the list starts empty, so the grid shows nothing until the
         * request succeeds.
         */
        List<GetInstitutionModel.Response> response = new ArrayList<GetInstitutionModel.Response>();
        Holder holder;

        @Override
        public int getCount() {
            // shows at most the first four banks
            return Math.min(response.size(), WithdrawAccountLinkActivity.TOPBANK);
        }

        @Override
        public GetInstitutionModel.Response getItem(int position) {
            // Indexes the full list; only positions below getCount are shown and clickable.
            return response.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0; the click listener uses position instead.
            return 0;
        }

        /**
         * Appends to the existing rows instead of replacing them; an empty list skips the refresh.
         */
        public void setList(List<GetInstitutionModel.Response> list) {
            if (list.size() > 0) {
                response.addAll(list);
                notifyDataSetChanged();
            }
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;


            // A recycled cell already carries its Holder in the tag, so its child views are looked
            // up only once per inflated cell.
            if (view == null) {

                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.grid_cell_fix_bank, parent, false);

                holder = new Holder();
                holder.textBankName = (TextView) view.findViewById(R.id.textBankName);
                holder.imageView = (NetworkImageView) view.findViewById(R.id.imgDemo);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.textBankName.setText(response.get(position).getName());



            // The shared loader fetches the logo through the LRU cache, and NetworkImageView
            // handles the recycled cell's earlier request itself.
            holder.imageView.setImageUrl(response.get(position).getImageURL(), imageLoader);

            return view;
        }



        class Holder {
            TextView textBankName;
            NetworkImageView imageView;
        }
    }
}
