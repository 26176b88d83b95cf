package com.galvonor.registration;

/**
 * The result of a validation: whether the operation can proceed, and a message that describes it.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class ValidationResult {

    /**
     * Whether the operation can proceed.
     */
    private final boolean result;

    /**
     * The message that describes the result.
     */
    private final String message;

    /**
     * Creates a ValidationResult.
     *
     * @param result
     *            Whether the operation can proceed
     * @param message
     *            The message that describes the result
     */
    public ValidationResult(boolean result, String message) {
        this.result = result;
        this.message = message;
    }

    /**
     * Gets whether the operation can proceed.
     *
     * @return true if the operation can proceed, false otherwise
     */
    public boolean getResult() {
        return result;
    }

    /**
     * Gets the message that describes the result.
     *
     * @return The message that describes the result
     */
    public String getMessage() {
        return message;
    }
}
