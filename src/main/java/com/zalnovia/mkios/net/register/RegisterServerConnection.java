/*
 * Builds and sends the "Register" command. The login and password come from RegisterData at
 * construction, and the rest of the profile is read when the parameters are built. request ignores
 * the params it is given and always substitutes its own set.
 */
package com.zalnovia.mkios.net.register;

import com.zalnovia.mkios.net.base.BaseServerConnection;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;
import com.evtato.android.commons.net.NetworkException;

import org.jetbrains.annotations.NotNull;

public class RegisterServerConnection extends BaseServerConnection<RegisterResponse> {

  private RegisterData mRegisterData;

  public RegisterServerConnection(@NotNull RegisterData registerData) {
    super(registerData.getLogin(), registerData.getPassword());
    mRegisterData = registerData;
  }

  @Override
  public RegisterResponse request(Params params, String serverUrl, RegisterResponse emptyObject)
      throws NetworkException {
    return super.request(getParams("Register"), serverUrl, emptyObject);
  }

  @Override
  protected Params getParams(String command) {
    // One timestamp is sent as "time" and also passed to getSign, so both values come from this
    // single call.
    String time = getTime();

    DefaultParams params = new DefaultParams();
    params.set("command", command);
    // mLogin and mPassword are base-class fields filled by the constructor's super call.
    params.set("username", mLogin);
    params.set("password", mPassword);
    params.set("shop_name", mRegisterData.getShopName());
    params.set("contact", mRegisterData.getContact());
    params.set("email", mRegisterData.getEmail());
    params.set("phone", mRegisterData.getPhoneNumber());
    params.set("level", mRegisterData.getLevel());
    params.set("upline", mRegisterData.getUpLine());
    params.set("time", time);
    params.set("signature", getSign(time));

    return params;
  }
}
