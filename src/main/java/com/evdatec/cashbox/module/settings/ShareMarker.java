package com.evdatec.cashbox.module.settings;

/**
 *@Package com.evdatec.cashbox.module.settings
 */
public interface ShareMarker {
}
