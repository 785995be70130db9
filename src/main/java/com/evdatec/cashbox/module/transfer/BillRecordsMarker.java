/*
 * Declares an empty interface with no members, so implementing it adds nothing.
 */
package com.evdatec.cashbox.module.transfer;

public interface BillRecordsMarker {
}
