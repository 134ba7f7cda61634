/*
 * Checks click handling in four UI helpers under Robolectric with a MaterialComponents theme.
 * Three tests build ActionClickListener from a numeric action and a controller, then call onClick
 * directly and inspect the controller's views. The confirm-dialog test shows a real ConfirmDialog
 * and clicks its confirm button.
 */
package app.ui.handlers

import android.text.method.PasswordTransformationMethod
import android.view.*
import android.widget.*
import com.google.android.material.R
import com.google.android.material.datepicker.*
import datepicker.DatePickerController
import com.google.android.material.internal.CheckableImageButton
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import textinput.*

@RunWith(RobolectricTestRunner::class)
class ActionClickListenerTest {
    // Wrapping the application in a MaterialComponents theme gives the Material widgets the theme
    // attributes they read.
    private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light)

    @Test fun datePickerInputModeToggle() {
        val selector = SingleDateSelector()
        val picker = DatePickerController().apply { confirmButton = Button(ctx); headerToggleButton = CheckableImageButton(ctx); dateSelector = selector }
        val click = ActionClickListener(12, picker)
        // With action 12, the first click moves the input mode from 0 to 1 and checks the toggle.
        // It also disables confirm, because nothing is selected yet.
        click.onClick(picker.headerToggleButton)
        assertEquals(1, picker.inputMode)
        assertTrue(picker.headerToggleButton.isChecked)
        assertFalse(picker.confirmButton.isEnabled)
        // Once a date is selected, toggling back to mode 0 enables confirm again.
        selector.select(0L)
        click.onClick(picker.headerToggleButton)
        assertEquals(0, picker.inputMode)
        assertFalse(picker.headerToggleButton.isChecked)
        assertTrue(picker.confirmButton.isEnabled)
    }

    @Test fun confirmDismissesTheDialogThenRunsItsAction() {
        lateinit var dialog: ConfirmDialog
        var showingWhenConfirmed: Boolean? = null
        // lateinit lets the action lambda read the dialog it belongs to. The lambda records
        // isShowing when it runs, so false proves the dismissal happened before the action.
        dialog = ConfirmDialog(ctx, "sure?") { showingWhenConfirmed = dialog.isShowing }
        dialog.show()
        dialog.findViewById<View>(gov.ofzow.ffslxc.R.id.btnConfirm)!!.performClick()
        assertEquals(false, showingWhenConfirmed)
    }

    @Test fun clearsText() {
        val icon = View(ctx)
        val controller = ClearController(EditText(ctx).apply { setText("abc") }, icon)
        // Action 13 empties the field and hides the clear icon.
        ActionClickListener(13, controller).onClick(icon)
        assertEquals(0, controller.input.length())
        assertEquals(View.GONE, icon.visibility)
    }

    @Test fun passwordToggleKeepsCursor() {
        val field = EditText(ctx).apply { setText("secret"); transformationMethod = PasswordTransformationMethod.getInstance(); setSelection(3) }
        val controller = PasswordToggleController(field, CheckableImageButton(ctx))
        // Action 14 drops the password transformation and action 20 puts
        // PasswordTransformationMethod back; both must leave the cursor at position 3.
        ActionClickListener(14, controller).onClick(field)
        assertNull(field.transformationMethod)
        assertEquals(3, field.selectionEnd)
        ActionClickListener(20, controller).onClick(field)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        assertEquals(3, field.selectionEnd)
    }
}
