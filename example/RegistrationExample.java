import com.galvonor.registration.RegistrationValidator;
import com.galvonor.registration.ValidationResult;
import com.galvonor.registration.entities.Contest;
import com.galvonor.registration.entities.ContestRole;
import com.galvonor.registration.entities.Registrant;
import com.galvonor.registration.entities.Role;
import com.galvonor.registration.entities.User;
import com.galvonor.registration.validators.DuplicateRegistrationValidator;

/**
 * The README's example: validates registrations and unregistrations against a contest with one registrant.
 */
public class RegistrationExample {

    /**
     * Runs the example.
     *
     * @param args
     *            Not used
     * @throws Exception
     *             If a validation can't be processed
     */
    public static void main(String[] args) throws Exception {
        Role coder = new Role("Coder");
        ContestRole contestRole = new ContestRole(coder);
        User alice = new User("alice", "alice@example.com");
        User bob = new User("bob", "bob@example.com");
        Contest contest = new Contest("Spring Marathon", "https://contests.example.com/spring", "Galvonor",
                new Registrant[] {new Registrant(alice, coder)});

        RegistrationValidator validator = new DuplicateRegistrationValidator();
        print("register bob", validator.validateRegistration(contest, bob, contestRole));
        print("register alice again", validator.validateRegistration(contest, alice, contestRole));
        print("unregister alice", validator.validateUnregistration(contest, alice, contestRole));
        print("unregister bob", validator.validateUnregistration(contest, bob, contestRole));

        // With a bundle name the messages come from the bundle, so the stored ones are left empty.
        RegistrationValidator localized = new DuplicateRegistrationValidator("", "", "", "",
                DuplicateRegistrationValidator.DEFAULT_BUNDLE_NAME);
        print("register alice again (bundle)", localized.validateRegistration(contest, alice, contestRole));
    }

    /**
     * Prints one result.
     *
     * @param what
     *            The call that gave the result
     * @param result
     *            The result to print
     */
    private static void print(String what, ValidationResult result) {
        System.out.println(what + ": " + result.getResult() + " - " + result.getMessage());
    }
}
