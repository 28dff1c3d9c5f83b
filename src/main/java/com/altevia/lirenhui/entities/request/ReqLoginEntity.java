package com.altevia.lirenhui.entities.request;

public class ReqLoginEntity extends ReqBaseDefaultEntity {
    private String loginName;
    private String password;

    public ReqLoginEntity(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }
}
