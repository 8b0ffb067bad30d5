package unnamed;

import java.util.List;

/**
 * The osta cards the session already holds (the user data of the last card load), so that a page
 * can show them without asking the server again.
 */
public class CardRepository {
    private static final CardRepository instance = new CardRepository();

    public static CardRepository getInstance() {
        return instance;
    }

    public List getCards() {
        return OstaCardUtils.parseCards(SessionManager.getInstance().getUserData());
    }
}
