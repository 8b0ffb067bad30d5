package unnamed;

import com.rensanor.ostabase.base.model.OstaCard;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The ostas of a report period, in the order the server gave them, page after page.
 */
public class ReportResult extends ArrayList<OstaCard> {

    public ReportResult(Collection<OstaCard> cards) {
        super(cards);
    }
}
