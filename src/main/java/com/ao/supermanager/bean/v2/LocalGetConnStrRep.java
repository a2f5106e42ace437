/*
 * Serializable reply holding an int code, a connection string and a secret. Its getters and
 * setters keep the underscore of connection_string in their names.
 */
package com.ao.supermanager.bean.v2;

import java.io.Serializable;

public class LocalGetConnStrRep implements Serializable {
    /**
     * None of the three fields has an initializer, so they read as 0, null and null until set.
     */
    private int code;
    private String connection_string;
    private String secret;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getConnection_string() {
        return this.connection_string;
    }

    public void setConnection_string(String connection_string) {
        this.connection_string = connection_string;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
