/*
 * Holds the sign-up form values as a serializable bean whose setters return the same instance, so
 * calls can be chained. RegisterServerConnection reads the login and password in its constructor,
 * so these must be set before that connection is created. It reads the other values only when it
 * builds request parameters. Three getters normalize their output instead of returning the raw
 * field.
 */
package com.zalnovia.mkios.net.register;

import android.text.TextUtils;

import com.zalnovia.mkios.Constants;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class RegisterData implements Serializable, Constants {

  private String mLogin;
  private String mPassword;
  private String mShopName;
  private String mContact;
  private String mEmail;
  private String mPhoneNumber;
  private String mLevel;
  private String mUpLine;

  public String getLogin() {
    return mLogin;
  }

  public RegisterData setLogin(String login) {
    mLogin = login;
    return this;
  }

  public String getPassword() {
    return mPassword;
  }

  public RegisterData setPassword(String password) {
    mPassword = password;
    return this;
  }

  public String getShopName() {
    return mShopName;
  }

  public RegisterData setShopName(String shopName) {
    mShopName = shopName;
    return this;
  }

  public String getContact() {
    return mContact;
  }

  public RegisterData setContact(String contact) {
    mContact = contact;
    return this;
  }

  public String getEmail() {
    return mEmail;
  }

  public RegisterData setEmail(String email) {
    mEmail = email;
    return this;
  }

  /**
   * Returns an empty string instead of null, so the phone parameter is never null.
   */
  public @NotNull String getPhoneNumber() {
    return mPhoneNumber == null ? "" : mPhoneNumber;
  }

  public RegisterData setPhoneNumber(String phoneNumber) {
    mPhoneNumber = phoneNumber;
    return this;
  }

  /**
   * Any value other than exactly "AGENT", including null or lowercase "agent", is reported as
   * "PERSONAL".
   */
  public @NotNull String getLevel() {
    return TextUtils.equals(mLevel, "AGENT") ? "AGENT" : "PERSONAL";
  }

  public RegisterData setLevel(String level) {
    mLevel = level;
    return this;
  }

  public String getUpLine() {
    // Null and empty both come back as an empty string.
    return TextUtils.isEmpty(mUpLine) ? "" : mUpLine;
  }

  public RegisterData setUpLine(String upLine) {
    mUpLine = upLine;
    return this;
  }
}
