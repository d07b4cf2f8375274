package com.evvenix;

/**
 * Base of a game's parser of its bundled guide tables; resetAll drops what it has cached.
 */
public abstract class BaseGameParser {
    public abstract void resetAll();
}
