package com.galvonor.registration;

import com.galvonor.registration.entities.Contest;
import com.galvonor.registration.entities.ContestRole;
import com.galvonor.registration.entities.User;

/**
 * Validates the registration and unregistration of a user to a contest in a contest role.
 */
public interface RegistrationValidator {

    /**
     * Validates the registration of the user to the contest for the contest role.
     *
     * @param contest
     *            The contest in consideration
     * @param user
     *            The user who wants to register
     * @param contestRole
     *            The contest role that the user wants to register with
     * @return The result of the validation
     * @throws RegistrationValidationException
     *             If the request can't be processed
     */
    ValidationResult validateRegistration(Contest contest, User user, ContestRole contestRole)
            throws RegistrationValidationException;

    /**
     * Validates the unregistration of the user from the contest for the contest role.
     *
     * @param contest
     *            The contest in consideration
     * @param user
     *            The user who wants to unregister
     * @param contestRole
     *            The contest role that the user wants to unregister with
     * @return The result of the validation
     * @throws RegistrationValidationException
     *             If the request can't be processed
     */
    ValidationResult validateUnregistration(Contest contest, User user, ContestRole contestRole)
            throws RegistrationValidationException;
}
