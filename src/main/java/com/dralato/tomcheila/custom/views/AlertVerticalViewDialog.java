/*
 * Shows a dialog with no title bar, an optional title and two vertically stacked buttons. All
 * labels are read from the argument bundle when the view is built. A tap posts a sticky
 * EventOnClick naming the button, then dismisses the dialog. No identity count travels with the
 * event, so subscribers cannot tell which instance of this dialog answered.
 */
package com.dralato.tomcheila.custom.views;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dralato.tomcheila.R;

import de.greenrobot.event.EventBus;

/**
 * This class is used to display custom alert dialog with two buttons arranged
 * vertically.
 */
public class AlertVerticalViewDialog extends DialogFragment {
	/**
	 * Bundle keys for the two button labels and the title; a missing or empty value leaves that
	 * view's visibility as the layout sets it.
	 */
	public static final String BUTTON_ONE = "Button1";
	public static final String BUTTON_TWO = "Button2";
	public static final String TITLE_TEXT = "title";
    public static final String TAG="AlertVerticalViewDialog";

	private TextView textButton1, textButton2, textTitle;
	private String strButton1, strButton2, strTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert_viertical_view,
				container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initControls(view);
		setListeners();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initControls(View view) {
		textButton1 = (TextView) view.findViewById(R.id.text1);
		textButton2 = (TextView) view.findViewById(R.id.text2);
		textTitle = (TextView) view.findViewById(R.id.textHeader);
		// Arguments are read here rather than in onCreate, so they must be set before the view is
		// created; getArguments() is not null-checked.
		strTitle = getArguments().getString(TITLE_TEXT);
		strButton1 = getArguments().getString(BUTTON_ONE);
		strButton2 = getArguments().getString(BUTTON_TWO);
		if (strTitle != null && !strTitle.isEmpty()) {
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(strTitle);
		}

		if (strButton1 != null && !strButton1.isEmpty()) {
			textButton1.setVisibility(View.VISIBLE);
			textButton1.setText(strButton1);
		}
		if (strButton2 != null && !strButton2.isEmpty()) {
			textButton2.setVisibility(View.VISIBLE);
			textButton2.setText(strButton2);
		}
	}

	private void setListeners() {
		textButton1.setOnClickListener(onClickListener);
		textButton2.setOnClickListener(onClickListener);

	}

	/**
	 * Only the two buttons carry this listener; the title has none.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.text1:
				// Sticky posts stay on the bus until removed, so the subscriber has to remove the
				// event once it is handled.
				EventBus.getDefault().postSticky(
						new EventOnClick(EventOnClick.Button1));
				dismiss();
				break;
			case R.id.text2:
				EventBus.getDefault().postSticky(
						new EventOnClick(EventOnClick.Button2));
				dismiss();
				break;
			}
		}
	};

	/**
	 * Package-private, so only code in this package can subscribe to it by type.
	 */
	class EventOnClick {
		public static final int Button1 = 1;
		public static final int Button2 = 2;
		int buttonID;

		public EventOnClick(int buttonID) {
			this.buttonID = buttonID;
		}

	}

}
