/*
 * Serializable response holding one base URL for avatar assets, read and written through a plain
 * getter and setter.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;

public class ResAssetsUrlEntity implements Serializable {
    private String avatarBaseUrl;

    public String getAvatarBaseUrl() {
        return avatarBaseUrl;
    }

    public void setAvatarBaseUrl(String avatarBaseUrl) {
        this.avatarBaseUrl = avatarBaseUrl;
    }
}
