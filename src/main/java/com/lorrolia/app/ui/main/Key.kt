package com.lorrolia.app.ui.main

/** Intent extra keys shared between screens. */
object Key {
    /** The chosen server, as ServerNode JSON, returned by the server list. */
    const val CHOOSE_LINE = "choose_line"
}
