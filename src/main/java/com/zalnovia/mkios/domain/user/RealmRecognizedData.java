package com.zalnovia.mkios.domain.user;

import io.realm.RealmObject;

/**
 * Identity card data read by the card recognition (recognized_data.realm).
 */
public class RealmRecognizedData extends RealmObject {

    /**
     * number is kept as text, so leading zeros survive.
     */
    private String number;
    private String name;
    private String birthPlace;
    /**
     * birthDate is the recognized text as returned, not a parsed date, so its format is not fixed
     * here.
     */
    private String birthDate;
    private String gender;
    private String address;
    private String religion;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }
}
