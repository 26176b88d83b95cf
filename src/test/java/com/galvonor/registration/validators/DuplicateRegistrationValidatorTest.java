/*
 * Tests the duplicate-registration validator only through the RegistrationValidator interface,
 * against a contest whose single registrant is alice in the Coder role. JUnit 4 makes a new
 * instance for each test method, so the final fields below are rebuilt every time and no state
 * carries from one test to the next. The tests pin the verdicts and default texts of both
 * operations, the role-sensitive match, the four caller-supplied messages, the bundle-based
 * messages with and without a locale, and the exceptions for null input, a role-less contest role
 * and a bundle that can't be found.
 */
package com.galvonor.registration.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galvonor.registration.InsufficientDataException;
import com.galvonor.registration.RegistrationValidationException;
import com.galvonor.registration.RegistrationValidator;
import com.galvonor.registration.ValidationResult;
import com.galvonor.registration.entities.Contest;
import com.galvonor.registration.entities.ContestRole;
import com.galvonor.registration.entities.Registrant;
import com.galvonor.registration.entities.Role;
import com.galvonor.registration.entities.User;

import java.util.Locale;

import org.junit.Test;

/**
 * Tests of {@link DuplicateRegistrationValidator} through {@link RegistrationValidator}, as a caller uses it.
 */
public class DuplicateRegistrationValidatorTest {

    private final Role coder = new Role("Coder");
    private final ContestRole coderRole = new ContestRole(coder);
    private final User alice = new User("alice", "alice@example.com");
    private final User bob = new User("bob", "bob@example.com");
    /**
     * The registrant pairs alice with the same Role object that coderRole wraps, so bob is never
     * registered and alice is registered only as Coder.
     */
    private final Contest contest = new Contest("Spring Marathon", "https://contests.example.com/spring", "Galvonor",
            new Registrant[] {new Registrant(alice, coder)});
    /**
     * The no-argument constructor is expected to give the default English messages checked word
     * for word below.
     */
    private final RegistrationValidator validator = new DuplicateRegistrationValidator();

    /**
     * A new user may register; a registered user in the same role may not.
     */
    @Test
    public void registrationFailsOnlyForTheSameUserInTheSameRole() throws Exception {
        // bob isn't among the registrants, so registration passes.
        ValidationResult result = validator.validateRegistration(contest, bob, coderRole);
        assertTrue(result.getResult());
        assertEquals("Registration validation succeeded", result.getMessage());

        // alice matches the registrant in both user and role, so this counts as a duplicate and
        // the result is false.
        result = validator.validateRegistration(contest, alice, coderRole);
        assertFalse(result.getResult());
        assertEquals("Registration validation failed because the user is already registered for the given role in "
                + "the given contest", result.getMessage());
    }

    /**
     * A registrant counts only in the role it registered with.
     */
    @Test
    public void sameUserInAnotherRoleIsNotRegistered() throws Exception {
        ContestRole testerRole = new ContestRole(new Role("Tester"));
        // alice is registered only as Coder, so under Tester she may register and may not
        // unregister; the match needs user and role together.
        assertTrue(validator.validateRegistration(contest, alice, testerRole).getResult());
        assertFalse(validator.validateUnregistration(contest, alice, testerRole).getResult());
    }

    /**
     * A registered user may unregister; a user who is not registered may not.
     */
    @Test
    public void unregistrationSucceedsOnlyForARegisteredUser() throws Exception {
        ValidationResult result = validator.validateUnregistration(contest, alice, coderRole);
        assertTrue(result.getResult());
        assertEquals("Unregistration validation succeeded", result.getMessage());

        // bob isn't a registrant, so unregistration is refused with the default failure text.
        result = validator.validateUnregistration(contest, bob, coderRole);
        assertFalse(result.getResult());
        assertEquals("Unregistration validation failed because the user is not registered for the given role in "
                + "the given contest", result.getMessage());
    }

