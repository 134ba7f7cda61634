// Stand-in for androidx.fragment.app.DefaultSpecialEffectsController (internal there): SpecialEffectsInfo
// (completeSpecialEffect() runs the completion once) and AnimationInfo.
package fragment;

import android.view.ViewGroup;

public final class DefaultSpecialEffectsController extends SpecialEffectsController {
    public DefaultSpecialEffectsController(ViewGroup container) {
        super(container);
    }

    public static class SpecialEffectsInfo {
        private Runnable onComplete;

        public SpecialEffectsInfo(Runnable onComplete) {
            this.onComplete = onComplete;
        }

        public void completeSpecialEffect() {
            Runnable complete = onComplete;
            onComplete = null;
            if (complete != null) complete.run();
        }
    }

    public static final class AnimationInfo extends SpecialEffectsInfo {
        public AnimationInfo(Runnable onComplete) {
            super(onComplete);
        }
    }
}
