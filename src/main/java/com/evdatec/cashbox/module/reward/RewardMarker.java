/*
 * Declares no members, so any class may implement it without adding code.
 */
package com.evdatec.cashbox.module.reward;

public interface RewardMarker {

}
