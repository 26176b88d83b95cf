package com.galvonor.registration;

/**
 * Thrown when an argument doesn't contain sufficient data for a validator to process the request.
 */
public class InsufficientDataException extends RegistrationValidationException {

    /**
     * Creates the exception with a message.
     *
     * @param message
     *            The error message
     */
    public InsufficientDataException(String message) {
        super(message);
    }
}
