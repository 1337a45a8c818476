// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served): the member the bindings use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
