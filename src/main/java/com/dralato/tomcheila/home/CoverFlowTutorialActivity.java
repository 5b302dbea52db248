/*
 * Shows a four-step signup checklist whose icons and button label (next or finish) are set from
 * stored preference flags when the screen is built. The button's click handler reads the same
 * flags, plus the current label text, to pick the next screen, so a branch fires only when flags
 * and label agree. While alive, the activity is registered on the default EventBus and updates
 * icons, label and the full-signup flag when an EventSignUpCompleted is posted. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.dralato.tomcheila.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dralato.tomcheila.Investment.AccountActivity;
import com.dralato.tomcheila.R;
import com.dralato.tomcheila.updated.CharitySearchActivity;
import com.dralato.tomcheila.util.BaseActivity;
import com.dralato.tomcheila.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

public class CoverFlowTutorialActivity extends BaseActivity {
    public static final String TAG = CoverFlowTutorialActivity.class.getSimpleName();
    Button buttonGetStarted;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    /**
     * Copies of the three flags from the last EventSignUpCompleted received; this class only
     * writes them.
     */
    public boolean isStep1Completed, isStep2Completed, isStep3Completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cover_flow);
        initControls();
        setListeners();
        // Registering only after initControls means the views that onEvent touches are already
        // assigned when an event can arrive.
        EventBus.getDefault().register(this);
    }

    private void initControls() {
        buttonGetStarted = (Button) findViewById(R.id.btnGetStarted);
        imageView1 = (ImageView) findViewById(R.id.image_icn_0);
        imageView2 = (ImageView) findViewById(R.id.image_icn_1);
        imageView3 = (ImageView) findViewById(R.id.image_icn_2);
        imageView4 = (ImageView) findViewById(R.id.image_icn_3);

        // Icons and label change only when the synapse-created flag is set; otherwise the layout
        // defaults stay. The four checks are independent, not else-if, so a later true step
        // overwrites the label: steps 1 to 4 all true end on finish, while steps 1 and 2 true end
        // on next.
        if (preferenceUtil.getIsUserSynapseCreated()) {
            if (preferenceUtil.getStep1()) {
                imageView1.setImageResource(R.drawable.icn_no_complete);
                buttonGetStarted.setText(getResources().getString(R.string.next));
            }
            if (preferenceUtil.getStep2()) {
                imageView2.setImageResource(R.drawable.icn_no_complete);
                buttonGetStarted.setText(getResources().getString(R.string.next));
            }
            if (preferenceUtil.getStep3()) {
                imageView3.setImageResource(R.drawable.icn_no_complete);
                buttonGetStarted.setText(getResources().getString(R.string.next));
            }
            if (preferenceUtil.getStep4()) {
                imageView4.setImageResource(R.drawable.icn_no_complete);
                buttonGetStarted.setText(getResources().getString(R.string.finish));
            }
        }
    }

    private void setListeners() {
        buttonGetStarted.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnGetStarted:
                    // The first branch needs every flag false, including synapse-created, and
                    // opens AccountActivity. Each later branch needs exactly the first n steps
                    // set, synapse created and the matching label; for example step 1 true, step 2
                    // false and label next opens MonitoringAccountLinkActivity with LinkType 1.
                    // Any other mix, such as step 2 set without step 1, matches no branch and the
                    // click does nothing.
                    if (!preferenceUtil.getStep1() && !preferenceUtil.getStep2() && !preferenceUtil.getStep3() && !preferenceUtil.getStep4() && !preferenceUtil.getIsUserSynapseCreated()) {
                        Intent i = new Intent(CoverFlowTutorialActivity.this, AccountActivity.class);
                        startActivity(i);
                    } else if(preferenceUtil.getStep1() && !preferenceUtil.getStep2() && !preferenceUtil.getStep3() && !preferenceUtil.getStep4() && buttonGetStarted.getText().equals(getResources().getString(R.string.next)) && preferenceUtil.getIsUserSynapseCreated()){
                        Intent i = new Intent(CoverFlowTutorialActivity.this, MonitoringAccountLinkActivity.class);
                        i.putExtra("LinkType", 1);
                        startActivity(i);
                    }else if(preferenceUtil.getStep1() && preferenceUtil.getStep2() && !preferenceUtil.getStep3() && !preferenceUtil.getStep4() && buttonGetStarted.getText().equals(getResources().getString(R.string.next)) && preferenceUtil.getIsUserSynapseCreated()) {
                        Intent i = new Intent(CoverFlowTutorialActivity.this, WithdrawAccountLinkActivity.class);
                        i.putExtra("LinkType", 2);
                        startActivity(i);
                    }else if(preferenceUtil.getStep1() && preferenceUtil.getStep2() && preferenceUtil.getStep3() && !preferenceUtil.getStep4() && buttonGetStarted.getText().equals(getResources().getString(R.string.next)) && preferenceUtil.getIsUserSynapseCreated()){
                        Intent i = new Intent(CoverFlowTutorialActivity.this, CharitySearchActivity.class);
                        startActivity(i);
                    }else if(preferenceUtil.getStep1() && preferenceUtil.getStep2() && preferenceUtil.getStep3() && preferenceUtil.getStep4() && buttonGetStarted.getText().equals(getResources().getString(R.string.finish)) && preferenceUtil.getSignupFullProcessCompleted() && preferenceUtil.getIsUserSynapseCreated()) {
                        Intent i = new Intent(CoverFlowTutorialActivity.this, MenuActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        // NEW_TASK with CLEAR_TASK empties the current task so MenuActivity
                        // becomes its root, and finish closes this screen as well.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        CoverFlowTutorialActivity.this.finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps a reference to the destroyed activity and would still call
        // onEvent on it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted EventSignUpCompleted. The label is reset to next first
     * and becomes finish only when all three flags are true. Branches are tested in order: (true,
     * false, any) marks the second icon; (true, true, false) marks the second and third; (true,
     * true, true) marks the second to fourth and stores the full-signup flag. If the first flag is
     * false no branch runs and only the label changes.
     */
    public void onEvent(final EventSignUpCompleted event) {
        buttonGetStarted.setText(getResources().getString(R.string.next));
        isStep1Completed = event.isRoundUPCompleted;
        isStep2Completed = event.isWithDrawCompleted;
        isStep3Completed = event.isCharityTrustCompleted;
        if (isStep1Completed && !isStep2Completed) {
            imageView2.setImageResource(R.drawable.icn_no_complete);
            showToastPrompt("Second step completed");
        }else if(isStep1Completed && isStep2Completed && !isStep3Completed){
            imageView2.setImageResource(R.drawable.icn_no_complete);
            imageView3.setImageResource(R.drawable.icn_no_complete);
            showToastPrompt("Third step completed");
        }else if(isStep1Completed && isStep2Completed && isStep3Completed){
            showToastPrompt("Fourth step completed");
            buttonGetStarted.setText(getResources().getString(R.string.finish));
            imageView2.setImageResource(R.drawable.icn_no_complete);
            imageView3.setImageResource(R.drawable.icn_no_complete);
            imageView4.setImageResource(R.drawable.icn_no_complete);
            // A fresh local PreferenceUtil built on this activity, shadowing the preferenceUtil
            // used elsewhere in the class.
            PreferenceUtil preferenceUtil = new PreferenceUtil(this);
            preferenceUtil.setSignupFullProcessCompleted(this, true);
        }
    }
}
