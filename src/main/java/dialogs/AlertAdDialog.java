package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.handlers.AdFragment;
import app.ui.handlers.TaggedClickListener;

import com.bumptech.glide.Glide;
import com.lorrolia.app.data.model.AlertAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Pop-up ad on the home page: its image (tap = {@code onAdClick}, then close) and a close button. */
public final class AlertAdDialog extends AdFragment {
    /**
     * Public field, also set by setCallback; it stays null if neither is used.
     */
    public Function1<AlertAd, Unit> onAdClick;
    private AlertAd ad;

    public void setAd(AlertAd ad) {
        this.ad = ad;
    }

    public void setCallback(Function1<AlertAd, Unit> callback) {
        this.onAdClick = callback;
    }

    @Override
    protected View onCreateContent(Context context) {
        // Full width, with the height following the image's aspect ratio through adjustViewBounds.
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (ad == null) {
            // Recreated by the fragment manager without its ad: nothing to show.
            dismissAllowingStateLoss();
            return image;
        }
        // Glide bound to this fragment drops the load when the dialog goes away.
        Glide.with(this).load(ad.getImg()).into(image);
        // The listener carries the ad it was built with; a later setAd does not change what a tap
        // reports.
        image.setOnClickListener(new TaggedClickListener(this, 0, ad));
        return image;
    }
}
