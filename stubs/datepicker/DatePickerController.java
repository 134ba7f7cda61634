// Stand-in for MaterialDatePicker's header state as its input-mode toggle reads it: confirmButton, headerToggleButton,
// inputMode (0 calendar, 1 text), getDateSelector(), updateToggleContentDescription() and startPickerFragment() (shows
// the picker for the mode).
package datepicker;

import android.widget.Button;
import com.google.android.material.R;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.internal.CheckableImageButton;

public final class DatePickerController {
    public Button confirmButton;
    public CheckableImageButton headerToggleButton;
    public int inputMode;
    public DateSelector<?> dateSelector;
    public int shownMode = -1;

    public DateSelector<?> getDateSelector() {
        return dateSelector;
    }

    public void updateToggleContentDescription(CheckableImageButton toggle) {
        toggle.setContentDescription(toggle.getContext().getString(inputMode == 1
                ? R.string.mtrl_picker_toggle_to_calendar_input_mode
                : R.string.mtrl_picker_toggle_to_text_input_mode));
    }

    /**
     * This only records the mode; MaterialDatePicker swaps in the picker fragment for that mode.
     */
    public void startPickerFragment() {
        shownMode = inputMode;
    }
}
