/*
 * Routes clicks from many screens through one listener: onClick reads the type fixed at
 * construction, casts target to the class that type stands for and runs one action. The actions go
 * back, open another activity, start a coroutine on a lifecycle or view-model scope, flip the date
 * picker's input mode, clear a text field or toggle password visibility. Type and target must be
 * paired correctly, because each branch casts without checking and a mismatch throws
 * ClassCastException. The listener keeps no state beyond its two final fields, so the same
 * instance handles repeated clicks.
 */
package app.ui.handlers;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.lorrolia.app.ui.invite.GiftCodeActivity;
import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.message.MessageActivity;
import com.lorrolia.app.ui.node.ProxyListActivity;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;
import com.lorrolia.app.ui.recharge.RechargeFeedbackActivity;
import com.lorrolia.app.ui.session.SessionActivity;
import com.lorrolia.app.ui.settings.AboutUsActivity;
import com.lorrolia.app.ui.splash.LoadSplashCoroutine;
import com.lorrolia.app.ui.splash.SplashActivity;
import com.lorrolia.app.ui.splash.SplashViewModel;
import com.lorrolia.app.ui.splash.WelcomeGuideActivity;
import com.lorrolia.app.ui.web.WebActivity;
import datepicker.DatePickerController;
import com.google.android.material.internal.CheckableImageButton;

import aboutus.LoadAboutCoroutine;
import databinding.ActivitySplashBinding;
import textinput.ClearController;
import textinput.PasswordToggleController;

/** Shared click listener; {@code type} selects which kind of object {@code target} is. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 13 each pick one target class in onClick; any other value, negatives included,
     * falls to the password toggle branch.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        boolean switchedOn = true;
        int selected = type;
        Object owner = target;
        switch (selected) {
            case 0:
                AdFragment fragment = (AdFragment) owner;
                fragment.refresh(true, false);
                return;
            case 1:
                ConfirmDialog dialog = (ConfirmDialog) owner;
                // Dismissing first means onConfirm runs after the dialog has already been asked to
                // close.
                dialog.dismiss();
                dialog.onConfirm.invoke();
                return;
            case 2:
                DownloadDialog dialog2 = (DownloadDialog) owner;
                DownloadDialog.Callback callback = dialog2.callback;
                // With no callback set this branch does nothing, and it never dismisses the dialog
                // itself.
                if (callback != null) {
                    callback.onCancel();
                    return;
                }
                return;
            case 3:
                GiftCodeActivity activity = (GiftCodeActivity) owner;
                activity.onBackPressed();
                return;
            case 4:
                MessageActivity activity2 = (MessageActivity) owner;
                activity2.onBackPressed();
                return;
            case 5:
                ProxyListActivity activity3 = (ProxyListActivity) owner;
                activity3.onBackPressed();
                return;
            case 6:
                BuyFlowActivity activity4 = (BuyFlowActivity) owner;
                // The feedback screen opens on top of the buy flow, which is not finished and so
                // stays on the back stack.
                activity4.startActivity(new Intent(activity4, RechargeFeedbackActivity.class));
                return;
            case 7:
                SessionActivity activity5 = (SessionActivity) owner;
                activity5.onBackPressed();
                return;
            case 8:
                AboutUsActivity activity6 = (AboutUsActivity) owner;
                // The load runs in the activity's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed; each click launches a new coroutine.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity6), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAboutCoroutine(activity6, null));
                return;
            case 9:
                SplashActivity activity7 = (SplashActivity) owner;
                ActivitySplashBinding binding = activity7.binding;
                // The loading view hides and the content shows before the reload starts.
                binding.loading.setVisibility(View.GONE);
                binding.content.setVisibility(View.VISIBLE);
                SplashViewModel model = activity7.getViewModel();
                // The reload is tied to the view model's scope rather than the activity, so it
                // survives configuration changes until the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadSplashCoroutine(model, null));
                return;
            case 10:
                WelcomeGuideActivity activity8 = (WelcomeGuideActivity) owner;
                activity8.startActivity(new Intent(activity8, MainActivity.class));
                // Finishing after starting MainActivity drops the guide from the back stack, so
                // Back on the main screen does not return to it.
                activity8.finish();
                return;
            case 11:
                WebActivity activity9 = (WebActivity) owner;
                activity9.onBackPressed();
                return;
            case 12:
                DatePickerController picker = (DatePickerController) owner;
                // The confirm button follows the current selection before the switch;
                // startPickerFragment then rebuilds the picker for the new mode.
                picker.confirmButton.setEnabled(picker.getDateSelector().isSelectionComplete());
                CheckableImageButton checkableImageButton = picker.headerToggleButton;
                if (picker.inputMode == 1) {
                    switchedOn = false;
                }
                checkableImageButton.toggle();
                // Flips the mode: 1 becomes 0, while 0 or any other value becomes 1, with the
                // header button toggled and its description updated to match.
                picker.inputMode = switchedOn ? 1 : 0;
                picker.updateToggleContentDescription(picker.headerToggleButton);
                picker.startPickerFragment();
                return;
            case 13:
                ClearController clearController = (ClearController) owner;
                EditText editText = clearController.input;
                // Without an input field nothing is cleared and onCleared is not called; a field
                // whose text is null still reports onCleared.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearController.onCleared();
                    return;
                }
                return;
            default:
                PasswordToggleController passwordToggleController = (PasswordToggleController) owner;
                TextView textView = passwordToggleController.passwordField;
                // A null field ends the click without calling onToggled.
                if (textView != null) {
                    // Keep the cursor where it was after swapping the transformation.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleController.passwordField;
                    // If the field currently masks its text, the transformation is removed to
                    // reveal it; any other or no transformation is replaced by the password one,
                    // hiding the text.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleController.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleController.passwordField.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no selection, so the cursor is
                    // restored only for a real position.
                    if (selectionEnd >= 0) {
                        passwordToggleController.passwordField.setSelection(selectionEnd);
                    }
                    passwordToggleController.onToggled();
                    return;
                }
                return;
        }
    }
}
