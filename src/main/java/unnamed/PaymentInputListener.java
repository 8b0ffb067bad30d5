package unnamed;

/**
 * Told when the user has filled in a payment source's form (the holder's phone and name, expiry
 * date, PIN, amount, the chosen option and the bank).
 */
public interface PaymentInputListener {
    void onPaymentDetailsEntered(String phone, String cardHolder, String expiryDate, String pin, String amount,
            String selectedValue, String bankInfo);
}
