package com.galvonor.registration;

/**
 * Thrown when a registration validator fails to process a request.
 */
public class RegistrationValidationException extends Exception {

    /**
     * Creates the exception with a message.
     *
     * @param message
     *            The error message
     */
    public RegistrationValidationException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a message and a cause.
     *
     * @param message
     *            The error message
     * @param cause
     *            The cause of the error
     */
    public RegistrationValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
