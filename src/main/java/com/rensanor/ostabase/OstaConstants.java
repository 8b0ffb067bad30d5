/*
 * Shared lookup tables and enums: maps from dispute status codes to messages, environment names to
 * API base URLs, duration labels to hour counts, category codes to names, and numbers to VC codes
 * to category codes, plus enums for biller labels, payment codes and numeric statuses. Interface
 * fields are static and final, so each map is built once when the interface initializes, one of
 * them through buildVcCodeToCategory. AddOstaFragment reads the PaymentMethod codes to choose a
 * payment screen.
 */
package com.rensanor.ostabase;

import java.util.Map;

import unnamed.ParamMap;

public interface OstaConstants {

    /**
     * Keys are integer status codes from -1 to 7, and several messages contain a line break so
     * they span two lines.
     */
    Map<Integer, String> disputeStatusMessages = new ParamMap<Integer, String>() {
        {
            put(-1, "Dispute under process");
            put(0, "Dispute raised has been rejected");
            put(1, "Dispute raised has been received\nand is under process");
            put(2, "Dispute raised has been approved\nin favor of Merchant");
            put(3, "Dispute raised has been approved\nin favor of customer");
            put(4, "Dispute raised is inconclusive");
            put(5, "Merchant has requested more time\nto verify the details");
            put(6, "Dispute has been resolved");
            put(7, "Status unknown due to some technical error");
        }
    };

    /**
     * Maps an environment name to that environment's API base URL.
     */
    Map<String, String> apiBaseUrls = new ParamMap<String, String>() {
        {
            put("Test", "https://api-test.service.example");
            put("Stage", "https://api.stage.service.example");
            put("UAT", "https://api-uat.service.example");
        }
    };
    /**
     * Values are hour counts stored as strings, worked out as days times 24: one week is 7 × 24 =
     * 168, and one month counts 30 days, so 30 × 24 = 720.
     */
    Map<String, String> durationHours = new ParamMap<String, String>() {
        {
            put("One Hour", "1");
            put("One Day", "24");
            put("One Week", "168");
            put("One Month", "720");
        }
    };
    /**
     * Keys are zero-padded codes from 01 to 16, plus 0, which has the same name as 01.
     */
    Map<String, String> categoryNames = new ParamMap<String, String>() {
        {
            put("0", "Entertainment");
            put("01", "Entertainment");
            put("02", "Education");
            put("03", "Shopping");
            put("04", "Personal");
            put("05", "Health & Fitness");
            put("06", "Kids");
            put("07", "Food & Dining");
            put("08", "Transport");
            put("09", "Business");
            put("10", "Friends");
            put("11", "Others");
            put("12", "Parents");
            put("13", "Income");
            put("14", "Penalty");
            put("15", "Due");
            put("16", "Taxes");
        }
    };
    /**
     * Filled by buildVcCodeToCategory when the interface initializes; it maps a VC code to a
     * category code, for example VC7 to 3.
     */
    Map<String, String> vcCodeToCategory = buildVcCodeToCategory();


    /**
     * Several numbers share one VC code; for example, 8 through 11 all give VC12. Chained with
     * vcCodeToCategory, 6 gives VC7 and then category code 3.
     */
    Map<String, String> vcCodeByNumber = new ParamMap<String, String>() {
        {
            put("1", "VC4");
            put("2", "VC4");
            put("3", "VC5");
            put("4", "VC6");
            put("5", "VC6");
            put("6", "VC7");
            put("7", "VC7");
            put("8", "VC12");
            put("9", "VC12");
            put("10", "VC12");
            put("11", "VC12");
            put("12", "VC15");
            put("13", "VC16");
        }
    };

