package com.galvonor.registration.entities;

/**
 * A user registered to a contest in a role.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class Registrant {

    /**
     * The registered user.
     */
    private final User user;

    /**
     * The role the user is registered with.
     */
    private final Role role;

    /**
     * Creates a Registrant.
     *
     * @param user
     *            The registered user
     * @param role
     *            The role the user is registered with
     */
    public Registrant(User user, Role role) {
        this.user = user;
        this.role = role;
    }

    /**
     * Gets the registered user.
     *
     * @return The registered user
     */
    public User getUser() {
        return user;
    }

    /**
     * Gets the role the user is registered with.
     *
     * @return The role the user is registered with
     */
    public Role getRole() {
        return role;
    }
}
