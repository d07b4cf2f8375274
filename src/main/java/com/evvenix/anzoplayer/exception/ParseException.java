package com.evvenix.anzoplayer.exception;

/**
 * A parser's reply that holds no playable stream.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
