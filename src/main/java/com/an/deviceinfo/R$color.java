/*
 * An empty final class; its private constructor prevents creating instances.
 */
package com.an.deviceinfo;

public final class R$color {
    private R$color() {
    }
}
