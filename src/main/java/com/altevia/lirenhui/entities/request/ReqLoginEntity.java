/*
 * Login request holding a login name and password, extending ReqBaseDefaultEntity.
 */
package com.altevia.lirenhui.entities.request;

public class ReqLoginEntity extends ReqBaseDefaultEntity {
    private String loginName;
    private String password;
}
