package com.miretra.utils.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A thin wrapper over java.util.logging: one logger per class.
 */
public class LogManager {

    private Logger logger;
    private String className;

    /**
     * Creates the log of the given class (the logger is named after the class).
     */
    public LogManager(Class c) {
        className = c.getName();
        logger = Logger.getLogger(className);
    }

    /**
     * Logs an error: a message, or a Throwable with its stack trace.
     */
    public void error(Object message) {
        log(Level.SEVERE, message);
    }

    /**
     * Logs a warning: a message, or a Throwable with its stack trace.
     */
    public void warn(Object message) {
        log(Level.WARNING, message);
    }

    private void log(Level level, Object message) {
        if (message instanceof Throwable) {
            logger.logp(level, className, null, message.toString(), (Throwable) message);
        } else {
            logger.logp(level, className, null, String.valueOf(message));
        }
    }
}
