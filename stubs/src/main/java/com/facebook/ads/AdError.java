// Stand-in for Facebook Audience Network's AdError: the "No fill" answer that every load gets.
package com.facebook.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
