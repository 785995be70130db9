/*
 * Holds the list of campaign tiles under the key activity_list; there is no setter, so the list is
 * read but never replaced through this class.
 */
package com.evdatec.cashbox.entity;

import java.util.List;

public class ActivityListEntity {
    private List<ActivityEntity> activity_list;

    public List<ActivityEntity> getActivity_list() {
        return activity_list;
    }
}
