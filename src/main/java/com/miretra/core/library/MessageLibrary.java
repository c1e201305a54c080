package com.miretra.core.library;

import com.miretra.core.messages.Message;

import java.util.HashMap;

/**
 * Holds one message of each message class, made on first request.
 */
public class MessageLibrary {

    /**
     * Messages by class name.
     */
    private static HashMap messages = new HashMap();

    /**
     * Return the one message of the given class, making it on first use.
     *
     * @param className the full name of a Message class with a no-argument constructor
     * @throws IllegalArgumentException when no such message can be made
     */
    public static synchronized Message getMessage(String className) {
        Message message = (Message) messages.get(className);
        if (message == null) {
            try {
                message = (Message) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Unknown message class " + className);
            }
            messages.put(className, message);
        }
        return message;
    }
}
