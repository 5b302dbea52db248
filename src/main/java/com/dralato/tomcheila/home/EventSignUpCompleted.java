/*
 * Event read by CoverFlowTutorialActivity.onEvent, which maps the three flags, in constructor
 * order, to signup steps one to three.
 */
package com.dralato.tomcheila.home;

public class EventSignUpCompleted {
    public boolean isRoundUPCompleted, isWithDrawCompleted, isCharityTrustCompleted;

    public EventSignUpCompleted(boolean isRoundUPCompleted, boolean isWithDrawCompleted, boolean isCharityTrustCompleted) {
        this.isRoundUPCompleted = isRoundUPCompleted;
        this.isWithDrawCompleted = isWithDrawCompleted;
        this.isCharityTrustCompleted = isCharityTrustCompleted;
    }
}
