/*
 * Binds the login screen's views: inflate builds the layout without a parent and casts its root to
 * LinearLayout, then the constructor fills each field once by id. It binds both a password row and
 * a verify-code row with their inputs, next to the shared username field and buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.ofzow.ffslxc.R;

/** View binding of activity_login.xml. */
public final class ActivityLoginBinding {
    /**
     * Private, unlike the child fields, so callers reach the root only through getRoot.
     */
    private final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final TextView tvCountry;
    public final EditText etUsername;
    public final LinearLayout llPassword;
    public final EditText etPassword;
    public final LinearLayout llVerifyCode;
    public final EditText etVerifyCode;
    public final Button btnGetCode;
    public final Button btnLogin;
    public final TextView tvSwitchMode;
    public final LinearLayout llHints;
    public final Button btnRegister;

    /**
     * Each lookup runs once here, and the fields are final, so views replaced later in the
     * hierarchy are not picked up.
     */
    private ActivityLoginBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvCountry = root.findViewById(R.id.tvCountry);
        etUsername = root.findViewById(R.id.etUsername);
        llPassword = root.findViewById(R.id.llPassword);
        etPassword = root.findViewById(R.id.etPassword);
        llVerifyCode = root.findViewById(R.id.llVerifyCode);
        etVerifyCode = root.findViewById(R.id.etVerifyCode);
        btnGetCode = root.findViewById(R.id.btnGetCode);
        btnLogin = root.findViewById(R.id.btnLogin);
        tvSwitchMode = root.findViewById(R.id.tvSwitchMode);
        llHints = root.findViewById(R.id.llHints);
        btnRegister = root.findViewById(R.id.btnRegister);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_login, null, false);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityLoginBinding((LinearLayout) view);
    }
}
