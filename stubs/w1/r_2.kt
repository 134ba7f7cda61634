// Stand-in for kotlinx.coroutines.internal.Symbol (internal there): a named marker object.
package w1

class r_2(val id: Int, val symbol: String) {
    override fun toString() = "<$symbol>"
}
