/*
 * Holds the views of the share-code layout, each looked up once by id when the binding is made.
 * inflate builds the layout without a parent and casts its root to LinearLayout, so the layout's
 * root element must be a LinearLayout.
 */
package com.lorrolia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gov.ofzow.ffslxc.R;

/** View binding of activity_share_code.xml. */
public final class ActivityShareCodeBinding {
    private final LinearLayout root;
    public final LinearLayout toolbarContainer;
    public final Toolbar toolbar;
    public final TextView hintText;
    public final TextView infoBadgeText;
    public final TextView infoText;
    public final ImageView qrCodeImage;
    public final Button btnCopy;
    public final Button btnSave;
    public final TextView tvInviteRecord;

    private ActivityShareCodeBinding(LinearLayout root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, so a field can end up null instead
        // of failing here.
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        toolbar = root.findViewById(R.id.toolbar);
        hintText = root.findViewById(R.id.hintText);
        infoBadgeText = root.findViewById(R.id.infoBadgeText);
        infoText = root.findViewById(R.id.infoText);
        qrCodeImage = root.findViewById(R.id.qrCodeImage);
        btnCopy = root.findViewById(R.id.btnCopy);
        btnSave = root.findViewById(R.id.btnSave);
        tvInviteRecord = root.findViewById(R.id.tvInviteRecord);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityShareCodeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied; the container it is later
        // added to decides its size.
        View view = inflater.inflate(R.layout.activity_share_code, null, false);
        return new ActivityShareCodeBinding((LinearLayout) view);
    }
}
