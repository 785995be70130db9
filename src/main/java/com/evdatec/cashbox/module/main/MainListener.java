/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.evdatec.cashbox.module.main;

public interface MainListener {
}
