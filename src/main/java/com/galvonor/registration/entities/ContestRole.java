package com.galvonor.registration.entities;

/**
 * A role of a contest that a user can register or unregister with.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class ContestRole {

    /**
     * The role. May be null.
     */
    private final Role role;

    /**
     * Creates a ContestRole.
     *
     * @param role
     *            The role, may be null
     */
    public ContestRole(Role role) {
        this.role = role;
    }

    /**
     * Gets the role.
     *
     * @return The role, may be null
     */
    public Role getRole() {
        return role;
    }
}
