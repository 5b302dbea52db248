package com.dralato.tomcheila.rest.model;

/**
 * Reply of /api/Transaction/CBMatchItCharge. Keys match field names exactly and case-sensitively.
 */
public class MatchIt extends GetVerifyWithDrawAccount {
}
