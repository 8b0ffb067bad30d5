package unnamed;

/** Receives one string value from the measurement service, or null when there is none. */
interface ValueReceiver {
    void receive(String value);
}
