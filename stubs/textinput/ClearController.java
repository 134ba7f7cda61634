// Stand-in for Material's ClearTextEndIconDelegate: input = its edit text, onCleared() = refreshIconState
// (the clear icon shows only while there is text).
package textinput;

import android.view.View;
import android.widget.EditText;

public final class ClearController {
    public EditText input;
    public final View clearIcon;

    public ClearController(EditText input, View clearIcon) {
        this.input = input;
        this.clearIcon = clearIcon;
    }

    public void onCleared() {
        // Ignores focus, unlike Material, which also needs the field or icon focused.
        clearIcon.setVisibility(input != null && input.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
