// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the private stream token a player reports once a stream is set up.
package com.videogo.openapi.bean;

public class EZPMPlayPrivateTokenInfo {
    private String token;

    public EZPMPlayPrivateTokenInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
