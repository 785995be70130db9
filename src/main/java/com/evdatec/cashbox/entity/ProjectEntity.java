/*
 * Holds the overall totals, the project now running and the list of past trade records.
 */
package com.evdatec.cashbox.entity;

import java.util.ArrayList;

/**
 * current_project is null between periods; then trade_records holds the last one first.
 */
public class ProjectEntity {
    private String total_amount;
    private String total_deal_num;
    /**
     * Callers must check this for null before reading period or progress.
     */
    private CurrentProject current_project;
    /**
     * Declared as ArrayList, the concrete type, so callers get index access without a cast.
     */
    private ArrayList<TradeRecord> trade_records;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_deal_num() {
        return total_deal_num;
    }

    public CurrentProject getCurrent_project() {
        return current_project;
    }

    public ArrayList<TradeRecord> getTrade_records() {
        return trade_records;
    }

    /**
     * The running period: its number, its total amount and its progress, the last kept as the
     * server's string.
     */
    public static class CurrentProject {
        private int period;
        private String total_amount;
        private String progress;

        public int getPeriod() {
            return period;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getProgress() {
            return progress;
        }
    }
}
