/*
 * Lists the user's account transactions with their round-up amounts, lets the user tick rows, and
 * submits the ticked rows as a round-up. getTransactionListing fills ListAdapter from the server
 * when the view is created and when the refresh menu item is chosen. Ticking or unticking a row
 * changes the running total in totalRoundUP. Tapping the round-up label opens a confirmation
 * dialog whose answer arrives as an EventBus ButtonEvent; that sends the ticked rows as JSON and
 * then marks them as added. totalRoundUP, isAutoMate and the adapter's list are shared by the row
 * callbacks, the request callbacks and the click handler.
 */
package com.dralato.tomcheila.roundsup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.custom.views.AlertDialogView;
import com.dralato.tomcheila.custom.views.MyCheckBox;
import com.dralato.tomcheila.rest.model.GetAccountTransactionModel;
import com.dralato.tomcheila.rest.model.GetUserSettingModel;
import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoundupTransactionFragment extends Fragment implements View.OnClickListener {
    public static final String AC_NO = "AcNo";
    public static final String AcNm = "AcNm";
    public static final String LinkType = "LinkType";
    private static final String TAG = RoundupTransactionFragment.class.getSimpleName();
    ListAdapter adapter;
    TextView textViewNoTransaction;
    public String accessToken;
    public String accountID;
    /**
     * Running sum of the round-up amounts of ticked rows, kept at two decimals by the checkbox
     * callback. It is reset to 0.0 on every listing and after a successful round-up, and it is
     * sent with the submitted rows.
     */
    Double totalRoundUP = 0.0;
    /**
     * Taken from the server's auto round-up flag, but only when the listing has rows. While true,
     * every checkbox is disabled and the round-up label opens no dialog.
     */
    private boolean isAutoMate;
    private PreferenceUtil preferenceUtil;
    private TextView textTotalRoundUpAmt;
    private TextView tvRoundup;
    private ListView listWithDrawTransaction;
    ProgressBar progressBar1;

    public Animation anim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound by initControls before getTransactionListing runs, because that
        // method writes to textTotalRoundUpAmt and progressBar1 straight away.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_round_up_account_with_draw_transaction, container, false);
        initControls(view);
        setListeners();

        getTransactionListing();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the refresh item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_roundup_fragment, menu);

        MenuItem menuItem = menu.findItem(R.id.action_refresh);

        // Forces the refresh item into the action bar, whatever the menu resource declares.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // action with ID action_refresh was selected
            case R.id.action_refresh:

                // Refreshing fetches the list again, which drops the current ticks and resets the
                // total.
                getTransactionListing();

                result = true;
                break;


            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Sends today's date with the fixed value "1" for the user. A successful reply is ignored, and
     * a failure only hides the progress bar.
     */
    private void setUserSetting(String date) {
        // RetroClient's static fields are request state shared by every caller, so each request
        // assigns them right before getServiceApi().
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().setUserSetting(preferenceUtil.getUserId(), "1", date, new Callback<GetUserSettingModel>() {
            @Override
            public void success(GetUserSettingModel getUserSettingModel, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

                progressBar1.setVisibility(View.GONE);
                System.out.println(error.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration also delivers the latest ButtonEvent posted before registering, so a
        // dialog answer still reaches onEventMainThread once the fragment is resumed.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events arrive only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AlertDialogView.ButtonEvent event) {
        // Removing the sticky event first stops it from being delivered again at the next
        // onResume.
        EventBus.getDefault().removeStickyEvent(event);

        // 3 identifies the round-up confirmation dialog
        if (event.alertIdentityCount == 3) {

            progressBar1.setVisibility(View.VISIBLE);
            progressBar1.bringToFront();
            Gson gson = new Gson();
            // Serializes only the rows ticked at this moment; totalRoundUP travels alongside as
            // the amount.
            String json = gson.toJson(getCheckedTransactionModel());
            Methodlib.getLog(TAG, json);
            RetroClient.emailAddress = preferenceUtil.getEmailAddress();
            RetroClient.type = RetroClient.CommonHeader;
            RetroClient.getServiceApi().AddRoundupTransaction(json, totalRoundUP, new Callback<GetVerifyWithDrawAccount>() {
                @Override
                public void success(GetVerifyWithDrawAccount addRoundupTransactionModel, Response response) {
                    // The fragment may be detached by the time the reply arrives; getActivity() is
                    // then null and no view may be touched.
                    if (getActivity() == null) return;

                    if (addRoundupTransactionModel.getStatus() == 1) {
                        // On success the ticked rows become added, which shows them checked and
                        // disabled. The total and its label drop to zero to match the now empty
                        // selection.
                        removeRoundedTransaction();
                        totalRoundUP = 0.0;
                        Methodlib.getLog(TAG, "successfully round up.");
                        textTotalRoundUpAmt.setText("$ 0.00");
                    } else if (addRoundupTransactionModel.getStatus() == 0 && addRoundupTransactionModel.getUserStatus().getMsg().
                            equals("your session has been expired")) {
                        // An expired session is reported, handed to Methodlib, and ends the
                        // hosting activity.
                        showToastPrompt(addRoundupTransactionModel.getUserStatus().getMsg());
                        Methodlib.serviceTokenExpiredOrAny(getActivity());
                        getActivity().finish();
                    } else if (addRoundupTransactionModel.getStatus() == 0) {
                        // For any other status 0, a user status of 0 goes through the same
                        // Methodlib handling without closing the activity; otherwise the top-level
                        // message is shown.
                        if (addRoundupTransactionModel.getUserStatus().getStatus() == 0) {
                            showToastPrompt(addRoundupTransactionModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(getActivity());
                        } else {
                            showToastPrompt(addRoundupTransactionModel.getMsg());
                        }
                    }
                    progressBar1.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {

                    progressBar1.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Returns the ticked rows in list order, or an empty list when none are ticked; onClick relies
     * on the empty case to skip the dialog.
     */
    private ArrayList<GetAccountTransactionModel.Tran> getCheckedTransactionModel() {
        ArrayList<GetAccountTransactionModel.Tran> arrayList = new ArrayList<>();

        for (GetAccountTransactionModel.Tran response : adapter.getList()) {
            if (response.getIsSelected())
                arrayList.add(response);
        }

        return arrayList;
    }

    private void removeRoundedTransaction() {
        ArrayList<GetAccountTransactionModel.Tran> arrayList = new ArrayList<>();

        // The copy matters because setArray clears the adapter's list before addAll, so passing
        // getList() itself would leave the list empty. The Tran objects are shared, so the marks
        // below change the rows in place, and setArray mainly redraws the list.
        arrayList.addAll(adapter.getList());

        for (GetAccountTransactionModel.Tran response : arrayList) {
            if (response.getIsSelected()) {
                // An isAdded of 1 makes getView show the row checked and disabled. Clearing
                // isSelected keeps the row out of the next submission.
                response.setIsAdded(1);
                response.setIsSelected(false);
            }
        }
        adapter.setArray(arrayList);
    }

    private void initControls(View view) {
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

        preferenceUtil = new PreferenceUtil(getActivity());
        textViewNoTransaction = (TextView) view.findViewById(R.id.textNo);
        textTotalRoundUpAmt = (TextView) view.findViewById(R.id.textRoundUpAmountTotal);
        tvRoundup = (TextView) view.findViewById(R.id.tv_round_up);

        listWithDrawTransaction = (ListView) view.findViewById(R.id.listViewRoundupAccountTransaction);

        adapter = new ListAdapter();
        listWithDrawTransaction.setAdapter(adapter);


        // Bounce animation played on the total label each time a tick changes the total.
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_anim);



    }

    private void setListeners() {
        tvRoundup.setOnClickListener(this);
    }

    private void getTransactionListing() {
        // The total is cleared before fetching because the list is about to be replaced and the
        // old ticks no longer apply.
        totalRoundUP = 0.0;
        textTotalRoundUpAmt.setText("$ 0.00");
        progressBar1.bringToFront();
        progressBar1.setVisibility(View.VISIBLE);
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.st = preferenceUtil.getST();
        RetroClient.type = RetroClient.CommonHeader;


        RetroClient.getServiceApi().GetAccountTransaction(preferenceUtil.getUserId(),
                new Callback<GetAccountTransactionModel>() {
                    @Override
                    public void success(GetAccountTransactionModel getAccountTransactionModel, Response response) {
                        if (getActivity() == null) return;
                        progressBar1.setVisibility(View.GONE);
                        if (getAccountTransactionModel.getStatus() == 1) {
                            // When the server asks for a round-up date, today's date is sent
                            // through setUserSetting without waiting for its reply.
                            if (getAccountTransactionModel.getResponse().getRoundupDateRequired()) {
                                // Month and day are zero-padded: month 3 and day 5 format as
                                // "03-05".
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                setUserSetting(simpleDateFormat.format(new Date()));
                            }

                            // An empty result still goes through setArray so that old rows are
                            // cleared, and the empty view then shows the no-transaction text.
                            // isAutoMate is updated only when rows exist.
                            if (getAccountTransactionModel.getResponse().getTran().size() == 0) {
                                adapter.setArray(getAccountTransactionModel.getResponse().getTran());
                                listWithDrawTransaction.setEmptyView(textViewNoTransaction);
                            } else {
                                isAutoMate = getAccountTransactionModel.getResponse().getAutoRoundup();
                                adapter.setArray(getAccountTransactionModel.getResponse().getTran());
                            }
                        } else if (getAccountTransactionModel.getStatus() == 0 && getAccountTransactionModel.getUserStatus().getMsg().
                                equals("your session has been expired")) {
                            // An expired session is reported, passed to Methodlib, and closes the
                            // activity.
                            showToastPrompt(getAccountTransactionModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(getActivity());
                            getActivity().finish();
                        } else if (getAccountTransactionModel.getStatus() == 0 && !getAccountTransactionModel.getUserStatus().getMsg().
                                equals("your session has been expired")) {
                            // Any other status 0 shows the server's top-level message.
                            showToastPrompt(getAccountTransactionModel.getMsg());

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar1.setVisibility(View.GONE);
                        // Network or conversion failures show a generic retry prompt and leave the
                        // previous rows in place.
                        showToastPrompt("Request failure. Try again!");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v == tvRoundup) {

            // The confirmation dialog opens only when rows exist, auto round-up is off and at
            // least one row is ticked; otherwise the tap does nothing.
            if (adapter.getCount() > 0 && !isAutoMate) {
                if (getCheckedTransactionModel().size() > 0) {
                    AlertDialogView alertDialogView = new AlertDialogView();
                    Bundle args = new Bundle();
                    // This count must stay in step with the value that onEventMainThread checks.
                    args.putInt("count", 3);
                    args.putString("Ok", getString(R.string.ok_only_text));
                    // With two ticked rows, for example, the title reads "You selected 2
                    // transaction. Are you sure you want to RoundUp?".
                    args.putString("title", "You selected " + getCheckedTransactionModel().size() + " transaction. Are you sure you want to RoundUp?");
                    alertDialogView.setArguments(args);
                    alertDialogView.show(getFragmentManager(), "AlertDialog");
                }
            }
        }
    }

    private void showToastPrompt(String message) {
        // Toasts appear only while the fragment is resumed, so replies that arrive in the
        // background show nothing.
        if (isResumed()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Keeps its own list of rows. The fragment reads it through getList and replaces it through
     * setArray. The single holder field only ever refers to the holder of the view being bound.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<GetAccountTransactionModel.Tran> responses = new ArrayList<>();
        Holder holder;

        @Override
        public int getCount() {
            return responses.size();
        }

        @Override
        public GetAccountTransactionModel.Tran getItem(int position) {
            return responses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated and its child views are cached in a Holder tag; a
            // recycled row view reuses its tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_row_roundup_transaction, parent, false);
                holder = new Holder();
                holder.textTransactionName = (TextView) convertView.findViewById(R.id.textAccountName);
                holder.textAmt = (TextView) convertView.findViewById(R.id.textViewAmount);
                holder.textRoundUpAmount = (TextView) convertView.findViewById(R.id.textViewRoundupAmount);
                holder.checkBox = (MyCheckBox) convertView.findViewById(R.id.checkBox);
                holder.textDate = (TextView) convertView.findViewById(R.id.txtRoundUpDate);
                holder.textBankName = (TextView) convertView.findViewById(R.id.txtBankName);

                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();

            }

            holder.textTransactionName.setText(responses.get(position).getDescription());
            holder.textAmt.setText("$ " + responses.get(position).getTranAmt());
            holder.textRoundUpAmount.setText("$ " + responses.get(position).getRoundupAmt());
            holder.textDate.setText(responses.get(position).getTranDate());
            holder.textBankName.setText(responses.get(position).getAcNm());


            // With auto round-up, all boxes are disabled. Rows already added stay checked and
            // disabled, and the rest are enabled and clickable again.
            if (isAutoMate) {
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
                holder.checkBox.setEnabled(false);
            } else if (responses.get(position).getIsAdded() == 1) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setClickable(true);
            }

            // Runs after the enable branch so that every mode, including auto round-up, shows the
            // stored state: added rows checked, other rows as last ticked.
            if (responses.get(position).getIsAdded() == 1) {
                holder.checkBox.setChecked(true);
            } else
                holder.checkBox.setChecked(responses.get(position).getIsSelected());
            // A fresh listener carrying this position is set on every bind, so a recycled row view
            // reports ticks for the row it now shows.
            holder.checkBox.setOnTrueCheckedChangeListener(position, new MyCheckBox.CheckCallBackListner() {
                @Override
                public void onChecked(boolean check, int position) {
                    // Locale.US symbols give '.' as the decimal separator, so the formatted string
                    // below parses back with Double.valueOf whatever the device locale is.
                    DecimalFormat df = new DecimalFormat("####0.00", new DecimalFormatSymbols(Locale.US));

                    responses.get(position).setIsSelected(check);

                    // Ticking adds the row's round-up amount and unticking subtracts it; an amount
                    // that is not numeric makes parseDouble throw.
                    if (responses.get(position).getIsSelected())
                        totalRoundUP = totalRoundUP + Double.parseDouble(responses.get(position).getRoundupAmt());
                    else
                        totalRoundUP = totalRoundUP - Double.parseDouble(responses.get(position).getRoundupAmt());

                    // Rounding to two places removes floating-point residue. For example, 0.1 +
                    // 0.2 gives 0.30000000000000004, which formats as "0.30" and is stored as 0.3,
                    // so the label then reads "$ 0.3".
                    totalRoundUP = Double.valueOf(df.format(totalRoundUP));

                    textTotalRoundUpAmt.setText("$ " + totalRoundUP);
                    textTotalRoundUpAmt.startAnimation(anim);

                }
            });
            return convertView;
        }

        /**
         * Replaces all rows with the given ones; a null list is ignored and the current rows stay.
         */
        public void setArray(List<GetAccountTransactionModel.Tran> responses) {
            if (responses != null) {
                this.responses.clear();
                this.responses.addAll(responses);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the live list, not a copy, so changes made through it change the adapter's rows.
         */
        public ArrayList<GetAccountTransactionModel.Tran> getList() {
            return responses;
        }

        class Holder {
            TextView textTransactionName, textAmt, textRoundUpAmount, textDate, textBankName;
            MyCheckBox checkBox;
        }
    }
}
