// Stand-in for the HTTP library's response class: only its two listener interfaces are used.
package com.a.a;

public class p {

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(u error);
    }
}
