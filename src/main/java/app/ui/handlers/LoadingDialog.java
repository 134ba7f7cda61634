/*
 * Callers reach its views through the public binding.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import databinding.DialogLoadingBinding;

/** Non-cancelable progress dialog with a message line. */
public class LoadingDialog extends Dialog {
    public final DialogLoadingBinding binding;

    public LoadingDialog(Context context) {
        super(context);
        // Inflated without a parent, so setContentView supplies the root's layout params.
        binding = DialogLoadingBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Back presses and outside taps do not close it, so the owner has to dismiss it.
        setCancelable(false);
    }
}
