package com.lorrolia.app.ui.main

import com.lorrolia.app.data.model.AlertAd
import dialogs.AlertAdDialog
import kotlinx.coroutines.flow.FlowCollector
import listeners.AlertAdCallback

/**
 * 弹出提示广告，同一 id 只弹一次。
 */
internal class AlertAdEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<AlertAd?> {

    override suspend fun emit(ad: AlertAd?) {
        if (ad == null) return
        val img = ad.img
        // Skips null, hidden, id-less or image-less ads before any dialog state is touched.
        if (!ad.show || ad.id == null || img == null || img.length == 0) return
        val adId = ad.id
        // Also needs the fragment added and attached. If either fails, the id is not recorded, so a
        // later emission of the same ad can still show it.
        if (adId != null && !fragment.shownAdIds.contains(adId)
            && fragment.isAdded && fragment.context != null
        ) {
            adId?.let { adIdNonNull ->
                ad.img?.let { imgNonNull ->
                    if (imgNonNull.length != 0) {
                        // The id is recorded before show, so a repeat emission with this id never
                        // opens a second dialog.
                        fragment.shownAdIds.add(adIdNonNull)
                        val dialog = AlertAdDialog()
                        dialog.setAd(ad)
                        dialog.setCallback(AlertAdCallback(fragment, adIdNonNull))
                        dialog.show(fragment.childFragmentManager, "AlertAdDialog")
                    }
                }
            }
        }
    }
}
