/*
 * An empty final class; its private constructor prevents creating instances.
 */
package com.zallador.talsec_security;

public final class R$styleable {
    private R$styleable() {
    }
}
