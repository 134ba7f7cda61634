package flow

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

interface FlowFactory {
    /**
     * Builds a shared flow of SharingCommand from the given subscription count.
     */
    fun share(subscriptionCount: StateFlow<Int>): SharedFlow<SharingCommand>

    object Strategies
    {
        @JvmField val EAGERLY = EagerStrategy()
        @JvmField val LAZILY = LazyStrategy()
    }


}
