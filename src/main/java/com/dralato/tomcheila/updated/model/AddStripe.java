package com.dralato.tomcheila.updated.model;

import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;

/**
 * Reply of /api/Institute/AddCreditCardCB and ExchangeTokenForMobile. Keys match field names exactly.
 */
public class AddStripe extends GetVerifyWithDrawAccount {
}
