/*
 * Generic factory that builds a T, possibly failing with reflection instantiation exceptions.
 */
package com.evvenix.ow.ui.view.decoder;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
