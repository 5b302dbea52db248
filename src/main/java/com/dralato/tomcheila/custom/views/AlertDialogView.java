/*
 * Shows a confirmation dialog with no title bar. Its title, an optional thumbnail and up to two
 * button labels come from the argument bundle. The arguments are copied into fields in onCreate
 * and applied to the views in onCreateView. Each button tap posts a sticky ButtonEvent that
 * carries the caller's identity count, then dismisses the dialog. Subscribers must remove that
 * sticky event themselves, or their next sticky registration delivers it again.
 */
package com.dralato.tomcheila.custom.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralato.tomcheila.R;

import de.greenrobot.event.EventBus;

public class AlertDialogView extends DialogFragment {
	/**
	 * Bundle key for the first button's label, not the label itself; CANCLE_ONLY works the same
	 * way for the second button.
	 */
	public static final String OK_ONLY = "Ok";
	public static final String CANCLE_ONLY = "Cancle";
	public static final String TAG = "AlertDialog";
	/**
	 * Key for an int that is echoed back in every ButtonEvent so a subscriber can tell which
	 * dialog answered; a missing value reads as 0.
	 */
	public static final String ALERT_IDENTITY_COUNT = "count";
	public static final String IMAGE_THUMB_URL = "url";
	public static final int RADIUS_IN_DP = 38;
	public static final String DIALOG_TITLE = "title";

	TextView textHeader, textButtonFirst, textButtonSecond;
	ImageView imageThumb;
	String strButtonFirst, strButtonSecond, strTitle, strURL;
	private int identityCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the dialog is created, because getArguments() is used here
		// without a null check.
		strButtonFirst = getArguments().getString(OK_ONLY);
		strButtonSecond = getArguments().getString(CANCLE_ONLY);
		strTitle = getArguments().getString(DIALOG_TITLE);
		strURL = getArguments().getString(IMAGE_THUMB_URL);
		identityCount = getArguments().getInt(ALERT_IDENTITY_COUNT, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert, container, false);
		// This must run before the dialog's content is attached, which happens afterwards through
		// the returned view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initControls(view);
		setListeners();
		return view;
	}

	private void initControls(View view) {
		textButtonFirst = (TextView) view.findViewById(R.id.textOK);
		textButtonSecond = (TextView) view.findViewById(R.id.textCancel);
		textHeader = (TextView) view.findViewById(R.id.textHeader);
		imageThumb = (ImageView) view.findViewById(R.id.imageProfilePic);
         // The thumbnail is made visible and loaded with Glide only for a non-empty URL.
         if(strURL!=null && !strURL.isEmpty()){
        	 imageThumb.setVisibility(View.VISIBLE);
        	 Glide.with(getActivity()).load(strURL).into(imageThumb);
         }
		if (strTitle != null && !strTitle.isEmpty()) {
			textHeader.setText(strTitle);
		}
		// Each button is made visible only when its label is non-empty, so passing just one label
		// gives a single-button dialog.
		if (strButtonFirst != null && !strButtonFirst.isEmpty()) {
			textButtonFirst.setVisibility(View.VISIBLE);
			textButtonFirst.setText(strButtonFirst);
		}
		if (strButtonSecond != null && !strButtonSecond.isEmpty()) {
			textButtonSecond.setVisibility(View.VISIBLE);
			textButtonSecond.setText(strButtonSecond);
		}
	}

	private void setListeners() {
		// The header gets the listener too, but its id matches no case below, so tapping it leaves
		// the dialog open.
		textHeader.setOnClickListener(onClickListener);
		textButtonFirst.setOnClickListener(onClickListener);
		textButtonSecond.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.textCancel:
				// The post is sticky so that a subscriber registered later, for example on resume,
				// still receives the choice.
				EventBus.getDefault().postSticky(
						new ButtonEvent(ButtonEvent.Button2, identityCount));
				dismiss();
				break;
			case R.id.textOK:
				EventBus.getDefault().postSticky(
						new ButtonEvent(ButtonEvent.Button1, identityCount));
				dismiss();
				break;

			}

		}
	};

	/**
	 * Scales by the horizontal dpi over the 160 baseline and rounds; with xdpi 320, 38 dp gives 38
	 * × 2 = 76 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp
				* (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * An inner class, so instances are only built from this dialog; onClick holds Button1 or
	 * Button2.
	 */
	public class ButtonEvent {
		public static final int Button1 = 1;
		public static final int Button2 = 2;
		public int onClick, alertIdentityCount;

		ButtonEvent(int onClick, int alertIdentityCount) {
			this.onClick = onClick;
			this.alertIdentityCount = alertIdentityCount;
		}
	}
}
