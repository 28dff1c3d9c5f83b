/*
 * Serializable request entity with no fields of its own.
 */
package com.altevia.lirenhui.entities.request;

import java.io.Serializable;

public class ReqBaseDefaultEntity implements Serializable{
}
