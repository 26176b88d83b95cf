package com.galvonor.registration.entities;

/**
 * A role that a user can take in a contest.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class Role {

    /**
     * The name of the role.
     */
    private final String name;

    /**
     * Creates a Role.
     *
     * @param name
     *            The name of the role
     */
    public Role(String name) {
        this.name = name;
    }

    /**
     * Gets the name of the role.
     *
     * @return The name of the role
     */
    public String getName() {
        return name;
    }
}
