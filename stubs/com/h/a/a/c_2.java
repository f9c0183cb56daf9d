// Stand-in for the async HTTP library's response handler; its calls come on the main thread.
package com.h.a.a;

import a.a.a.a.e_2;

public abstract class c_2 {
    /** A 2xx answer. */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    /** Any other answer, or no answer (status 0, no body). */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);

    /** Before the request. */
    public void d() {
    }

    /** After the answer. */
    public void e() {
    }
}
