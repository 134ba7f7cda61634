package app.share;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.l1_2;

import com.lorrolia.app.ui.invite.ShareCodeActivity;

import com.lorrolia.app.databinding.ActivityShareCodeBinding;

public final class ShareCodeClickListener2 implements View.OnClickListener
{
	/**
	 * 0 saves the QR code image. Any other value acts as back.
	 */
	public final int action;
	public final ShareCodeActivity activity;

	public ShareCodeClickListener2(ShareCodeActivity activity, int action)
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
				int i = ShareCodeActivity.INITIAL_STATE;
				h6.j_2.f(this.activity, "this$0");
				ActivityShareCodeBinding bind = this.activity.binding;
				if (bind == null)
				{
					h6.j_2.l("binding");
					throw null;
				}
				// The drawing cache has to be enabled first, or getDrawingCache returns null.
				bind.qrCode.setDrawingCacheEnabled(true);
				ActivityShareCodeBinding bind2 = this.activity.binding;
				if (bind2 == null)
				{
					h6.j_2.l("binding");
					throw null;
				}
				Bitmap drawingCache = bind2.qrCode.getDrawingCache();
				// A null bitmap means nothing has been rendered yet. A toast is shown and nothing
				// is saved.
				if (drawingCache == null)
				{
					Toast.makeText(this.activity, "二维码尚未生成", 0).show();
				}
				else
				{
					ShareCodeActivity shareCodeActivity = this.activity;
					// The captured bitmap is handed to QrCodeSaver, tied to this activity.
					l1_2.D(l1_2.x(shareCodeActivity), null, null, new QrCodeSaver(shareCodeActivity, drawingCache, null), 3);
				}
				return;
			}
			default:
			{
				int i2 = ShareCodeActivity.INITIAL_STATE;
				h6.j_2.f(this.activity, "this$0");
				this.activity.onBackPressed();
				return;
			}
		}
	}
}
