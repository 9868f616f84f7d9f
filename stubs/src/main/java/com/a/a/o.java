// Stand-in for the HTTP library's request queue: runs each request on its own worker thread.
package com.a.a;

import com.a.a.a.k;

public class o {

    public void a(k request) {
        new Thread(request).start();
    }
}
