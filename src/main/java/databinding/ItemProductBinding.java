/*
 * Binds the product item layout and its image view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gov.ofzow.ffslxc.R;

public final class ItemProductBinding {
    public final View root;
    public final ImageView ivProduct;

    private ItemProductBinding(View root) {
        this.root = root;
        this.ivProduct = root.findViewById(R.id.ivProduct);
    }

    public View getRoot() {
        return root;
    }

    public static ItemProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach goes straight to the inflater; when it is true, inflate returns parent, so root
        // becomes parent and ivProduct is searched there.
        return new ItemProductBinding(inflater.inflate(R.layout.item_product, parent, attach));
    }
}
