// Stand-in for the HTTP library's request error.
package com.a.a;

public class u extends Exception {

    public u(String message) {
        super(message);
    }
}
