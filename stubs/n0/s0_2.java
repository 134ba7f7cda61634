// Stand-in for androidx.core.view.WindowInsetsCompat as the app reads it: a.f(typeMask) = getInsets(typeMask),
// whose d is the bottom inset.
package n0;

import androidx.core.view.WindowInsetsCompat;

public final class s0_2 {
    public final WindowInsetsCompat compat;
    public final Impl a = new Impl();

    public s0_2(WindowInsetsCompat compat) {
        this.compat = compat;
    }

    public final class Impl {
        public Insets f(int typeMask) {
            return new Insets(compat.getInsets(typeMask));
        }
    }

    public static final class Insets {
        public final int a, b, c, d;

        Insets(androidx.core.graphics.Insets insets) {
            a = insets.left;
            b = insets.top;
            c = insets.right;
            d = insets.bottom;
        }
    }
}
