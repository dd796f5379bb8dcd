/*
 * Year-and-month picker: two wheel views list the ten years ending with the current one and the
 * months 1 to 12. When the last entry (the current year) is selected, the month wheel is cut back
 * to the months up to the current month. initView finds the views, fills the wheels and preselects
 * the year and month passed in the arguments. OK dismisses the dialog and reports both selected
 * strings to the registered listener.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月选择对话框
 */

public class DatePickerDialog extends BaseDialogFragment implements View.OnClickListener {
	private WheelView yearWheel;

	private WheelView monthWheel;

	/**
	 * Receives the chosen year and month on OK; it may stay null, in which case OK only closes the
	 * dialog.
	 */
	private OnDateSelectListener dateSelectListener;

	private TextView okView;

	private TextView cancelView;

	@Override
	public String getLayoutId() {
		return "eltator_dialog_date_picker";
	}

	@Override
	public void initView(View v) {
		cancelView = (TextView) v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_cancel"));
		okView = (TextView) v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_ok"));
		yearWheel = (WheelView) v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_year"));
		monthWheel = (WheelView) v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_month"));
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		initWheelData();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView) dismiss();
		else if (v == okView) {
			dismiss();
			// The dialog is dismissed before the listener runs; the items are cast to String
			// because both wheels are filled only with string lists.
			if (dateSelectListener != null)
				dateSelectListener.onDateSelected((String) yearWheel.getCurrentItem(), (String) monthWheel.getCurrentItem());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Landscape: 0.9 by 0.8 of the screen height, so the dialog fits the short side;
			// portrait: a square of 0.8 of the screen width, e.g. 1080 px wide gives 864 x 864.
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), (int) (dm.heightPixels * 0.8));
			} else {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.8));
			}
		}
	}

	private void initWheelData() {

		java.util.Calendar calendar = java.util.Calendar.getInstance();
		int currentYear = calendar.get(java.util.Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 shown on the wheel.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		List<String> years = new ArrayList<String>();
		List<String> months = new ArrayList<String>();
		List<String> limitMonths = new ArrayList<String>();

		// i runs 1..10, giving currentYear-9 up to currentYear in ascending order, so the current
		// year is always the last entry.
		for (int i = 1; i <= 10; i++) {
			years.add(currentYear - 10 + i + "");
		}
		for (int i = 1; i < 13; i++) {
			months.add(i + "");
		}
		// Holds only the months the current year has reached: with currentMonth 3 this is 1, 2, 3.
		for (int i = 1; i <= currentMonth; i++) {
			limitMonths.add(i + "");
		}

		// Arguments must be set and carry the year and month strings to preselect; a null Bundle
		// throws here.
		String year = getArguments().getString("year");
		String month = getArguments().getString("month");
		yearWheel.setData(years);
		yearWheel.setDefaultValue(year);

		// The first month list depends on the preselected year: any position before the last is a
		// past year and gets all twelve months.
		if (yearWheel.getCurrentPosition() < years.size() - 1) {
			monthWheel.setData(months);
		}
		else {
			monthWheel.setData(limitMonths);
		}
		monthWheel.setDefaultValue(month);
		yearWheel.setOnWheelChangedListener(new WheelListener() {

			@Override
			public void onScrollStarted(WheelView view) {

			}

			@Override
			public void onValueChanged(WheelView view, int position) {
				// Read before the data are replaced, so the same month index can be restored
				// afterwards.
				int monthCurrent = monthWheel.getCurrentPosition();
				// 当前年份只能选到当前月份
				if (position == years.size() - 1) {
					monthWheel.setData(limitMonths);
					// Clamp: if month 8 (position 7) was showing and currentMonth is 3, position 7
					// exceeds 2, so the wheel moves to position 2, month 3.
					if (monthCurrent > limitMonths.size() - 1) {
						monthWheel.setDefaultPosition(limitMonths.size() - 1);
					}
					else monthWheel.setDefaultPosition(monthCurrent);
				}
				else {
					monthWheel.setData(months);
					monthWheel.setDefaultPosition(monthCurrent);
				}

			}

			@Override
			public void onValueSettled(WheelView view, int position) {

			}

			@Override
			public void onScrollFinished(WheelView view, int position) {

			}
		});
	}

	public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	public interface OnDateSelectListener {
		void onDateSelected(String year, String month);
	}
}
