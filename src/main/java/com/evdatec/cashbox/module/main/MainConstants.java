/*
 * Public class with no fields or methods; it defines no constants.
 */
package com.evdatec.cashbox.module.main;

public class MainConstants {
}
