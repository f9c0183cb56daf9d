// Stand-in for the image loader: puts a drawable resource into an image view.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

public class c_2 {

    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads a drawable resource. */
    public Request a(int resourceId) {
        return new Request(resourceId);
    }

    public static class Request {
        private final int resourceId;

        Request(int resourceId) {
            this.resourceId = resourceId;
        }

        /** Shows it in the view. */
        public void a(ImageView view) {
            view.setImageResource(resourceId);
        }
    }
}
