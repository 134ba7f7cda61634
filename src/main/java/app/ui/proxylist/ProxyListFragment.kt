/*
 * Shows one of the view model's two server lists, free or charge, chosen by the is_free argument,
 * which defaults to true. The view model is scoped to the host activity, so its list data outlives
 * this fragment. Once the view exists, the chosen list and the ping results are combined, and each
 * pair is pushed into the adapter until the view is destroyed. The binding is set only between
 * onCreateView and onDestroyView.
 */
package app.ui.proxylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.main.HiltFragmentBase
import wrappers.DispatchingListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrolia.app.ui.node.ProxyListViewModel
import dagger.hilt.android.AndroidEntryPoint
import h2.FragmentProxyListBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Fragment for displaying proxy server list.
 */
@AndroidEntryPoint
class ProxyListFragment : HiltFragmentBase() {

    val viewModel: ProxyListViewModel by activityViewModels()

    @JvmField var binding: FragmentProxyListBinding? = null
    private lateinit var adapter: ProxyListAdapter

    /** Whether this fragment shows free or charge servers */
    private var isFree: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get the type from arguments
        isFree = arguments?.getBoolean("is_free", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProxyListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup RecyclerView
        adapter = ProxyListAdapter { node ->
            viewModel.selectServer(node)
        }

        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The fragment label is needed because, inside apply, a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@ProxyListFragment.adapter
        }

        // SwipeRefresh
        binding!!.swipeRefresh.setOnRefreshListener(DispatchingListener(4, this))

        // Collect the appropriate server list based on isFree
        val serversFlow = if (isFree) {
            viewModel.freeServers
        } else {
            viewModel.chargeServers
        }

        // Observe servers and ping results together
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits once both flows have a value and again when either changes, so each
            // ping update resubmits the list along with the new latencies.
            combine(
                serversFlow,
                viewModel.pingResults
            ) { servers, pingResults ->
                servers to pingResults
            }.collect { (servers, pingResults) ->
                adapter.submitList(servers)
                adapter.updatePingResults(pingResults)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }
}
