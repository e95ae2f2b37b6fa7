/*
 * Lets JavaScript open a native date dialog and receive the chosen date through a callback. Each
 * show call builds a new dialog on the UI thread and applies optional bounds passed as strings.
 * The callback is wrapped in a listener that passes back the year, zero-based month and day.
 */
package com.valvadex.app.date;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DatePickerModule extends ReactContextBaseJavaModule {

    private final String REACT_CLASS = "DatePickerModule";
    /**
     * Replaced by each show call, so only the latest dialog is held.
     */
    private DatePickerDialog mDatePickerDialog;

    public DatePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private final class OnDateSetListener implements DatePickerDialog.OnDateSetListener {

        private Callback mCallback;

        public OnDateSetListener(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Skips the call when the picker is not on screen, so a set event after the dialog has
            // gone does not reach JavaScript; a React Native callback may be invoked only once.
            if (view.isShown() && mCallback != null) {
                mCallback.invoke(year,monthOfYear,dayOfMonth);
            }
        }
    }

    @ReactMethod
    public void show(int yearOfNow, int monthOfYearOfNow, int dayOfMonthOfNow, String maxDateString, String minDateString, Callback callback) {

        // React methods run off the UI thread, so the dialog is made and shown on it.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDatePickerDialog = new DatePickerDialog(getCurrentActivity(), new OnDateSetListener(callback),
                        yearOfNow, monthOfYearOfNow, dayOfMonthOfNow);

                // Shows only the spinner form of the picker and hides the calendar view.
                mDatePickerDialog.getDatePicker().setCalendarViewShown(false);

                //注意：android中的日历桌面月份范围是从月份0到11

                // "0" means no limit; otherwise the value is epoch milliseconds
                if (!"0".equals(maxDateString))
                    mDatePickerDialog.getDatePicker().setMaxDate(Long.valueOf(maxDateString));
                // Same rule as the max bound: any value other than "0" must parse as a long, or
                // Long.valueOf throws NumberFormatException.
                if (!"0".equals(minDateString))
                    mDatePickerDialog.getDatePicker().setMinDate(Long.valueOf(minDateString));
                mDatePickerDialog.show();
            }
        });
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
