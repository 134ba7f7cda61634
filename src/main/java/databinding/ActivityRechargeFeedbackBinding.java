/*
 * Binds the recharge feedback screen: a back control, an order id input, a submit button and a
 * result text, each looked up once from the parentless root that inflate makes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import gov.ofzow.ffslxc.R;

public final class ActivityRechargeFeedbackBinding {
    public final View root;
    public final View ivBack;
    public final EditText etOrderId;
    public final Button btnSubmit;
    public final TextView tvResult;

    private ActivityRechargeFeedbackBinding(View root) {
        this.root = root;
        this.ivBack = root.findViewById(R.id.ivBack);
        this.etOrderId = root.findViewById(R.id.etOrderId);
        this.btnSubmit = root.findViewById(R.id.btnSubmit);
        // tvResult is typed TextView, so a different view type with this id throws
        // ClassCastException here.
        this.tvResult = root.findViewById(R.id.tvResult);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityRechargeFeedbackBinding inflate(LayoutInflater inflater) {
        return new ActivityRechargeFeedbackBinding(inflater.inflate(R.layout.activity_recharge_feedback, null, false));
    }
}
