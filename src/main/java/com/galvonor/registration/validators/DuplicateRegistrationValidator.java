package com.galvonor.registration.validators;

import com.galvonor.registration.InsufficientDataException;
import com.galvonor.registration.RegistrationValidationException;
import com.galvonor.registration.RegistrationValidator;
import com.galvonor.registration.ValidationResult;
import com.galvonor.registration.entities.Contest;
import com.galvonor.registration.entities.ContestRole;
import com.galvonor.registration.entities.Registrant;
import com.galvonor.registration.entities.Role;
import com.galvonor.registration.entities.User;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is a custom validator used to validate registration to contest.
 * This class implements
 * {@link com.galvonor.registration.RegistrationValidator RegistrationValidator}.
 * If the user already had registered for the given contest, then a
 * {@link com.galvonor.registration.ValidationResult ValidationResult} will be
 * returned with a
 * {@link com.galvonor.registration.ValidationResult#getResult()
 * ValidationResult#getResult()} of false.
 * The
 * {@link com.galvonor.registration.ValidationResult#getMessage()
 * ValidationResult#getMessage()} of the returned result will be set to a
 * description of the error.
 *
 * <p>
 * <strong>Thread safety</strong>: This class is immutable and thread-safe.
 * </p>
 */
public class DuplicateRegistrationValidator implements RegistrationValidator {

    /**
     * This constant is the default locale. It will be used to format localized messages.
     */
    private static final Locale DEFAULT_LOCALE = Locale.US;

    /**
     * This constant is the default resource bundle name to look up messages that can be localized.
     */
    public static final String DEFAULT_BUNDLE_NAME = "RegistrationFramework.DuplicateRegistrationValidator";

    /**
     * This constant is the key to query registration success messages from resource bundle.
     */
    private static final String REGISTRATION_SUCCESS_KEY = "DuplicateRegistrationValidator.registrationSuccess";

    /**
     * This constant is the key to query registration failure messages from resource bundle.
     */
    private static final String REGISTRATION_FAILURE_KEY = "DuplicateRegistrationValidator.registrationFailure";

    /**
     * This constant is the key to query unregistration success messages from resource bundle.
     */
    private static final String UNREGISTRATION_SUCCESS_KEY = "DuplicateRegistrationValidator.unregistrationSuccess";

    /**
     * This constant is the key to query unregistration failure messages from resource bundle.
     */
    private static final String UNREGISTRATION_FAILURE_KEY = "DuplicateRegistrationValidator.unregistrationFailure";

    /**
     * This constant is the default message for successful registration.
     */
    private static final String DEFAULT_REGISTRATION_SUCCESS_MESSAGE = "Registration validation succeeded";

    /**
     * This constant is the default message for failure of registration.
     */
    private static final String DEFAULT_REGISTRATION_FAILURE_MESSAGE = "Registration validation failed because the "
            + "user is already registered for the given role in the given contest";

    /**
     * This constant is the default message for successful unregistration.
     */
    private static final String DEFAULT_UNREGISTRATION_SUCCESS_MESSAGE = "Unregistration validation succeeded";

    /**
     * This constant is the default message for failure of unregistration.
     */
    private static final String DEFAULT_UNREGISTRATION_FAILURE_MESSAGE = "Unregistration validation failed because "
            + "the user is not registered for the given role in the given contest";

    /**
     * The registration success message to use.
     *
     * <p>
     * This message indicates that the registration/unregistration operation can proceed.
     * This message is used only when the locale-specific messages are not available for display.
     * </p>
     *
     * <p>
     * On the other hand when the locale-specific messages are available for display,
     * look up the message using the key REGISTRATION_SUCCESS_KEY.
     * </p>
     *
     * <p>
     * Set once in the constructor and is never changed. Will not be null.
     * </p>
     */
    private final String registrationSuccessMessage;

    /**
     * The registration failure message to use.
     *
     * <p>
     * This message indicates that the registration/unregistration operation cannot proceed.
     * This message is used only when the locale-specific messages are not available for display.
     * </p>
     *
     * <p>
     * On the other hand when the locale-specific messages are available for display,
     * look up the message using the key REGISTRATION_FAILURE_KEY.
     * </p>
     *
     * <p>
     * Set once in the constructor and is never changed. Will not be null.
     * </p>
     */
    private final String registrationFailureMessage;

    /**
     * The unregistration success message to use.
     *
     * <p>
     * This message indicates that the registration/unregistration operation can proceed.
     * This message is used only when the locale-specific messages are not available for display.
     * </p>
     *
     * <p>
     * On the other hand when the locale-specific messages are available for display,
     * look up the message using the key UNREGISTRATION_SUCCESS_KEY.
     * </p>
     *
     * <p>
     * Set once in the constructor and is never changed. Will not be null.
     * </p>
     */
    private final String unregistrationSuccessMessage;

    /**
     * The unregistration failure message to use.
     *
     * <p>
     * This message indicates that the registration/unregistration operation cannot proceed.
     * This message is used only when the locale-specific messages are not available for display.
     * </p>
     *
     * <p>
     * On the other hand when the locale-specific messages are available for display,
     * look up the message using the key UNREGISTRATION_FAILURE_KEY.
     * </p>
     *
     * <p>
     * Set once in the constructor and is never changed. Will not be null.
     * </p>
     */
    private final String unregistrationFailureMessage;

    /**
     * This is the locale to use to format localized messages.
     *
     * <p>
     * Set once in the constructor and is never changed. Will not be null.
     * </p>
     */
    private final Locale locale;

    /**
     * The name of the resource bundle to look up messages when the
     * locale-specific messages are available for display.
     *
     * <p>
     * Set once in the constructor and is never changed. Maybe null, empty or whitespace only or valid package name.
     * If null, empty or whitespace only, locale-specific messages will not be available for display.
     * </p>
     */
    private final String bundleName;

    /**
     * <p>
     * Creates a DuplicateRegistrationValidator instance with the default
     * messages.
     * </p>
     *
     * <p>
     * The locale-specific messages are not enabled by this constructor.
     * </p>
     *
     */
    public DuplicateRegistrationValidator() {
        // Passing a null bundle name turns localized messages off, and the en_US locale is
        // supplied only to satisfy the non-null rule.
        this(DEFAULT_REGISTRATION_SUCCESS_MESSAGE,
                DEFAULT_REGISTRATION_FAILURE_MESSAGE,
                DEFAULT_UNREGISTRATION_SUCCESS_MESSAGE,
                DEFAULT_UNREGISTRATION_FAILURE_MESSAGE,
                null, DEFAULT_LOCALE);
    }

    /**
     * <p>
     * Creates a DuplicateRegistrationValidator instance with the specified
     * messages.
     * </p>
     *
     * <p>
     * The locale-specific messages are not enabled by this constructor.
     * </p>
     *
     * @param registrationSuccessMessage
     *            The registration success message to set. This message
     *            indicates that the registration/unregistration operation can
     *            proceed.
     * @param registrationFailureMessage
     *            The registration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed.
     * @param unregistrationSuccessMessage
     *            The unregistration success message to set. This message
     *            indicates that the registration/unregistration operation can
     *            proceed.
     * @param unregistrationFailureMessage
     *            The unregistration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed.
     *
     * @throws IllegalArgumentException
     *             If any of the arguments is null.
     */
    public DuplicateRegistrationValidator(String registrationSuccessMessage, String registrationFailureMessage,
            String unregistrationSuccessMessage, String unregistrationFailureMessage) {
        // A null bundle name keeps localized messages off. The given messages are still checked
        // for null by the full constructor.
        this(registrationSuccessMessage, registrationFailureMessage,
                unregistrationSuccessMessage, unregistrationFailureMessage,
                null, DEFAULT_LOCALE);
    }

    /**
     * <p>
     * Creates a DuplicateRegistrationValidator instance with the specified
     * messages.
     * </p>
     *
     * <p>
     * The locale-specific messages are enabled by this constructor.
     * </p>
     *
     * @param registrationSuccessMessage
     *            The registration success message to set. This message indicates
     *            that the registration/unregistration operation can proceed. This
     *            message is used only when the locale-specific messages are not
     *            available for display. On the other hand when the
     *            locale-specific messages are available for display, look up
     *            the message using the key REGISTRATION_SUCCESS_KEY.
     * @param registrationFailureMessage
     *            The registration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed. This message is used only when the
     *            locale-specific messages are not available for display. On
     *            the other hand when the locale-specific messages are
     *            available for display, look up the message using the key
     *            REGISTRATION_FAILURE_KEY.
     * @param unregistrationSuccessMessage
     *            The unregistration success message to set. This message
     *            indicates that the registration/unregistration operation can
     *            proceed. This message is used only when the locale-specific
     *            messages are not available for display. On the other hand
     *            when the locale-specific messages are available for display,
     *            look up the message using the key UNREGISTRATION_SUCCESS_KEY.
     * @param unregistrationFailureMessage
     *            The unregistration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed. This message is used only when the
     *            locale-specific messages are not available for display. On
     *            the other hand when the locale-specific messages are
     *            available for display, look up the message using the key
     *            UNREGISTRATION_FAILURE_KEY.
     * @param bundleName
     *            The name of the resource bundle to look up messages when the
     *            locale-specific messages are available for display. If null,
     *            empty or whitespace only, locale-specific messages will not
     *            be available for display.
     *
     * @throws IllegalArgumentException
     *             If any of the message arguments is null.
     */
    public DuplicateRegistrationValidator(String registrationSuccessMessage, String registrationFailureMessage,
            String unregistrationSuccessMessage, String unregistrationFailureMessage, String bundleName) {
        // The locale defaults to en_US, which decides both which bundle variant is loaded and how
        // dates and numbers are formatted.
        this(registrationSuccessMessage, registrationFailureMessage,
                unregistrationSuccessMessage, unregistrationFailureMessage, bundleName, DEFAULT_LOCALE);
    }

    /**
     * <p>
     * Creates a DuplicateRegistrationValidator instance with the specified
     * messages.
     * </p>
     *
     * <p>
     * The locale-specific messages are enabled by this constructor.
     * </p>
     *
     * @param registrationSuccessMessage
     *            The registration success message to set. This message indicates
     *            that the registration/unregistration operation can proceed. This
     *            message is used only when the locale-specific messages are not
     *            available for display. On the other hand when the
     *            locale-specific messages are available for display, look up
     *            the message using the key REGISTRATION_SUCCESS_KEY.
     * @param registrationFailureMessage
     *            The registration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed. This message is used only when the
     *            locale-specific messages are not available for display. On
     *            the other hand when the locale-specific messages are
     *            available for display, look up the message using the key
     *            REGISTRATION_FAILURE_KEY.
     * @param unregistrationSuccessMessage
     *            The unregistration success message to set. This message
     *            indicates that the registration/unregistration operation can
     *            proceed. This message is used only when the locale-specific
     *            messages are not available for display. On the other hand
     *            when the locale-specific messages are available for display,
     *            look up the message using the key UNREGISTRATION_SUCCESS_KEY.
     * @param unregistrationFailureMessage
     *            The unregistration failure message to set. This message
     *            indicates that the registration/unregistration operation
     *            cannot proceed. This message is used only when the
     *            locale-specific messages are not available for display. On
     *            the other hand when the locale-specific messages are
     *            available for display, look up the message using the key
     *            UNREGISTRATION_FAILURE_KEY.
     * @param bundleName
     *            The name of the resource bundle to look up messages when the
     *            locale-specific messages are available for display. If null,
     *            empty or whitespace only, locale-specific messages will not
     *            be available for display.
     * @param locale
     *            The locale for formatting messages.
     *
     * @throws IllegalArgumentException
     *             If any of the message arguments or the locale is null.
     */
    public DuplicateRegistrationValidator(String registrationSuccessMessage, String registrationFailureMessage,
            String unregistrationSuccessMessage, String unregistrationFailureMessage, String bundleName,
            Locale locale) {
        // The four messages and the locale must be non-null because they are returned or used
        // without further checks. The bundle name is deliberately not checked, since null is the
        // way to disable localized messages. The locale is required even when no bundle is given.
        checkNull(registrationSuccessMessage, "Registration success message");
        checkNull(registrationFailureMessage, "Registration failure message");
        checkNull(unregistrationSuccessMessage, "Unregistration success message");
        checkNull(unregistrationFailureMessage, "Unregistration failure message");
        checkNull(locale, "Locale");

        // All fields are final and set only here, and the class has no setters. This is what makes
        // an instance usable from several threads without locking.
        this.registrationSuccessMessage = registrationSuccessMessage;
        this.registrationFailureMessage = registrationFailureMessage;
        this.unregistrationSuccessMessage = unregistrationSuccessMessage;
        this.unregistrationFailureMessage = unregistrationFailureMessage;
        this.bundleName = bundleName;
        this.locale = locale;
    }

    /**
     * <p>
     * Validates the registration of the provided registrant to the provided
     * contest for the provided role. The contest, user and contestRole argument
     * should not be null.
     * </p>
     *
     * <p>
     * If the user already had registered for the given contest, then a
     * {@link ValidationResult ValidationResult} should be returned with a
     * {@link ValidationResult#getResult() ValidationResult#getResult()} of false.
     * The {@link ValidationResult#getMessage() ValidationResult#getMessage()}
     * should indicate the nature of the failure.
     * </p>
     *
     * @param contest
     *            The contest in consideration
     * @param user
     *            The user who wants to register
     * @param contestRole
     *            The contest role that the user wants to register with.
     * @return The result of the validation
     *
     * @throws IllegalArgumentException
     *             If any of the arguments is null.
     * @throws InsufficientDataException
     *             If the argument doesn't contain sufficient data for the
     *             implementation to process the request.
     * @throws RegistrationValidationException
     *             If any error occurs while processing the request.
     */
    public ValidationResult validateRegistration(Contest contest, User user, ContestRole contestRole)
            throws RegistrationValidationException {
        // The true flag makes an existing registration count as failure.
        return doValidation(contest, user, contestRole, true);
    }

    /**
     * <p>
     * Validates the unregistration of the provided registrant from the provided
     * contest for the provided role. The contest, user and contestRole argument
     * should not be null.
     * </p>
     *
     * <p>
     * If the user already had not registered for the given contest, then a
     * {@link ValidationResult ValidationResult} should be returned with a
     * {@link ValidationResult#getResult() ValidationResult#getResult()} of false.
     * The {@link ValidationResult#getMessage() ValidationResult#getMessage()}
     * should indicate the nature of the failure.
     * </p>
     *
     * @param contest
     *            The contest in consideration
     * @param user
     *            The user who wants to unregister
     * @param contestRole
     *            The contest role that the user wants to unregister with.
     * @return The result of the validation
     *
     * @throws IllegalArgumentException
     *             If any of the arguments is null.
     * @throws InsufficientDataException
     *             If the argument doesn't contain sufficient data for the
     *             implementation to process the request.
     * @throws RegistrationValidationException
     *             If any error occurs while processing the request.
     */
    public ValidationResult validateUnregistration(Contest contest, User user, ContestRole contestRole)
            throws RegistrationValidationException {
        // The false flag makes a missing registration count as failure.
        return doValidation(contest, user, contestRole, false);
    }

    /**
     * <p>
     * Does the real work of the validateRegistration and validateUnregistration methods.
     * </p>
     *
     * @param contest
     *            The contest in consideration
     * @param user
     *            The user who wants to register/unregister
     * @param contestRole
     *            The contest role that the user wants to register/unregister
     *            with
     * @param forReg
     *            A boolean indicating whether the caller is the
     *            validateRegistration method. If true, it is. If false, it is
     *            the validateUnregistration method instead.
     * @return The result of the validation
     * @throws IllegalArgumentException
     *             If any of the arguments is null
     * @throws InsufficientDataException
     *             If the argument doesn't contain sufficient data for the
     *             implementation to process the request.
     * @throws RegistrationValidationException
     *             If any error occurs while processing the request
     */
    private ValidationResult doValidation(Contest contest, User user, ContestRole contestRole, boolean forReg)
            throws RegistrationValidationException {

        // All three arguments are checked before any of them is read, so a null argument is
        // reported as IllegalArgumentException and never reaches the contest or role getters.
        checkNull(contest, "The contest");
        checkNull(user, "The user");
        checkNull(contestRole, "The contest role");

        Role role = contestRole.getRole();
        // The role is checked before the registrants are read because it is compared in the loop
        // below. A missing role is reported as InsufficientDataException, not
        // IllegalArgumentException, since the argument itself is present but incomplete.
        if (role == null) {
            throw new InsufficientDataException("The ContestRole.role should not be null.");
        }

        // Registrants are read directly from the contest on each call, so the result reflects the
        // contest state at the time of the call.
        Registrant[] registrants = contest.getRegistrants();

        // the current state of registration
        boolean alreadyRegistered = false;
        // The scan stops at the first match, so duplicate entries for the same user and role give
        // the same result as a single one. An empty registrant array means not registered, so
        // registration succeeds and unregistration fails.
        for (Registrant registrant : registrants) {
            // A registrant matches only when both the user and the role are equal, so the same
            // user in a different role of this contest does not count as registered. The call is
            // made on the checked, non-null user and role, so a registrant whose user or role is
            // null simply fails to match.
            if (user.equals(registrant.getUser()) && role.equals(registrant.getRole())) {
                alreadyRegistered = true;
                break;
            }
        }

        // true for registration success or unregistration success
        // false for registration failure or unregistration failure
        boolean success = (alreadyRegistered != forReg);

        // The success flag is derived as alreadyRegistered != forReg, so one comparison covers all
        // four cases. Registering a user who is not registered gives false != true, which is
        // success. Registering a user who is already registered gives true != true, which is
        // failure. Unregistering a registered user gives true != false, which is success.
        // Unregistering a user who is not registered gives false != false, which is failure.
        String message;

        // A bundle name that is null, empty or only whitespace selects the stored fallback
        // messages. Any other name selects the bundle, and then the fallback messages are never
        // used for this call, even if the lookup fails.
        if (bundleName != null && bundleName.trim().length() != 0) {
            // locale-specific messages are enabled

            String bundleKey;

            // The key is chosen from the same two flags as the fallback message in the other
            // branch. The bundle should therefore define all four keys; a missing one fails only
            // for the outcome that needs it.
            if (success) {
                if (forReg) {
                    bundleKey = REGISTRATION_SUCCESS_KEY;
                } else {
                    bundleKey = UNREGISTRATION_SUCCESS_KEY;
                }
            } else {
                if (forReg) {
                    bundleKey = REGISTRATION_FAILURE_KEY;
                } else {
                    bundleKey = UNREGISTRATION_FAILURE_KEY;
                }
            }

            // The array order fixes the MessageFormat indexes used by bundle patterns: {0} is the
            // validation time, {1} the handle, {2} the email, {3} the contest name, {4} the link,
            // {5} the source name and {6} the role name. Reordering or inserting entries silently
            // changes the text of every existing bundle message that refers to these indexes.
            Object[] messageArguments = {
                                         new Date(), user.getHandle(), user.getEmail(), contest.getName(),
                                         contest.getLink(), contest.getSourceName(), role.getName()
            };

            // Lookup and formatting problems surface here as RegistrationValidationException.
            // There is no fallback to the stored messages, so a bad bundle makes every validation
            // call fail rather than return a result.
            message = loadMessageFromBundle(bundleName, locale, bundleKey, messageArguments);
        } else {
            // locale-specific messages are not enabled

            message = success ? (forReg
                    ? registrationSuccessMessage : unregistrationSuccessMessage)
                    : (forReg ? registrationFailureMessage : unregistrationFailureMessage);
        }

        // Both branches assign a message, so the result always carries text, either a fallback
        // message or a formatted bundle entry.
        return new ValidationResult(success, message);

    }

    /**
     * <p>
     * Loads message from bundle.
     * </p>
     *
     * @param bundleName
     *            The bundle name, validated
     * @param locale
     *            The locale used, validated
     * @param bundleKey
     *            The bundle key, validated
     * @param messageArguments
     *            The arguments used to format message, validated
     * @return The loaded message
     *
     * @throws RegistrationValidationException
     *             If any error occurs while processing the request
     */
    private static String loadMessageFromBundle(String bundleName, Locale locale,
            String bundleKey, Object[] messageArguments) throws RegistrationValidationException {
        // The message is assigned only inside the try block. Every catch branch throws, so it is
        // always set when execution reaches the return.
        String message;

        try {
            // Each of these steps can fail. getBundle throws MissingResourceException when no
            // bundle is found for the name and locale. getString throws it when the key is absent
            // and ClassCastException when the value is not a String. MessageFormat throws
            // IllegalArgumentException for a malformed pattern, or when an argument does not fit
            // its format element, such as the Date at {0} under a number format. All three are
            // wrapped as RegistrationValidationException.
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
            // The locale is given to MessageFormat as well as to getBundle, so dates and numbers
            // in the message follow this validator's locale rather than the JVM default.
            MessageFormat formatter = new MessageFormat(bundle.getString(bundleKey), locale);

            message = formatter.format(messageArguments);
        } catch (MissingResourceException e) {
            throw new RegistrationValidationException("Failed to find resource.", e);
        } catch (ClassCastException e) {
            throw new RegistrationValidationException("Some resource message found is not String.", e);
        } catch (IllegalArgumentException e) {
            throw new RegistrationValidationException("Failed to format message.", e);
        }

        return message;
    }

    /**
     * <p>
     * Checks that the value of <code>obj</code> should not be null.
     * </p>
     *
     * @param obj
     *            The object to check
     * @param usage
     *            The usage for this value
     *
     * @throws IllegalArgumentException
     *             If it is null.
     */
    private static void checkNull(Object obj, String usage) {
        // The usage text starts the exception message, for example "Locale should not be null."
        if (obj == null) {
            throw new IllegalArgumentException(usage + " should not be null.");
        }
    }

    /**
     * <p>
     * Gets the registration success message to use.
     * </p>
     *
     * <p>
     * This message indicates that the registration/unregistration operation can
     * proceed. This message is used only when the locale-specific messages are
     * not available for display. On the other hand when the locale-specific
     * messages are available for display, look up the message using the key
     * REGISTRATION_SUCCESS_KEY.
     * </p>
     *
     * @return The registration success message to use.
     *
     */
    public String getRegistrationSuccessMessage() {
        return registrationSuccessMessage;
    }

    /**
     * <p>
     * Gets the registration failure message to use.
     * </p>
     *
     * <p>
     * This message indicates that the registration/unregistration operation
     * cannot proceed. This message is used only when the locale-specific
     * messages are not available for display. On the other hand when the
     * locale-specific messages are available for display, look up the message
     * using the key REGISTRATION_FAILURE_KEY.
     * </p>
     *
     * @return The registration failure message to use.
     *
     */
    public String getRegistrationFailureMessage() {
        return registrationFailureMessage;
    }

    /**
     * <p>
     * Gets the unregistration success message to use.
     * </p>
     *
     * <p>
     * This message indicates that the registration/unregistration operation can
     * proceed. This message is used only when the locale-specific messages are
     * not available for display. On the other hand when the locale-specific
     * messages are available for display, look up the message using the key
     * UNREGISTRATION_SUCCESS_KEY.
     * </p>
     *
     * @return The unregistration success message to use.
     *
     */
    public String getUnregistrationSuccessMessage() {
        return unregistrationSuccessMessage;
    }

    /**
     * <p>
     * Gets the unregistration failure message to use.
     * </p>
     *
     * <p>
     * This message indicates that the registration/unregistration operation
     * cannot proceed. This message is used only when the locale-specific
     * messages are not available for display. On the other hand when the
     * locale-specific messages are available for display, look up the message
     * using the key UNREGISTRATION_FAILURE_KEY.
     * </p>
     *
     * @return The unregistration failure message to use.
     *
     */
    public String getUnregistrationFailureMessage() {
        return unregistrationFailureMessage;
    }

    /**
     * <p>
     * Gets the locale to use to format localized messages.
     * </p>
     *
     * @return The locale to use to format localized messages.
     *
     */
    public Locale getLocale() {
        // The locale is never null, because the constructor rejects null.
        return locale;
    }

    /**
     * <p>
     * Gets the name of the resource bundle to look up messages when the
     * locale-specific messages are available for display.
     * </p>
     *
     * @return The name of the resource bundle to look up messages when the
     *         locale-specific messages are available for display.
     */
    public String getBundleName() {
        // This may return null, empty or whitespace-only text, meaning localized messages are
        // disabled.
        return bundleName;
    }
}
