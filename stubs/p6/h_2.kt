// Stand-in for kotlinx.coroutines.CancellableContinuationImpl: the public CancellableContinuation type.
package p6

typealias h_2 = kotlinx.coroutines.CancellableContinuation<Unit>
