/*
 * Carries a pincode string from the pin dialog to BankLoginFragmentNew.onEvent through EventBus.
 */
package com.dralato.tomcheila.newbanklogin;

public class CallbackFromDialog {
    private final String pinocde;

    public CallbackFromDialog(String pincode) {
        this.pinocde = pincode;
    }

    public String getPincode() {
        return pinocde;
    }
}
