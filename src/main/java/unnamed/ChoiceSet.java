/*
 * Holds a list of options with a position and a multi-selection flag. Equality and hashing use
 * only the items and the flag, so two sets that differ only in position are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ChoiceSet {
    private final List<Option> items;
    private final int position;
    private final boolean multi;

    ChoiceSet(List<Option> items, int position, boolean multi) {
        // Copies the incoming list, so later changes to the caller's list do not reach this set.
        this.items = new ArrayList<>(items);
        this.position = position;
        this.multi = multi;
    }

    List<Option> getItems() {
        return items;
    }

    int getPosition() {
        return position;
    }

    boolean sameItems(List<Option> items) {
        return this.items.equals(items);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChoiceSet)) return false;
        ChoiceSet choiceSet = (ChoiceSet) o;
        return items.equals(choiceSet.getItems()) && multi == choiceSet.multi;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(multi).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
