/* Stand-in for Umeng push's registration callback; part of the PushAgent stand-in. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
