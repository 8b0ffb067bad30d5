/*
 * A serializable record of a tag account holder: card id, user id, status, vehicle list, and the
 * owner's personal, address and bank details. Each field has a void setter and a with-prefixed
 * twin that assigns the same field and returns this, so several values can be chained onto one
 * instance. Keys with no dedicated field go into an additionalProperties map, which both
 * setAdditionalProperty and withAdditionalProperty write into.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fastag implements Serializable {

    /**
     * Ids are boxed Integers, so they read null when unset, and unboxing an unset one into an int
     * throws NullPointerException.
     */
    private Integer cardId;
    private Integer id;
    private String status;
    private Integer userId;
    /**
     * Starts null, not empty, so callers must check for null before iterating.
     */
    private List<VehicleList> vehicleList = null;

    private String address;
    private String bankName;
    private String city;
    /**
     * dob and the other personal details are plain strings with no format checks here.
     */
    private String dob;
    private String emailId;
    private String firstName;
    private String gender;
    private String idProofNo;
    private String idProofType;
    private String lastName;
    private String mobileNo;
    private Integer pincode;
    private String state;


    /**
     * Returns the live map, not a copy, so puts or removes made through the result change this
     * Fastag.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAddress() {
        return address;
    }

    public String getBankName() {
        return bankName;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getIdProofNo() {
        return idProofNo;
    }

    public String getIdProofType() {
        return idProofType;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Integer getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<VehicleList> getVehicleList() {
        return vehicleList;
    }

    /**
     * HashMap rules apply: a repeated name replaces the earlier value, and null names and values
     * are accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdProofNo(String idProofNo) {
        this.idProofNo = idProofNo;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPincode(Integer pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVehicleList(List<VehicleList> vehicleList) {
        this.vehicleList = vehicleList;
    }

    /**
     * Makes the same write as setAdditionalProperty but returns this. For example, new
     * Fastag().withAdditionalProperty("k", 1).withCity("x") puts k into the map and sets city on
     * the same object.
     */
    public Fastag withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    /**
     * Each with-method assigns exactly what its set-method assigns and only the return value
     * differs, so the two styles can be mixed on one object.
     */
    public Fastag withAddress(String address) {
        this.address = address;
        return this;
    }

    public Fastag withBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public Fastag withCardId(Integer cardId) {
        this.cardId = cardId;
        return this;
    }

    public Fastag withCity(String city) {
        this.city = city;
        return this;
    }

    public Fastag withDob(String dob) {
        this.dob = dob;
        return this;
    }

    public Fastag withEmailId(String emailId) {
        this.emailId = emailId;
        return this;
    }

    public Fastag withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public Fastag withGender(String gender) {
        this.gender = gender;
        return this;
    }

    public Fastag withId(Integer id) {
        this.id = id;
        return this;
    }

    public Fastag withIdProofNo(String idProofNo) {
        this.idProofNo = idProofNo;
        return this;
    }

    public Fastag withIdProofType(String idProofType) {
        this.idProofType = idProofType;
        return this;
    }

    public Fastag withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public Fastag withMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        return this;
    }

    public Fastag withPincode(Integer pincode) {
        this.pincode = pincode;
        return this;
    }

    public Fastag withState(String state) {
        this.state = state;
        return this;
    }

    public Fastag withStatus(String status) {
        this.status = status;
        return this;
    }

    public Fastag withUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public Fastag withVehicleList(List<VehicleList> vehicleList) {
        this.vehicleList = vehicleList;
        return this;
    }

    /**
     * Although declared last, it is initialized before any constructor body runs, so each new
     * Fastag starts with its own empty map. Java serialization writes the map with the object, so
     * a stored value that is not Serializable makes serialization throw NotSerializableException.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
