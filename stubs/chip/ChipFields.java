// Reads Material Chip's private onCheckedChangeListener (no getter there), the listener ChipCheckedListener forwards to.
package chip;

import android.widget.CompoundButton;
import com.google.android.material.chip.Chip;
import java.lang.reflect.Field;

public final class ChipFields {
    public static CompoundButton.OnCheckedChangeListener onCheckedChangeListener(Chip chip) {
        try {
            Field field = Chip.class.getDeclaredField("onCheckedChangeListener");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
