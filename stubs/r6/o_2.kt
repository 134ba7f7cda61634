// Stand-in for kotlinx.coroutines.channels.ChannelCoroutine as flow.emitAll reads it: its channel `d`.
package r6

import kotlinx.coroutines.channels.ReceiveChannel

class o_2<T>(@JvmField val d: ReceiveChannel<T>)
