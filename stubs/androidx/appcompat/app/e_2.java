// Stand-in for AppCompat's activity base, on the platform's Activity and ActionBar.
package androidx.appcompat.app;

import android.app.Activity;
import android.widget.Toolbar;

public class e_2 extends Activity {

    /** Up navigation: the platform calls onNavigateUp when the action bar's up arrow is tapped. */
    public boolean h() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return h();
    }

    /** Sets the toolbar as this screen's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar f() {
        return new Bar();
    }

    /** The action bar as the code sees it. */
    public class Bar {
        /** Shows the up arrow. */
        public void a(boolean showUp) {
            getActionBar().setDisplayHomeAsUpEnabled(showUp);
        }
    }
}
