package com.galvonor.registration.entities;

/**
 * A user who can register to contests.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class User {

    /**
     * The handle of the user.
     */
    private final String handle;

    /**
     * The email of the user.
     */
    private final String email;

    /**
     * Creates a User.
     *
     * @param handle
     *            The handle of the user
     * @param email
     *            The email of the user
     */
    public User(String handle, String email) {
        this.handle = handle;
        this.email = email;
    }

    /**
     * Gets the handle of the user.
     *
     * @return The handle of the user
     */
    public String getHandle() {
        return handle;
    }

    /**
     * Gets the email of the user.
     *
     * @return The email of the user
     */
    public String getEmail() {
        return email;
    }
}
