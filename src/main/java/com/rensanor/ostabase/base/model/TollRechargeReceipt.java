/*
 * Carries a toll recharge receipt of seven string fields that can be written to an Android Parcel
 * or go through Java serialization. Parceling is positional. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.rensanor.ostabase.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TollRechargeReceipt implements Serializable, Parcelable {
    /**
     * Android requires this static CREATOR to rebuild Parcelable objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<TollRechargeReceipt> CREATOR = new Creator<TollRechargeReceipt>() {
        @Override
        public TollRechargeReceipt createFromParcel(Parcel in) {
            return new TollRechargeReceipt(in);
        }

        @Override
        public TollRechargeReceipt[] newArray(int size) {
            return new TollRechargeReceipt[size];
        }
    };
    private String accountNumber;
    private String availableAmount;
    private String dateAndTime;
    private String ostaTransactionRefId;
    private String rechargeAmount;
    private String status;
    private String vehicleNumber;

    /**
     * The only constructor; it reads strings by position, so its order must match writeToParcel
     * exactly. Swapping the first two reads, for example, would put the transaction reference into
     * vehicleNumber.
     */
    protected TollRechargeReceipt(Parcel in) {
        vehicleNumber = in.readString();
        ostaTransactionRefId = in.readString();
        dateAndTime = in.readString();
        availableAmount = in.readString();
        rechargeAmount = in.readString();
        accountNumber = in.readString();
        status = in.readString();
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getOstaTransactionRefId() {
        return ostaTransactionRefId;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setOstaTransactionRefId(String ostaTransactionRefId) {
        this.ostaTransactionRefId = ostaTransactionRefId;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back; a new field must be
        // written and read at the same position in both methods.
        dest.writeString(vehicleNumber);
        dest.writeString(ostaTransactionRefId);
        dest.writeString(dateAndTime);
        dest.writeString(availableAmount);
        dest.writeString(rechargeAmount);
        dest.writeString(accountNumber);
        dest.writeString(status);
    }
}
