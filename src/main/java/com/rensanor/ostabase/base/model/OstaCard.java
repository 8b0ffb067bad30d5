/*
 * Represents one entry that can move between Android components as a Parcel, through Java
 * serialization, and through RecyclerView list diffing. A static counter gives each card built
 * with the no-argument constructor a local id, and DIFF_CALLBACK uses that id to decide whether
 * two objects are the same item. writeToParcel and the Parcel constructor must stay in lockstep
 * field by field, and ApiCustomization entries are nested the same way. The transient checked flag
 * travels by neither path.
 */
package com.rensanor.ostabase.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OstaCard implements Parcelable, Serializable {


    /**
     * DiffUtil calls this when card lists are compared. areItemsTheSame decides identity by the
     * local id, and areContentsTheSame decides whether a matched item must be rebound.
     */
    public static DiffUtil.ItemCallback<OstaCard> DIFF_CALLBACK = new DiffUtil.ItemCallback<OstaCard>() {

        @Override
        public boolean areContentsTheSame(OstaCard oldUser, OstaCard newUser) {
            // OstaCard does not override equals, so this is Object.equals and is true only for the
            // very same instance. A separate copy with identical values therefore counts as
            // changed.
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(OstaCard oldUser, OstaCard newUser) {
            // Compares the primitive long ids. A card restored from a Parcel keeps its id, so it
            // still matches the card it was written from; for example, id 5 stays 5.
            return oldUser.id == newUser.id;
        }
    };
    public static final Creator<OstaCard> CREATOR = new Creator<OstaCard>() {
        @Override
        public OstaCard createFromParcel(Parcel in) {
            return new OstaCard(in);
        }

        @Override
        public OstaCard[] newArray(int size) {
            return new OstaCard[size];
        }
    };
    /**
     * Shared by every instance: the first new OstaCard() gets id 1, the next gets 2, and so on.
     * The counter restarts at 0 in each new process, so ids are unique only within one run.
     */
    private static int increment = 0;
    /**
     * Starts as an empty list, so a new card returns a non-null list here unless
     * setApiCustomization(null) is called.
     */
    private List<ApiCustomization> apiCustomization = new ArrayList<>();
    private String osta;
    private Double amount;
    private Integer status;
    private String issueTime;
    private String expiryTime;
    private String accountNumber;
    private Long cardId;
    private String bankName;
    private String merchantName;
    private Double usedAmount;
    private String usedTime;
    private String usageType;
    /**
     * Parceled with writeSerializable, which requires UsageCategory to be Serializable.
     */
    private UsageCategory usageCategory;
    private long id;
    private Integer mode;
    private String usageDetails;
    private String rechargeStatus;
    private String rechargeBillPaymentReferenceId;
    private String rechargeBillPayMessage;
    private String ostaTransactionReferenceId;
    private String encryptedOsta;
    private String billPayStatus;
    private String usageCategoryId;
    /**
     * Excluded from Java serialization by transient and never written to the Parcel, so every copy
     * made either way starts unchecked.
     */
    private transient boolean isChecked;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a swapped or missing read shifts every later value. The shared counter is not touched,
     * because id comes from the parcel.
     */
    protected OstaCard(Parcel in) {
        osta = in.readString();
        // readValue restores null for boxed fields written with writeValue, which readDouble or
        // readInt could not do.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        issueTime = in.readString();
        expiryTime = in.readString();
        accountNumber = in.readString();
        cardId = (Long) in.readValue(Long.class.getClassLoader());
        bankName = in.readString();
        merchantName = in.readString();
        usedAmount = (Double) in.readValue(Double.class.getClassLoader());
        usedTime = in.readString();
        usageType = in.readString();
        usageCategory = (UsageCategory) in.readSerializable();
        id = in.readLong();
        mode = (Integer) in.readValue(Integer.class.getClassLoader());
        usageDetails = in.readString();
        rechargeStatus = in.readString();
        rechargeBillPaymentReferenceId = in.readString();
        rechargeBillPayMessage = in.readString();
        ostaTransactionReferenceId = in.readString();
        encryptedOsta = in.readString();
        billPayStatus = in.readString();
        usageCategoryId = in.readString();

        // Always a fresh list that readList appends into. A list written as null comes back empty
        // rather than null.
        apiCustomization = new ArrayList<>();
        in.readList(apiCustomization, ApiCustomization.class.getClassLoader());
    }

    public String getAccountNumber() {
        return accountNumber;
    }


    public Double getAmount() {
        return amount;
    }

    public List<ApiCustomization> getApiCustomization() {
        return apiCustomization;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBillPayStatus() {
        return billPayStatus;
    }

    public Long getCardId() {
        return cardId;
    }

    public String getEncryptedOsta() {
        return encryptedOsta;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public Integer getMode() {
        return mode;
    }

    public String getOsta() {
        return osta;
    }

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public String getRechargeBillPayMessage() {
        return rechargeBillPayMessage;
    }

    public String getRechargeBillPaymentReferenceId() {
        return rechargeBillPaymentReferenceId;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public UsageCategory getUsageCategory() {
        return usageCategory;
    }

    public String getUsageCategoryId() {
        return usageCategoryId;
    }

    public String getUsageDetails() {
        return usageDetails;
    }

    public String getUsageType() {
        return usageType;
    }

    public Double getUsedAmount() {
        return usedAmount;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setApiCustomization(List<ApiCustomization> apiCustomization) {
        this.apiCustomization = apiCustomization;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBillPayStatus(String billPayStatus) {
        this.billPayStatus = billPayStatus;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEncryptedOsta(String encryptedOsta) {
        this.encryptedOsta = encryptedOsta;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setOsta(String osta) {
        this.osta = osta;
    }

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setRechargeBillPayMessage(String rechargeBillPayMessage) {
        this.rechargeBillPayMessage = rechargeBillPayMessage;
    }

    public void setRechargeBillPaymentReferenceId(String rechargeBillPaymentReferenceId) {
        this.rechargeBillPaymentReferenceId = rechargeBillPaymentReferenceId;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUsageCategory(UsageCategory usageCategory) {
        this.usageCategory = usageCategory;
    }

    public void setUsageCategoryId(String usageCategoryId) {
        this.usageCategoryId = usageCategoryId;
    }

    public void setUsageDetails(String usageDetails) {
        this.usageDetails = usageDetails;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public void setUsedAmount(Double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * This order is the contract for the Parcel constructor, so a new field must go at the same
     * position in both. Boxed values use writeValue so that null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(osta);
        dest.writeValue(amount);
        dest.writeValue(status);
        dest.writeString(issueTime);
        dest.writeString(expiryTime);
        dest.writeString(accountNumber);
        dest.writeValue(cardId);
        dest.writeString(bankName);
        dest.writeString(merchantName);
        dest.writeValue(usedAmount);
        dest.writeString(usedTime);
        dest.writeString(usageType);
        dest.writeSerializable(usageCategory);
        dest.writeLong(id);
        dest.writeValue(mode);
        dest.writeString(usageDetails);
        dest.writeString(rechargeStatus);
        dest.writeString(rechargeBillPaymentReferenceId);
        dest.writeString(rechargeBillPayMessage);
        dest.writeString(ostaTransactionReferenceId);
        dest.writeString(encryptedOsta);
        dest.writeString(billPayStatus);
        dest.writeString(usageCategoryId);
        // writeList writes each ApiCustomization through writeValue as Parcelable data, and
        // readList uses ApiCustomization's class loader to find its CREATOR.
        dest.writeList(apiCustomization);

    }

    /**
     * Increments the counter before assigning, so ids start at 1. Java deserialization does not
     * run this constructor, so a deserialized card keeps the id stored in the stream.
     */
    public OstaCard() {
        id = ++increment;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Holds one source and the list of features enabled for it. Its only constructor reads a
     * Parcel and is protected, so code outside this package and its subclasses gets instances
     * through CREATOR or deserialization.
     */
    public static class ApiCustomization implements Parcelable, Serializable {

        public static final Creator<ApiCustomization> CREATOR = new Creator<ApiCustomization>() {
            @Override
            public ApiCustomization createFromParcel(Parcel in) {
                return new ApiCustomization(in);
            }

            @Override
            public ApiCustomization[] newArray(int size) {
                return new ApiCustomization[size];
            }
        };
        private String source;
        /**
         * Starts as null, and a Parcel round trip keeps it null: writeStringList(null) writes a
         * negative length, and createStringArrayList returns null for it.
         */
        private List<String> enableFeatures = null;

        protected ApiCustomization(Parcel in) {
            source = in.readString();
            enableFeatures = in.createStringArrayList();
        }

        public List<String> getEnableFeatures() {
            return enableFeatures;
        }

        public String getSource() {
            return source;
        }

        public void setEnableFeatures(List<String> enableFeatures) {
            this.enableFeatures = enableFeatures;
        }

        public void setSource(String source) {
            this.source = source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(source);
            dest.writeStringList(enableFeatures);
        }
    }
}
