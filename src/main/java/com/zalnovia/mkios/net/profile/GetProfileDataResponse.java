/*
 * Holds five profile values as strings, filled field by field by the page reader. It always
 * reports success with no error code or message. Failures are reported through the receiver
 * instead. The only setter that changes its input is the balance setter, which strips dots.
 */
package com.zalnovia.mkios.net.profile;

import android.text.TextUtils;

import com.evtato.android.commons.net.AbstractResponse;

import org.jetbrains.annotations.Nullable;

public class GetProfileDataResponse implements AbstractResponse {

	private String msisdn;
	private String balance;
	private String expireDate;
	private String internetBalance;
	private String internetExpire;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		// Every dot is removed, so "12.500" becomes "12500", and "1.5" also becomes "15". A null
		// or "" value is stored unchanged.
		this.balance = TextUtils.isEmpty(balance) ? balance : balance.replaceAll("\\.", "");
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public  String getInternetBalance() {
		return internetBalance;
	}

	public void setInternetBalance(String internetBalance) {
		this.internetBalance = internetBalance;
	}

	public String getInternetExpire() {
		return internetExpire;
	}

	public void setInternetExpire(String internetExpire) {
		this.internetExpire = internetExpire;
	}

	@Override
	public boolean isSuccess() {
		// Success is fixed at true; errors while loading are passed to the receiver's onFailure by
		// the task, not through this object.
		return true;
	}

	@Nullable
	@Override
	public String getErrorCode() {
		return null;
	}

	@Nullable
	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("GetProfileDataResponse");
		sb.append("{msisdn='").append(msisdn).append('\'');
		sb.append(", balance='").append(balance).append('\'');
		sb.append(", expireDate='").append(expireDate).append('\'');
		sb.append(", internetBalance='").append(internetBalance).append('\'');
		sb.append(", internetExpire='").append(internetExpire).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
