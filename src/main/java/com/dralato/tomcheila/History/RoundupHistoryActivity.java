/*
 * Shows round-up or charity transaction history with a server-fetched total and success/pending
 * tabs. onCreate reads the title and status from the intent and derives linkType, 1 for round-up
 * and 3 otherwise. It then binds views, requests the total and loads SuccessTransactionFragment
 * for the starting status. Tapping a tab reloads the fragment with status 1 or 0. In charity mode
 * an export menu item asks the server to mail a report. Both requests set shared static fields on
 * RetroClient first, and their callbacks update this activity's views.
 */
package com.dralato.tomcheila.History;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.AmountSaved;
import com.dralato.tomcheila.rest.model.ExportMail;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.roundsup.SuccessTransactionFragment;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoundupHistoryActivity extends BaseActivity {

    /**
     * Key for the status in both the incoming intent and the bundle handed to the fragment.
     */
    public static final String TRANSFER_STATUS = "transferStatus";
    public static final String ACTIVITY_TITLE = "title";
    ImageView imageViewSuccess;
    ImageView imageViewPending;
    /**
     * Bundle key under which replaceFragment passes the link type to the fragment.
     */
    public static final String LINK_TYPE = "link_type";
    String title;
    /**
     * 1 when the title matches the round-up string, 3 otherwise; it drives the menu, label, total
     * request and fragment arguments.
     */
    int linkType;
    private TextView tvAmount, tvTypeText;
    private int transferState;
    /**
     * Progress Bar
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roundup_history);
        // getIntentValues runs first because initControls and replaceFragment read linkType, and
        // views are bound before listeners are attached or tabs are marked.
        getIntentValues();
        initControls();
        setListeners();
        replaceFragment(linkType, transferState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean flag = true;

        // Only charity mode (linkType 3) gets the export action; other modes fall back to the
        // parent menu.
        if (linkType == 3) {
            MenuInflater oMenuInflater = getMenuInflater();
            oMenuInflater.inflate(R.menu.menu_export, menu);
            menu.findItem(R.id.id_export).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            flag = super.onCreateOptionsMenu(menu);

        }
        return flag;
    }


    private void getIntentValues() {
        Intent oIntent = getIntent();
        title = oIntent.getStringExtra(ACTIVITY_TITLE);
        // A missing status extra defaults to 1, which opens the success tab.
        transferState = oIntent.getIntExtra(TRANSFER_STATUS, 1);

        // Requires the title extra, which is compared directly. For example, the charity title
        // from HistoryFragment differs from the round-up string, so linkType becomes 3.
        linkType = title.equals(getString(R.string.round_up_transaction)) ? 1 : 3;
        setTitle(title);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);


    }

    private void initControls() {
        imageViewSuccess = (ImageView) findViewById(R.id.btnSuccess);
        imageViewPending = (ImageView) findViewById(R.id.btnPending);
        tvTypeText = (TextView) findViewById(R.id.tv_type_text);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays hidden until an export request is in flight.
        progressBar.setVisibility(View.GONE);

        if (linkType == 3) {
            tvTypeText.setText(getString(R.string.total_charity));
        } else {
            tvTypeText.setText(getString(R.string.total_roundup));
        }
        // Called after tvAmount is bound, since the success callback writes into it.
        getTotalSum();
    }

    private void setListeners() {
        imageViewPending.setOnClickListener(onClickListener);
        imageViewSuccess.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.btnPending:
                    replaceFragment(linkType, 0);
                    break;
                case R.id.btnSuccess:
                    replaceFragment(linkType, 1);
                    break;
                case R.id.imageMenuDrawer:
                    finish();
                    break;
            }

        }

    };

    /**
     * Home closes the screen and the export item starts the mail request. Other items return the
     * parent's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.id_export:
                exportData();
                break;
            default:
                super.onOptionsItemSelected(item);
                flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    /**
     * Marks the success tab for status 1 and the pending tab for any other value. A new fragment
     * then replaces frameLayout1 through the inherited fragment manager.
     */
    private void replaceFragment(int linkType, int transferStatus) {
        // Mark the selected tab
        if (transferStatus == 1) {
            imageViewSuccess.setSelected(true);
            imageViewPending.setSelected(false);
        } else {
            imageViewSuccess.setSelected(false);
            imageViewPending.setSelected(true);
        }

        SuccessTransactionFragment fragment = new SuccessTransactionFragment();
        Bundle oBundle = new Bundle();
        oBundle.putInt(LINK_TYPE, linkType);
        oBundle.putInt(TRANSFER_STATUS, transferStatus);
        fragment.setArguments(oBundle);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout1, fragment).commit();

    }

    public void getTotalSum() {

        // RetroClient holds header type, email and st as static fields, so they are set from
        // stored preferences before each request.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();
        // linkType selects which total the server sums, so round-up and charity screens show
        // different figures.
        RetroClient.getServiceApi().GetTotalSum(preferenceUtil.getUserId(), 1, 0, linkType, "",
                "", new retrofit.Callback<AmountSaved>() {
                    @Override
                    public void success(AmountSaved oAmountSaved, Response response) {
                        // Only status 1 updates the label. For example, a total of 12.5 shows as
                        // "$12.5". Other statuses leave the label as it was.
                        if (oAmountSaved.getStatus() == 1) {
                            String total = String.format("$%s", oAmountSaved.getResponse().getTotalSum());
                            tvAmount.setText(total);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or conversion failure only shows a toast and leaves the amount
                        // unchanged.
                        showPrompt("Request failure. Try again!");
                    }
                });
    }

    public void exportData() {
        /**
         * Show progress bar
         */
        progressBar.setVisibility(View.VISIBLE);

        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();
        // The link type is fixed at 3, matching charity mode, the only mode with the export item.
        RetroClient.getServiceApi().SendReportInMail(preferenceUtil.getUserId(), 1, 0, 3, "", "",
                new retrofit.Callback<ExportMail>() {


                    @Override
                    public void success(ExportMail oExportMail, Response response) {

                        // Status 1 shows the server's message. Status 0 with a nested user status
                        // of 0 shows the error and then calls serviceTokenExpiredOrAny, while a
                        // different user status only shows the top-level message.
                        if (oExportMail.getStatus() == 1) {
                            /**
                             * Hide ProgressBar
                             */
                            progressBar.setVisibility(View.GONE);
                            showPrompt(oExportMail.getMsg());
                        } else if (oExportMail.getStatus() == 0) {
                            progressBar.setVisibility(View.GONE);
                            if (oExportMail.getUserStatus().getStatus() == 0) {
                                Methodlib.showErrorToast(RoundupHistoryActivity.this, oExportMail.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(RoundupHistoryActivity.this);
                            } else
                                Methodlib.showErrorToast(RoundupHistoryActivity.this, oExportMail.getMsg());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        /**
                         * Hide progressBar
                         */
                        progressBar.setVisibility(View.GONE);
                        // The progress bar is hidden before the failure toast so the screen is
                        // usable again.
                        showPrompt("Request failure. Try again!");

                    }
                });
    }

    public void showPrompt(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
