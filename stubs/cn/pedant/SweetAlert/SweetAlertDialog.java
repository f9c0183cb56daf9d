// Stand-in for the SweetAlert dialog library: a platform AlertDialog with a title and a text.
package cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;

public class SweetAlertDialog extends AlertDialog {

    /** The type (1: error) picks the library's icon, which this stand-in does not draw. */
    public SweetAlertDialog(Context context, int type) {
        super(context);
    }

    /** Sets the title. */
    public SweetAlertDialog a(String title) {
        setTitle(title);
        return this;
    }

    /** Sets the text. */
    public SweetAlertDialog b(String content) {
        setMessage(content);
        return this;
    }
}
