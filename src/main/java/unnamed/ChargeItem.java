package unnamed;

/**
 * One row of a service-charge table: the amount range and the charge for it.
 */
public class ChargeItem {
    private final String range;
    private final String charge;

    public ChargeItem(String range, String charge) {
        this.range = range;
        this.charge = charge;
    }

    public String getRange() { return range; }

    public String getCharge() { return charge; }
}
