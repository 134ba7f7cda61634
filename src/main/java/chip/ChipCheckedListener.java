/*
 * Forwards checked-state changes to the listener that ChipFields returns for the chip, and does
 * nothing when there is none.
 */
package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	public final Chip chip;

	public ChipCheckedListener(Chip chip) {
		this.chip = chip;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		// Looked up on every change, so a listener set after this one was attached is still
		// reached.
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ChipFields.onCheckedChangeListener(this.chip);
		if (onCheckedChangeListener != null)
			onCheckedChangeListener.onCheckedChanged(compoundButton, checked);
	}
}
