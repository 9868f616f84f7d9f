// Stand-in for Glide's transition; none is ever passed (always null).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
