/*
 * Gson-mapped account record carried by a RegisterResponse after sign-up. RegisterReceiver passes
 * the whole response to setUserDataAfterRegister. Public fields match JSON keys by their own
 * names. The level sits in a private field mapped to the "level" key, with a getter but no setter.
 */
package com.zalnovia.mkios.net.register;

import com.zalnovia.mkios.net.base.BaseJSONElement;
import com.google.gson.annotations.SerializedName;

public class RegisterJSONElement extends BaseJSONElement {

  public String rs_id;
  public String description;
  public String contact;
  public String email;
  /**
   * The numeric fields use boxed types, so they stay null when the JSON omits the key; callers
   * must null-check before unboxing.
   */
  public Long deposit;
  public Long ar;
  public String status;
  public String price_id;
  public Integer balance;
  /**
   * Gson fills this private field by reflection; code can only read it through getLevel.
   */
  @SerializedName("level")
  private String mLevel;

  public String getRs_id() {
    return rs_id;
  }

  public void setRs_id(String rs_id) {
    this.rs_id = rs_id;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public Long getDeposit() {
    return deposit;
  }

  public void setDeposit(Long deposit) {
    this.deposit = deposit;
  }

  public Long getAr() {
    return ar;
  }

  public void setAr(Long ar) {
    this.ar = ar;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getPrice_id() {
    return price_id;
  }

  public void setPrice_id(String price_id) {
    this.price_id = price_id;
  }

  public Integer getBalance() {
    return balance;
  }

  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  public String getLevel() {
    return mLevel;
  }
}
