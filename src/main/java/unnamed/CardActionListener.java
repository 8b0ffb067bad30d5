package unnamed;

import com.rensanor.ostabase.base.model.OstaCard;

/**
 * Receives the action picked on a card of a list, with the kind of action.
 */
public interface CardActionListener {
    void onCardAction(OstaCard card, int position);
}
