/*
 * Bundles a user name, password and grant type, set once in the constructor and exposed by no
 * accessors.
 */
package com.valbedor.models;

public class GetTokenModel {public GetTokenModel(String userName, String password, String grant_type)
{
    this.UserName = userName;
    this.Password = password;
    this.grant_type = grant_type;
}

    String UserName;
    String Password;
    String grant_type;
}
