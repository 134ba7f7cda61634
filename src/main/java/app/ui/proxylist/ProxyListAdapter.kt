package app.ui.proxylist

/** The server list's adapter is nodes.ServerAdapter. */
typealias ProxyListAdapter = nodes.ServerAdapter
