/*
 * Lists up to four banking institutions fetched from the server in a grid of names and
 * network-loaded logos, and opens a bank login or a longer bank list as fragments over the grid.
 * onCreate wires the views, the More button and the grid adapter before the fetch, so the callback
 * can fill an adapter that already exists. A tap on a grid cell passes the institution's name,
 * type, id and image URL to the login fragment through its arguments. The activity listens on
 * EventBus only between onResume and onPause, and a sticky EventStack event closes it.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WithdrawAccountLinkActivity extends BaseActivity {

    private GridView gridView;
    private Button btnMore;

    /**
     * Cap on the cells the grid shows, applied in GridAdapter.getCount however many institutions
     * arrive.
     */
    public static final int TOPBANK = 4;

    private ProgressBar progressBar1;

    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private ImageLoader.ImageCache imageCache;

    public static final String TAG = "WithdrawAccountLinkActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widthdraw_account_link);

        initControls();
        setListeners();

        getTopBankListing();

    }

    private void initControls() {
        btnMore = (Button) findViewById(R.id.btnMore);
        imageCache = new LruBitmapCache();
        // Volley queue and LRU bitmap cache back the ImageLoader that every grid cell's
        // NetworkImageView uses for its logo; the queue is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, imageCache);
        gridView = (GridView) findViewById(R.id.gridBankListing);
        // The adapter exists before the fetch starts, so the callback only has to add data to it.
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(onItemClickListeners);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
    }


    private void setListeners() {
        btnMore.setOnClickListener(onClickListener);
    }


    private void getTopBankListing() {
        progressBar1.setVisibility(View.VISIBLE);

        // The session token, email address and header type are set as static RetroClient fields
        // before the request is made.
        RetroClient.st=preferenceUtil.getST();
        RetroClient.emailAddress=preferenceUtil.getEmailAddress();
        RetroClient.type = RetroClient.CommonHeader;

        RetroClient.getServiceApi().GetInstitutions(new Callback<GetInstitutionModel>() {
            @Override
            public void success(GetInstitutionModel getInstitutionModel, Response response) {

                // Status 1 with a non-empty list fills the grid; status 1 with an empty list
                // leaves it unchanged.
                if(getInstitutionModel.getStatus()==1) {
                    if(getInstitutionModel.getResponse().size()>0){
                        gridAdapter.setList(getInstitutionModel.getResponse());
                    }
                }
                else if (getInstitutionModel.getStatus() == 0
                        && getInstitutionModel.getUserStatus().getMsg().equals("your session has been expired")) {

                    showToastPrompt("" + getInstitutionModel.getUserStatus().getMsg());
                    Methodlib.serviceTokenExpiredOrAny(WithdrawAccountLinkActivity.this);

                    finish();

                }
                else if(getInstitutionModel.getStatus() == 0){
                    // A user status of 0 shows its message and calls the same Methodlib handler
                    // without finishing; otherwise the top-level message is shown.
                    if(getInstitutionModel.getUserStatus().getStatus()==0) {
                        showToastPrompt(getInstitutionModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(WithdrawAccountLinkActivity.this);
                    } else
                        showToastPrompt(getInstitutionModel.getMsg());
                }
                // Reached after every branch, including the one that calls finish() and any status
                // other than 0 or 1.
                progressBar1.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                showToastPrompt("Request failure. Try again!");
                progressBar1.setVisibility(View.GONE);
            }
        });
    }


    private AdapterView.OnItemClickListener onItemClickListeners = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            /**
             * Navigation to bank login view
             */

            BankLoginFragmentNew bankLoginFragment=new BankLoginFragmentNew();

            Bundle args = new Bundle();
            // The login fragment receives the payment login type and isMfa false along with the
            // tapped institution's fields; i is always below four because of getCount.
            args.putInt("ACCOUNT_TYPE",BankLoginFragmentNew.PAYMENT_LOGIN);
            args.putBoolean("isMfa",false);
            args.putString("InstName",gridAdapter.getItem(i).getName());
            args.putString("InstType",gridAdapter.getItem(i).getType());
            args.putString("InstID",gridAdapter.getItem(i).getID());
            args.putString("imagePath",gridAdapter.getItem(i).getImageURL());

            bankLoginFragment.setArguments(args);

            WithdrawAccountLinkActivity.this.fragmentTransaction = WithdrawAccountLinkActivity.this.fragmentManager.beginTransaction();
            // The fragment is added over frameBankLogin rather than replacing it, and the back
            // stack entry lets Back remove it.
            WithdrawAccountLinkActivity.this.fragmentTransaction.add(R.id.frameBankLogin,bankLoginFragment).addToBackStack(null).commit();



        }
    };

    public GridAdapter gridAdapter;

    class GridAdapter extends BaseAdapter {

        Holder holder;

        List<GetInstitutionModel.Response> response = new ArrayList<>();

        @Override
        public int getCount() {
            // Returns the smaller of the list size and TOPBANK: 10 institutions give 4 cells, 3
            // give 3.
            return response.size()>TOPBANK?TOPBANK:response.size() ;
        }

        @Override
        public GetInstitutionModel.Response getItem(int i) {
            return response.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void setList(List<GetInstitutionModel.Response> response) {
            // Appends rather than replaces, so calling it twice keeps the earlier items; an empty
            // list is ignored.
            if (response.size() > 0) {
                this.response.addAll(response);
                notifyDataSetChanged();
            }

        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.grid_cell_fix_bank, viewGroup, false);
                holder = new Holder();
                holder.textBankName = (TextView) view.findViewById(R.id.textBankName);
                holder.imageView = (NetworkImageView) view.findViewById(R.id.imgDemo);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.textBankName.setText(response.get(i).getName());
            // The shared imageLoader fetches and caches each logo by its URL.
            holder.imageView.setImageUrl(response.get(i).getImageURL(), imageLoader);
            return view;

        }

        class Holder {
            NetworkImageView imageView;
            TextView textBankName;
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMore:

                    MoreBankingFragment moreBankingFragment = new MoreBankingFragment();
                    Bundle b = new Bundle();
                    // Both labels are read from string resources and passed to MoreBankingFragment
                    // through its arguments.
                    b.putString("label1", getResources().getString(R.string.payment_account));
                    b.putString("label2", getResources().getString(R.string.choose_account_for_payment));
                    moreBankingFragment.setArguments(b);

                    WithdrawAccountLinkActivity.this.fragmentTransaction = WithdrawAccountLinkActivity.this.fragmentManager.beginTransaction();
                    WithdrawAccountLinkActivity.this.fragmentTransaction.add(R.id.frameBankLogin,moreBankingFragment).addToBackStack(null).commit();

                    break;
            }
        }

    };


    /**
     * The onEventMainThread name makes EventBus deliver EventStack on the main thread; removing
     * the sticky event stops it from being delivered again at the next registerSticky.
     */
    public void onEventMainThread(EventStack eventMessage) {
        EventBus.getDefault().removeStickyEvent(eventMessage);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registerSticky also delivers an EventStack posted while the activity was paused, so it
        // closes as soon as it resumes.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts any logo requests still running once the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

}
