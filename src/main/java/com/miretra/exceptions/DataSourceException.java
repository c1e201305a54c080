package com.miretra.exceptions;

/**
 * Thrown when a data source (such as a synonym store) cannot be read.
 */
public class DataSourceException extends Exception {

    /**
     * Creates the exception with the given message.
     */
    public DataSourceException(String message) {
        super(message);
    }
}
