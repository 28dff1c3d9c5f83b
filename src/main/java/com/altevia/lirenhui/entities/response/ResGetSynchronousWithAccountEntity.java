/*
 * Serializable response carrying one read-only showMessage text.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;

public class ResGetSynchronousWithAccountEntity implements Serializable {
    private String showMessage;

    public String getShowMessage() {
        return showMessage;
    }
}
