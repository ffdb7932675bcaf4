// Shared helper of the vendor sign-in stand-ins (no vendor class): the run names the user to sign
// in with the system property "standin.user"; with none named a sign-in answers as cancelled.
package standin;

public class StandInUser {
    public static final String PROPERTY = "standin.user";

    // null when no user is named
    public static String name() {
        String user = System.getProperty(PROPERTY);
        return user == null || user.isEmpty() ? null : user;
    }

    public static String token() {
        return "token-" + name();
    }
}
