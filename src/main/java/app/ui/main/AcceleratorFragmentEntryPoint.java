package app.ui.main;

/** Fragment injector of the accelerator screen (it has no injected fields). */
public interface AcceleratorFragmentEntryPoint {
    /**
     * Called for the fragment's injection step, with no argument.
     */
    void inject();
}
