// Stand-in for Facebook Audience Network's obfuscated AdError (c): the "No fill" answer that every load gets.
package com.facebook.ads;

public class c {

    private final String message;

    c(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
