/*
 * Extends CheckBox so that a list row can report a user click along with the box's new checked
 * state and the row position given at setup.
 */
package com.dralato.tomcheila.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class MyCheckBox extends CheckBox {

	private CheckBoxListner checkBoxListner;
	private boolean trueClick;
	private CheckCallBackListner callBackListner;

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the position as the view tag; call this again whenever the view is reused for another
	 * row.
	 */
	public void setOnTrueCheckedChangeListener(int position,
			CheckCallBackListner callBackListner) {
		setTag(position);
		this.callBackListner = callBackListner;

		checkBoxListner = new CheckBoxListner();
		setOnCheckedChangeListener(checkBoxListner);
		setOnClickListener(checkBoxListner);

	}

	private class CheckBoxListner implements OnCheckedChangeListener,
			OnClickListener {

		/**
		 * CompoundButton toggles before it calls the click listener, so trueClick already holds
		 * the new state here. Programmatic setChecked calls update trueClick but never reach the
		 * callback.
		 */
		@Override
		public void onClick(View v) {
			callBackListner.onChecked(trueClick, (Integer) v.getTag());

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			trueClick = isChecked;
		}

	}

	public interface CheckCallBackListner {
		void onChecked(boolean isChecked, int position);
	}

}
