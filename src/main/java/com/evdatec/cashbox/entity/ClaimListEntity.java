/*
 * Wraps an ArrayList of ClaimsSubject in a package-private field; it reads null until set.
 */
package com.evdatec.cashbox.entity;

import java.util.ArrayList;

public class ClaimListEntity {
    ArrayList<ClaimsSubject> claim_list;

    public ArrayList<ClaimsSubject> getClaim_list() {
        return claim_list;
    }

    public void setClaim_list(ArrayList<ClaimsSubject> claim_list) {
        this.claim_list = claim_list;
    }
}
