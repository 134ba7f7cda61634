// Stand-in for Material's PasswordToggleEndIconDelegate: passwordField = its edit text, onToggled() =
// refreshIconState (the toggle is checked while the password shows).
package textinput;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import com.google.android.material.internal.CheckableImageButton;

public final class PasswordToggleController {
    public EditText passwordField;
    public final CheckableImageButton toggle;

    public PasswordToggleController(EditText passwordField, CheckableImageButton toggle) {
        this.passwordField = passwordField;
        this.toggle = toggle;
    }

    public void onToggled() {
        toggle.setChecked(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
