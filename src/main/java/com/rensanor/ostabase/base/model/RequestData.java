/*
 * Bundles a request payload for Gson: an existing-user flag, updated details, user info, account
 * details, app id, token and device id, each pinned to a JSON key, plus a separately held feature
 * code. Every method is a plain accessor for one field.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "NullableProblems"})
public class RequestData implements Serializable {

    // @SerializedName fixes the JSON key, so renaming the Java field or applying a Gson naming
    // policy leaves the wire name unchanged; as a primitive, a missing key leaves false.
    @SerializationOptions
    @SerializedName("isExistingUser")
    private boolean isExistingUser;

    // This field and the next two are public as well as having accessors, so code can also assign
    // them directly without the setters.
    @SerializationOptions
    @SerializedName("updatedDetails")
    public UpdatedDetails updatedDetails;

    @SerializationOptions
    @SerializedName("userInfo")
    public UserInfo userInfo;

    @SerializationOptions
    @SerializedName("accountDetails")
    public AccountDetails accountDetails;

    @SerializationOptions
    @SerializedName("appId")
    private String appId;

    @SerializationOptions
    @SerializedName("token")
    private String token;

    @SerializationOptions
    @SerializedName("deviceId")
    private String deviceId;

    // Carries neither annotation, unlike the payload fields above; as a primitive int it reads 0
    // until set.
    private int FeatureToOpen;

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFeatureToOpen() {
        return FeatureToOpen;
    }

    public String getToken() {
        return token;
    }

    public UpdatedDetails getUpdatedDetails() {
        return updatedDetails;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isExistingUser() {
        return isExistingUser;
    }

    public void setExistingUser(boolean existingUser) {
        isExistingUser = existingUser;
    }

    public void setFeatureToOpen(int featureToOpen) {
        FeatureToOpen = featureToOpen;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedDetails(UpdatedDetails updatedDetails) {
        this.updatedDetails = updatedDetails;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
