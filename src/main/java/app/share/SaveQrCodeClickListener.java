/*
 * Handles two button actions on ShareCodeActivity, chosen by action. Action 0 saves the QR code
 * image, and any other value acts as back.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.lorrolia.app.ui.invite.ShareCodeActivity;

import com.lorrolia.app.databinding.ActivityShareCodeBinding;

public final class SaveQrCodeClickListener implements View.OnClickListener
{
	/**
	 * Only 0 is matched; every other value falls to onBackPressed.
	 */
	public final int action;
	public final ShareCodeActivity activity;

	public SaveQrCodeClickListener(ShareCodeActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		switch (this.action)
		{
			case 0:
			{
				// Save the rendered QR code image
				ActivityShareCodeBinding bind = this.activity.binding;
				// A null binding means the Kotlin lateinit field was never set; the helper throws,
				// so the throw null is never reached.
				if (bind == null)
				{
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// The drawing cache must be enabled before getDrawingCache, or no bitmap is built
				// from the view.
				bind.qrCodeImage.setDrawingCacheEnabled(true);
				ActivityShareCodeBinding bind2 = this.activity.binding;
				if (bind2 == null)
				{
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				Bitmap drawingCache = bind2.qrCodeImage.getDrawingCache();
				// With no bitmap, the user sees a short toast and nothing is launched.
				if (drawingCache == null)
				{
					Toast.makeText(this.activity, "二维码尚未生成", Toast.LENGTH_SHORT).show();
				}
				else
				{
					ShareCodeActivity shareCodeActivity = this.activity;
					// Runs QrCodeSaver on the activity's lifecycle scope, so the save is cancelled
					// if the activity is destroyed first.
					BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareCodeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QrCodeSaver(shareCodeActivity, drawingCache, null));
				}
				return;
			}
			default:
			{
				this.activity.onBackPressed();
				return;
			}
		}
	}
}
