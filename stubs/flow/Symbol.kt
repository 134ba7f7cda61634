// Stand-in for kotlinx.coroutines.internal.Symbol (internal there): a named marker object.
package flow

class Symbol(val symbol: String) {
    override fun toString() = "<$symbol>"
}
