package com.evdatec.cashbox.module.login;

/**
 * Declares no members; the splash screen's view type.
 */
public interface ExtraMarker {
}