    /**
     * Each outcome carries the caller's message for it.
     */
    @Test
    public void customMessagesCarryEachOutcome() throws Exception {
        // The arguments are, in order, the registration success, registration failure,
        // unregistration success and unregistration failure messages, as the four assertions below
        // map them.
        RegistrationValidator custom = new DuplicateRegistrationValidator("reg ok", "reg no", "unreg ok", "unreg no");
        assertEquals("reg ok", custom.validateRegistration(contest, bob, coderRole).getMessage());
        assertEquals("reg no", custom.validateRegistration(contest, alice, coderRole).getMessage());
        assertEquals("unreg ok", custom.validateUnregistration(contest, alice, coderRole).getMessage());
        assertEquals("unreg no", custom.validateUnregistration(contest, bob, coderRole).getMessage());
    }

    /**
     * Null arguments and messages throw IllegalArgumentException.
     */
    @Test
    public void nullArgumentsAreRejected() {
        // Each null position is checked on its own, and IllegalArgumentException is expected, not
        // a RegistrationValidationException.
        assertThrows(IllegalArgumentException.class, () -> validator.validateRegistration(null, bob, coderRole));
        assertThrows(IllegalArgumentException.class, () -> validator.validateRegistration(contest, null, coderRole));
        assertThrows(IllegalArgumentException.class, () -> validator.validateUnregistration(contest, bob, null));
        // A null message is rejected by the constructor itself, before any validation call.
        assertThrows(IllegalArgumentException.class, () -> new DuplicateRegistrationValidator("a", "b", "c", null));
    }

    /**
     * A contest role without a role throws InsufficientDataException.
     */
    @Test
    public void contestRoleWithoutRoleIsInsufficientData() {
        // ContestRole accepts a null role, so the failure surfaces only when validating, as
        // InsufficientDataException, the subclass of RegistrationValidationException.
        assertThrows(InsufficientDataException.class,
                () -> validator.validateRegistration(contest, bob, new ContestRole(null)));
    }

    /**
     * With the default bundle, messages name the handle, role and contest of the call.
     */
    @Test
    public void localizedMessagesComeFromTheDefaultBundle() throws Exception {
        // The stored messages "a" to "d" must not appear; with a bundle name the text comes from
        // the bundle, filled with the handle alice, the role Coder and the contest Spring
        // Marathon.
        RegistrationValidator localized = new DuplicateRegistrationValidator("a", "b", "c", "d",
                DuplicateRegistrationValidator.DEFAULT_BUNDLE_NAME);
        assertEquals("Registration validation failed because the user alice is already registered for the role Coder "
                + "in the contest Spring Marathon",
                localized.validateRegistration(contest, alice, coderRole).getMessage());

        // This constructor also takes a locale; the expected unregistration text for Locale.FRANCE
        // is the English one below, filled with the same three values.
        localized = new DuplicateRegistrationValidator("a", "b", "c", "d",
                DuplicateRegistrationValidator.DEFAULT_BUNDLE_NAME, Locale.FRANCE);
        assertEquals("Unregistration validation succeeded for alice as Coder in Spring Marathon",
                localized.validateUnregistration(contest, alice, coderRole).getMessage());
    }

    /**
     * A whitespace-only bundle name falls back to the stored messages.
     */
    @Test
    public void blankBundleNameGivesStoredMessages() throws Exception {
        // A bundle name of only spaces counts as none, so alice's duplicate registration returns
        // the stored failure message "b".
        RegistrationValidator blank = new DuplicateRegistrationValidator("a", "b", "c", "d", "  ");
        assertEquals("b", blank.validateRegistration(contest, alice, coderRole).getMessage());
    }

    /**
     * A bundle that cannot be found throws RegistrationValidationException.
     */
    @Test
    public void missingBundleThrows() {
        // Construction succeeds; the unfindable bundle is reported only on the validate call, and
        // its message, checked below, doesn't name the bundle.
        RegistrationValidator missing = new DuplicateRegistrationValidator("a", "b", "c", "d", "NoSuchBundle");
        RegistrationValidationException e = assertThrows(RegistrationValidationException.class,
                () -> missing.validateRegistration(contest, bob, coderRole));
        assertEquals("Failed to find resource.", e.getMessage());
    }
}
