package binding;

import android.view.View;

/** A screen's views, looked up once from its layout. */
public interface LayoutBinding {
    /** The layout's root view. */
    View root();
}
