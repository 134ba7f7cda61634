/*
 * Pairs a shared flow with the coroutine context kept alongside it.
 */
package flow

import kotlinx.coroutines.flow.SharedFlow
import kotlin.coroutines.CoroutineContext

class FlowPair<T>(
    val context: CoroutineContext,
    val flow: SharedFlow<T>
)
