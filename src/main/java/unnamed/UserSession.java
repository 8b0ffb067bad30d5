package unnamed;

import com.rensanor.ostabase.base.model.AccountDetails;

/**
 * The osta user of this session, as the bank app handed it over when it opened osta.
 */
public class UserSession {
    private static UserSession instance;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /** The bank account osta was opened for. */
    public AccountDetails getAccountDetails() {
        return OstaService2.getRequestData().getAccountDetails();
    }
}
