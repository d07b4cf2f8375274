package com.tencent;

/** Stand-in for Tencent IM's (old TIM API) TIMUser: the account that signs in. */
public class TIMUser {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appId) {
    }
}
