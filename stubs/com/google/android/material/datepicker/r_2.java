// Stand-in for MaterialDatePicker's header state as its input-mode toggle reads it: N0 = confirm button,
// L0 = header toggle, A0 = input mode (0 calendar, 1 text), U() = the date selector (i() = isSelectionComplete),
// Y() = updateToggleContentDescription, X() = startPickerFragment (shows the picker for the mode).
package com.google.android.material.datepicker;

import android.widget.Button;
import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;

public final class r_2 {
    public Button N0;
    public CheckableImageButton L0;
    public int A0;
    public DateSelector<?> selector;
    public int shownMode = -1;

    public interface Selection {
        boolean i();
    }

    public Selection U() {
        return selector::isSelectionComplete;
    }

    public void Y(CheckableImageButton toggle) {
        toggle.setContentDescription(toggle.getContext().getString(A0 == 1
                ? R.string.mtrl_picker_toggle_to_calendar_input_mode
                : R.string.mtrl_picker_toggle_to_text_input_mode));
    }

    public void X() {
        shownMode = A0;
    }
}
