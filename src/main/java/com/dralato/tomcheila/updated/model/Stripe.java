package com.dralato.tomcheila.updated.model;

import com.dralato.tomcheila.rest.model.GetVerifyWithDrawAccount;

/**
 * Reply of /api/User/CreateStripeCustomer. Status is the operation result, UserStatus the session result.
 */
public class Stripe extends GetVerifyWithDrawAccount {
}
