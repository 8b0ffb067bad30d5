/*
 * Builds a ListMessage: reads go straight to the wrapped instance, and each mutation first copies
 * the instance if it was already built. It then applies the change through the message's own
 * access methods. Every mutator returns this for chaining.
 */
package unnamed;

public final class ListMessageBuilder extends MessageBuilder<ListMessage, ListMessageBuilder> implements ObjectHolder {
    private ListMessageBuilder() {
        super(ListMessage.DEFAULT_INSTANCE);
    }
    public final String getValue() {
        return ((ListMessage) this.instance).getValue();
    }

    public final ListMessageBuilder addValue(String value) {
        // A built instance may already be in use, so it is copied before the change. Clearing
        // isBuilt lets later edits skip the copy.
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ListMessage.access$1300((ListMessage) this.instance, value);
        return this;
    }

    public final int getCount() {
        return ((ListMessage) this.instance).getEntryCount();
    }

    public final ListEntry getEntry(int index) {
        return ((ListMessage) this.instance).getEntry(index);
    }

    public final ListMessageBuilder setEntry(int index, ListEntry entry) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        ListMessage.access$1100((ListMessage) instance, index, entry);
        return this;
    }

}
