// Stands for androidx.appcompat.app.AppCompatActivity (R8 name g.d_2) with its renamed members:
// x = addOnContextAvailableListener, i = getDefaultViewModelCreationExtras,
// y = getDefaultViewModelProviderFactory.
package g;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public class d_2 extends AppCompatActivity {
    public final void x(OnContextAvailableListener listener) {
        addOnContextAvailableListener(listener);
    }

    public CreationExtras i() {
        return getDefaultViewModelCreationExtras();
    }

    public ViewModelProvider.Factory y() {
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return y();
    }
}
