package app.fragment

import androidx.fragment.app.Fragment as n_2

abstract class FragmentException(val fragment: n_2, message: String?) : RuntimeException(message)
