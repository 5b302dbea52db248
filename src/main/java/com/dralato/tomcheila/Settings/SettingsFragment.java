/*
 * Runs the settings screen. It loads three values from the server: the automatic round-up flag,
 * its start date and the monthly withdrawal cap. The user can toggle automatic round-ups, pick a
 * new cap, and open screens for accounts, password, address, security, support and invites.
 * onCreateView finds the views, attaches listeners and starts the settings request, in that order,
 * because each step reads fields the one before it filled. The switch listener and the three
 * request callbacks share the switch, the date label and maxRoundUp, and the listener is detached
 * whenever the code sets the switch itself. The cap dialog's Done button posts a sticky EventBus
 * event, and onEventMainThread turns it into the save request while the fragment is resumed.
 */
package com.dralato.tomcheila.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.charity.DialogAddUserAddress;
import com.dralato.tomcheila.rest.model.GetUserSettingModel;
import com.dralato.tomcheila.rest.model.SetMaxRoundUp;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.roundsup.LinkAccountActivity;
import com.dralato.tomcheila.util.Methodlib;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds its own nested PickerEvent type, so the dialog buttons and the event handler talk only
 * through the default EventBus instance.
 */
public class SettingsFragment extends Fragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Monthly withdrawal cap in whole dollars, with -1 meaning no limit. It starts at 25 and is
     * replaced by the server value in getUserSettings. Every picker scroll overwrites it, and
     * callSetMaxRoundUpValue sends it.
     */
    private int maxRoundUp = 25;
    /**
     * Labels that act as buttons, bound in initControls and wired in listeners; the max withdrawal
     * label also shows the current cap.
     */
    TextView txtLinkRoundUpAccounts, txtLinkCharityAccounts, txtVerifyWithdrawAccounts, txtChangePassword,
            txtWithdrawAccount, txtMaxWithdrawal, txtSupport, txtInvite, txtSecurity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_settings, container, false);
        setHasOptionsMenu(true);
        // initControls must come first: listeners needs the views, and getUserSettings needs the
        // preferenceUtil it creates.
        initControls(view);
        listeners();
        // The reply arrives asynchronously, so the view is returned with default contents and the
        // success callback fills it in later.
        getUserSettings();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering as sticky delivers a PickerEvent posted while the fragment was paused as
        // soon as it resumes, so a Done press is not lost.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so events reach the fragment only while it is in the foreground; a
        // sticky event posted meanwhile waits for the next resume.
        EventBus.getDefault().unregister(this);
    }

    private void getUserSettings() {

        // The static RetroClient fields are filled from stored preferences before each request;
        // being static they are shared across callers, so each request method sets them again
        // before calling getServiceApi.
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().getUserSettting(preferenceUtil.getUserId(), new Callback<GetUserSettingModel>() {
            @Override
            public void success(GetUserSettingModel getUserSettingModel, Response response) {
                // The reply can arrive after the fragment has left its activity, when getString
                // and the activity calls below would fail, so the reply is dropped.
                if (getActivity() == null) return;
                if (getUserSettingModel.getStatus() == 1) {
                    preferenceUtil.setAddress(getActivity(), getUserSettingModel.getResponse().getHomeAddress());
                    // Detach the listener so that showing the server state does not send a save
                    // request back to the server.
                    switchAutomatic.setOnCheckedChangeListener(null);
                    switchAutomatic.setChecked(getUserSettingModel.getResponse().getAutoRoundup());
                    switchAutomatic.setOnCheckedChangeListener(changeListener);
                    // The cap is cast to int, dropping any fraction: 50.0 becomes 50 and the label
                    // reads "$50", while -1 reads "No limit".
                    maxRoundUp = (int) getUserSettingModel.getResponse().getMaxRoundupAmt();

                    txtMaxWithdrawal.setText(getString(R.string.settings_max_withdrawal) + " - " +
                            (((int) getUserSettingModel.getResponse().getMaxRoundupAmt() == -1) ? "No limit"
                                    : "$" + (int) getUserSettingModel.getResponse().getMaxRoundupAmt()));
                    if (getUserSettingModel.getResponse().getAutoRoundup()) {
                        textViewRoundupDate.setText("You have selected automatic round-ups to begin on: "
                                + getUserSettingModel.getResponse().getAutoRoundupDate() +
                                " - From this date going forward we will automatically withdraw money from your account.");
                    } else {
                        textViewRoundupDate.setText("");
                    }
                } else {
                    // Status 0 has three outcomes. The exact session-expired message shows a
                    // toast, calls Methodlib.serviceTokenExpiredOrAny and closes the activity. A
                    // user status of 0 does the same without closing. Anything else only shows the
                    // reply's top-level message. A status other than 0 or 1 changes nothing.
                    if (getUserSettingModel.getStatus() == 0) {
                        if(getUserSettingModel.getUserStatus().getMsg().equals("your session has been expired")){
                            showToastPrompt(getUserSettingModel.getUserStatus().getMsg());
                            Methodlib.serviceTokenExpiredOrAny(getActivity());
                            getActivity().finish();
                        }else{
                            if(getUserSettingModel.getUserStatus().getStatus() == 0){
                                showToastPrompt(getUserSettingModel.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(getActivity());
                            }else{
                                showToastPrompt(getUserSettingModel.getMsg());
                            }

                        }
                    }
                }
            }

            // On a network failure the screen keeps its defaults and says the request failed.
            @Override
            public void failure(RetrofitError error) {
                showToastPrompt("Request failure. Try again!");
            }
        });
    }

    /**
     * Saves the automatic round-up flag as "1" or "0" with a yyyy-MM-dd start date, or null when
     * turning off. Only changeListener calls it, and that listener has already detached itself, so
     * these callbacks can set the switch freely and must reattach the listener.
     */
    private void setUserSetting(String status, String year_month_day) {
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().setUserSetting(preferenceUtil.getUserId(), status, year_month_day, new Callback<GetUserSettingModel>() {
            @Override
            public void success(GetUserSettingModel getUserSettingModel, Response response) {
                if (getUserSettingModel.getStatus() == 1) {
                    switchAutomatic.setOnCheckedChangeListener(null);
                    // The reply message decides the switch state: "Off" in any letter case turns
                    // it off, and any other message turns it on and shows the start date from the
                    // response.
                    if (getUserSettingModel.getMsg().equalsIgnoreCase("Off")) {
                        switchAutomatic.setChecked(false);
                        textViewRoundupDate.setText("");
                    } else {
                        switchAutomatic.setChecked(true);
                        textViewRoundupDate.setText("You have selected automatic round-ups to begin on: "
                                + getUserSettingModel.getResponse().getAutoRoundupDate() +
                                " - From this date going forward we will automatically withdraw money from your account.");
                    }
                } else {
                    // Not saved: the switch goes back to where it was, and the reply says why.
                    switchAutomatic.setChecked(!switchAutomatic.isChecked());
                    showToastPrompt(getUserSettingModel.getMsg());
                }
                // Reattached after both status branches, so later taps send requests again.
                switchAutomatic.setOnCheckedChangeListener(changeListener);
            }

            @Override
            public void failure(RetrofitError error) {
                // Reattach even on failure, otherwise the switch would stop sending changes. The
                // switch goes back to where it was, since the change was not saved.
                switchAutomatic.setChecked(!switchAutomatic.isChecked());
                showToastPrompt("Request failure. Try again!");
                switchAutomatic.setOnCheckedChangeListener(changeListener);
            }
        });
    }

    /**
     * Saves maxRoundUp, which the picker has already set, while a progress bar shows above the
     * other views; the label changes only after the server confirms.
     */
    private void callSetMaxRoundUpValue() {
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        RetroClient.type = RetroClient.CommonHeader;
        RetroClient.st = preferenceUtil.getST();
        RetroClient.emailAddress = preferenceUtil.getEmailAddress();
        RetroClient.getServiceApi().setMaxRoundupValue(preferenceUtil.getUserId(),
                (maxRoundUp == 90 ? -1 : maxRoundUp),
                new Callback<SetMaxRoundUp>() {
                    @Override
                    public void success(SetMaxRoundUp setMaxRoundUp, Response response) {
                        // As in getUserSettings, a reply after detachment is dropped, since
                        // getString needs an attached fragment.
                        if (getActivity() == null) return;
                        if (setMaxRoundUp.getStatus() == 1) {
                            // maxRoundUp is shown as picked: -1 shows "No limit", 40 shows "$40".
                            txtMaxWithdrawal.setText(getString(R.string.settings_max_withdrawal) + " - " + ((maxRoundUp == -1) ? "No limit"
                                    : "$" + maxRoundUp));
                        } else {
                            // Same three-way handling of status 0 as getUserSettings; only the
                            // exact session-expired message also closes the activity.
                            if (setMaxRoundUp.getStatus() == 0 && setMaxRoundUp.getUserStatus().getMsg().equals("your session has been expired")) {
                                showToastPrompt(setMaxRoundUp.getUserStatus().getMsg());
                                Methodlib.serviceTokenExpiredOrAny(getActivity());
                                getActivity().finish();
                            } else {
                                if (setMaxRoundUp.getStatus() == 0) {
                                    if (setMaxRoundUp.getUserStatus().getStatus() == 0) {
                                        showToastPrompt(setMaxRoundUp.getUserStatus().getMsg());
                                        Methodlib.serviceTokenExpiredOrAny(getActivity());
                                    } else {
                                        showToastPrompt(setMaxRoundUp.getMsg());
                                    }

                                }
                            }

                        }
                        // Hidden after whichever branch ran, so the bar clears on a confirmed save
                        // and on a server-side error alike.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        System.out.println(error.getMessage());
                        showToastPrompt("Request failure. Try again!");
                    }
                });

    }

    /**
     * Each user toggle sends one request. The listener removes itself first so that the setChecked
     * calls in setUserSetting's callbacks do not start another request. Those callbacks revert or
     * confirm the switch and then put the listener back.
     */
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When switched on, automatic round-ups start from today's date
            switchAutomatic.setOnCheckedChangeListener(null);
            if (isChecked) {
                // Month and day are zero-padded. For example, the fifth of March formats as
                // "...-03-05".
                setUserSetting("1", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            } else {
                // Turning off sends no date.
                setUserSetting("0", null);
            }
        }
    };


    /**
     * Binds every view and creates preferenceUtil. The other methods assume these fields are set,
     * so it must run before listeners and getUserSettings.
     */
    private void initControls(View view) {
        textChangeAddress = (TextView) view.findViewById(R.id.txtChangeAddress);
        textViewRoundupDate = (TextView) view.findViewById(R.id.textRoundupDate);
        progressBar = (ProgressBar) view.findViewById(R.id.progress1);
        preferenceUtil = new PreferenceUtil(getActivity());
        txtLinkRoundUpAccounts = (TextView) view.findViewById(R.id.txtLinkRoundUpAccounts);
        txtLinkCharityAccounts = (TextView) view.findViewById(R.id.txtLinkCharityAccounts);
        txtVerifyWithdrawAccounts = (TextView) view.findViewById(R.id.txtVerifyWithdrawAccounts);
        txtChangePassword = (TextView) view.findViewById(R.id.txtChangePassword);
        txtWithdrawAccount = (TextView) view.findViewById(R.id.txtChangeWithDrawAccount);
        txtMaxWithdrawal = (TextView) view.findViewById(R.id.txtMaxWithdrawal);
        txtSupport = (TextView) view.findViewById(R.id.txtSupport);
        txtInvite = (TextView) view.findViewById(R.id.txtInvite);
        txtSecurity = (TextView) view.findViewById(R.id.txtSecurity);
        switchAutomatic = (Switch) view.findViewById(R.id.switchAutomatic);
    }

    private void listeners() {
        txtChangePassword.setOnClickListener(onClickListeners);
        txtVerifyWithdrawAccounts.setOnClickListener(onClickListeners);
        txtLinkRoundUpAccounts.setOnClickListener(onClickListeners);
        txtLinkCharityAccounts.setOnClickListener(onClickListeners);
        txtWithdrawAccount.setOnClickListener(onClickListeners);
        // The switch gets the same listener instance that the request callbacks later detach and
        // reattach by reference.
        switchAutomatic.setOnCheckedChangeListener(changeListener);
        textChangeAddress.setOnClickListener(onClickListeners);
        txtSecurity.setOnClickListener(onClickListeners);
        txtMaxWithdrawal.setOnClickListener(onClickListeners);
        txtSupport.setOnClickListener(onClickListeners);
        // Invite has its own listener instead of going through onClickListeners. It shares a
        // plain-text message holding the app's store listing, built from the package name, with
        // the user's referral code from preferenceUtil added as a referrer parameter.
        txtInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Marks the chosen app's activity to be cleared from this task when the task is
                // reset from the launcher.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Add data to the intent, the receiving app will decide what to do with it.
                share.putExtra(Intent.EXTRA_SUBJECT, "Invite App");
                share.putExtra(Intent.EXTRA_TEXT, "You're invited to change the world. Signup to Tomchei La Roundup to donate to your favorite charity. " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()+
                "&referrer="+preferenceUtil.getReferrelMyCode());
                // The chooser makes the user pick the sharing app each time rather than using a
                // default one.
                startActivity(Intent.createChooser(share, "Share link!"));
            }
        });
    }

    /**
     * Toasts need a context, so messages from replies that arrive after detachment are dropped
     * silently.
     */
    private void showToastPrompt(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener serves most labels and dispatches on the view id. The three account screens all
     * open LinkAccountActivity and differ only in the title and the link_type extra: 1 for
     * round-up, 3 for charity and 2 for withdrawal.
     */
    private View.OnClickListener onClickListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtLinkRoundUpAccounts: {
                    Intent roundUpIntent = new Intent(getActivity(), LinkAccountActivity.class);
                    roundUpIntent.putExtra("link_type", 1);
                    roundUpIntent.putExtra("title", getString(R.string.round_up_account));
                    startActivity(roundUpIntent);
                }
                break;
                case R.id.txtLinkCharityAccounts: {
                    Intent intent = new Intent(getActivity(), LinkAccountActivity.class);
                    intent.putExtra("link_type", 3);
                    intent.putExtra("title", getString(R.string.my_charity));
                    startActivity(intent);
                }
                break;
                case R.id.txtVerifyWithdrawAccounts: {
                    startActivity(new Intent(getActivity(), VerifyWithdrawAccountActivity.class));
                }
                break;
                case R.id.txtChangePassword: {
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                }
                break;
                case R.id.txtChangeWithDrawAccount: {
                    Intent intentChangeWithDraw = new Intent(getActivity(), LinkAccountActivity.class);
                    intentChangeWithDraw.putExtra("link_type", 2);
                    intentChangeWithDraw.putExtra("title", getString(R.string.payment_account));
                    startActivity(intentChangeWithDraw);
                }
                break;
                case R.id.txtChangeAddress: {
                    DialogAddUserAddress dialogAddUserAddress = new DialogAddUserAddress();
                    dialogAddUserAddress.show(getFragmentManager(), "");
                }
                break;
                // Security and support both open CommonWebViewActivity, passing a title and a page
                // address taken from string resources.
                case R.id.txtSecurity: {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.TITLE, getString(R.string.settings_security));
                    intent.putExtra(CommonWebViewActivity.WEB_URL, getString(R.string.support_security));
                    startActivity(intent);
                }
                break;
                case R.id.txtSupport: {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.TITLE, getString(R.string.settings_support));
                    intent.putExtra(CommonWebViewActivity.WEB_URL, getString(R.string.support_security));
                    startActivity(intent);
                }
                break;
                case R.id.txtMaxWithdrawal: {
                    openNumberPickerDialog();
                }
                break;
            }
        }
    };

    /**
     * Builds a ten-entry wheel for the cap: indexes 0 to 9 show the ten labels set below, so the
     * min/max range and the label array must stay the same length. maxRoundUp changes while the
     * dialog is open and is sent only if Done is pressed.
     */
    private void openNumberPickerDialog() {
        final CustomNumberPicker numberPicker = new CustomNumberPicker(getActivity());
        numberPicker.setMaxValue(9);
        numberPicker.setMinValue(0);
        int previousRoundUp;
        // Cancel puts this amount back.
        final int savedRoundUp = maxRoundUp;
        // Maps the current amount to a picker index, the reverse of onValueChange below. Any
        // amount not in the list opens on index 0, $5, which Done then saves.
        switch (maxRoundUp) {
            case 5:
                previousRoundUp = 0;
                break;
            case 10:
                previousRoundUp = 1;
                break;
            case 20:
                previousRoundUp = 2;
                break;
            case 30:
                previousRoundUp = 3;
                break;
            case 40:
                previousRoundUp = 4;
                break;
            case 50:
                previousRoundUp = 5;
                break;
            case 60:
                previousRoundUp = 6;
                break;
            case 70:
                previousRoundUp = 7;
                break;
            case 80:
                previousRoundUp = 8;
                break;
            case -1:
                previousRoundUp = 9;
                break;
            // Example: a server cap of 25 lands here and the wheel opens on $5. maxRoundUp becomes
            // 5 at once, so Done sends 5, while Cancel restores 25.
            default:
                previousRoundUp = 0;
                maxRoundUp = 5;
                break;
        }
        numberPicker.setValue(previousRoundUp);
        // Wrapping is off so scrolling stops at $5 and No limit instead of jumping from one end to
        // the other.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(new String[]{"$5", "$10", "$20", "$30", "$40", "$50", "$60", "$70", "$80", "No limit"});
        // Blocks focus on the picker's inner text field, so the keyboard does not open and values
        // can only be chosen by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // maxRoundUp follows the wheel, so pressing Done without scrolling sends the amount shown.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                switch (newVal) {
                    case 0:
                        maxRoundUp = 5;
                        break;
                    case 1:
                        maxRoundUp = 10;
                        break;
                    case 2:
                        maxRoundUp = 20;
                        break;
                    case 3:
                        maxRoundUp = 30;
                        break;
                    case 4:
                        maxRoundUp = 40;
                        break;
                    case 5:
                        maxRoundUp = 50;
                        break;
                    case 6:
                        maxRoundUp = 60;
                        break;
                    case 7:
                        maxRoundUp = 70;
                        break;
                    case 8:
                        maxRoundUp = 80;
                        break;
                    case 9:
                        // Index 9 is the No limit entry and stores -1, the same value the server
                        // reply uses for no limit.
                        maxRoundUp = -1;
                        break;
                }
            }
        });

        // Leaving by back press or an outside tap triggers neither button, so maxRoundUp keeps the
        // last scrolled value and no request is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(numberPicker);
        builder.setTitle("Set Max Withdrawal Per Month");
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Done does not call the server directly. It posts a sticky event that
                // onEventMainThread handles, and if the fragment is paused the event waits until
                // onResume registers again.
                EventBus.getDefault().postSticky(new PickerEvent(PickerEvent.Button1));
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancel posts an event too, so any earlier sticky event is replaced and cleared
                // without a request. The amount from before the dialog is put back.
                maxRoundUp = savedRoundUp;
                EventBus.getDefault().postSticky(new PickerEvent(PickerEvent.Button2));
            }
        });

        builder.show();
    }

    /**
     * Event callback handling
     */
    public void onEventMainThread(PickerEvent event) {
        // Removing the sticky event first keeps it from being delivered again on the next
        // onResume. Only Button1, from Done, starts the save; Button2, from Cancel, just clears
        // the event.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.onClick == PickerEvent.Button1) {
            callSetMaxRoundUpValue();
        }
    }

    /**
     * Carries which dialog button was pressed: Button1 for Done, Button2 for Cancel. As an inner
     * class, each instance also holds a reference to the fragment that created it.
     */
    public class PickerEvent {
        public final static int Button1 = 1;
        public final static int Button2 = 2;
        public int onClick;

        PickerEvent(int onClick) {
            this.onClick = onClick;
        }
    }

    /**
     * Assigned in initControls like the labels above, so all of these are null until onCreateView
     * has run.
     */
    private TextView textChangeAddress;
    Switch switchAutomatic;
    private ProgressBar progressBar;
    private TextView textViewRoundupDate;
    PreferenceUtil preferenceUtil;
}
