// Stand-in for the image loading library's simple target: receives the loaded resource.
package com.b.a.g.a;

import com.b.a.g.b.b;

public abstract class f<Z> {

    public abstract void a(Z resource, b<? super Z> transition);
}
