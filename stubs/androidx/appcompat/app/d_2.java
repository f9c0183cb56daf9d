// Stand-in for AppCompat's dialog: the platform's Dialog.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class d_2 extends Dialog {
    public d_2(Context context) {
        super(context);
    }
}
