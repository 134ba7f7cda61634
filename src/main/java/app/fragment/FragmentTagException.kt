package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

// mode 1: container is not a FragmentContainerView; otherwise: <fragment> tag usage
class FragmentTagException(fragment: Fragment, container: ViewGroup?, mode: Int) :
    FragmentException(
        fragment,
        if (mode == 1) {
            "Attempting to add fragment $fragment to container $container" +
                " which is not a FragmentContainerView"
        } else {
            "Attempting to use <fragment> tag to add fragment $fragment to container $container"
        }
    )