    /**
     * Each constant carries the display label that getBiller returns, and labels can differ from
     * the constant names in case, for example electricity and SubScription.
     */
    enum BillerType {
        MOBILE_POSTPAID("Mobile Postpaid"),
        DTH("DTH"),
        ELECTRICITY("electricity"),
        DR("DR"),
        MR("MR"),
        GAS("Gas"),
        WATER("Water"),
        BROADBAND("Broadband Postpaid"),
        LPG_GAS("LPG Gas"),
        FASTAG("FASTag"),
        CABLE_TV("Cable TV"),
        LANDLINE_POSTPAID("Landline Postpaid"),
        HEALTH_INSURANCE("Health Insurance"),
        LOAN_RE_PAYMENT("Loan Repayment"),
        LIFE_INSURANCE("Life Insurance"),
        DEFAULT("DEFAULT"),
        TRANSACTION("Transaction"),
        SERVICE("Service"),
        INSURANCE("Insurance"),
        EDUCATION_FEES("Education Fees"),
        MUNICIPAL_TAXES("Municipal Taxes"),
        HOSPITAL("Hospital"),
        MUNICIPAL_SERVICE("Municipal Service"),
        SUBSCRIPTION("SubScription"),
        HOUSING_SOCIETY("Housing Society");

        private final String biller;

        BillerType(String biller) {
            this.biller = biller;
        }

        public final String getBiller() {
            return biller;
        }
    }

    /**
     * Each constant carries a short code; getPaymentCode and getCode both return that same field.
     */
    enum PaymentMethod {
        CREDIT_CARD("CC"),
        DEBIT_CARD("DC"),
        NET_BANKING("INB"),
        UPI("UPI");
        private final String code;
        private String errorMessage;

        PaymentMethod(String code) {
            this.code = code;
        }
        public final String getPaymentCode() {
            return code;
        }
        public String getCode() {
            return code;
        }
    }

    /**
     * Each number equals the constant's position from 0 to 7, but getStatus reads the stored
     * field, so reordering the constants would not change the numbers returned.
     */
    enum SourceStatus {
        INACTIVE(0),
        ACTIVE(1),
        EXPIRED(2),
        CANCELLED(3),
        PROCESSED(4),
        IN_DISPUTE(5),
        RECON_COMPLETED(6),
        SETTLED(7);

        private final int status;

        SourceStatus(int status) {
            this.status = status;
        }

        public final int getStatus() {
            return status;
        }
    }

    enum DisputeStatus {
        DISPUTE_ERROR(-1),
        PENDING(0),
        PROCESSED(1),
        ERROR(2);

        private final int status;

        DisputeStatus(int status) {
            this.status = status;
        }

        /**
         * Scans values() in declaration order and returns the name of the first constant with a
         * matching status, so 1 gives PROCESSED. A code with no match, such as 5, throws
         * IllegalArgumentException instead of returning null.
         */
        static public String nameForStatus(int code) {
            for (DisputeStatus it : DisputeStatus.values()) {
                if (it.status == code) {
                    return it.name();
                }
            }
            throw new IllegalArgumentException("Leg not found. Amputated?");
        }
    }

    /**
     * Returns the map from VC code to category code, which numbers the VC codes in sequence from
     * VC4 → 0 to VC16 → 6.
     */
    static Map<String, String> buildVcCodeToCategory() {
        Map<String, String> categoryCodeToName = new ParamMap<String, String>() {
            {
                put("0", "Entertainment");
                put("1", "Entertainment");
                put("2", "Education");
                put("3", "Shopping");
                put("4", "Personal");
                put("5", "Health & Fitness");
                put("6", "Kids");
                put("07", "Food & Dining");
                put("08", "Transport");
                put("09", "Business");
                put("10", "Friends");
                put("11", "Others");
                put("12", "Parents");
                put("13", "Income");
                put("14", "Penalty");
                put("15", "Due");
                put("16", "Taxes");
            }
        };
        Map<String, String> vcNumberToCategoryCode = new ParamMap<String, String>() {
            {
                put("VC4", "0");
                put("VC5", "1");
                put("VC6", "2");
                put("VC7", "3");
                put("VC12", "4");
                put("VC15", "5");
                put("VC16", "6");
            }
        };
        return vcNumberToCategoryCode;
    }

    }
