// Stand-in for the image loading library's transition; none is ever passed (always null).
package com.b.a.g.b;

public interface b<R> {
}
