package app.fragment

import i1.n_2

abstract class FragmentException(val fragment: n_2, message: String?) : RuntimeException(message)
