/*
 * Shows the message screen's notices in a RecyclerView under a SwipeRefreshLayout. onViewCreated
 * sets the lateinit views that RefreshCoroutine writes, then launches that coroutine once for the
 * first load, and a pull hands the refresh to a DispatchingListener holding this fragment. Tapping
 * a notice opens MessageDetailActivity with the notice's title, content and time as intent extras.
 */
package app.ui.refresh

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrolia.app.ui.message.MessageDetailActivity
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.launch
import messages.MessageAdapter
import wrappers.DispatchingListener

/** The notice list of the message screen; pull to reload (RefreshCoroutine), tap to read one. */
class RefreshFragment : Fragment() {
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var emptyText: TextView
    val adapter = MessageAdapter { item ->
        startActivity(Intent(requireContext(), MessageDetailActivity::class.java)
            .putExtra("title", item.title).putExtra("content", item.content).putExtra("time", item.time))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_refresh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These must be assigned before any load runs, because RefreshCoroutine writes the spinner
        // and empty text.
        swipeRefresh = view.requireViewById(R.id.swipeRefresh)
        emptyText = view.requireViewById(R.id.tvEmpty)
        val list = view.requireViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        swipeRefresh.setOnRefreshListener(DispatchingListener(0, this))
        // Launched in the view lifecycle's scope, so the first load is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = RefreshCoroutine(this, null))
    }
}
