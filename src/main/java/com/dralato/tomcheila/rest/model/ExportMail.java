package com.dralato.tomcheila.rest.model;

/**
 * Reply of /api/Transaction/SendReportInMailCB. Keys match field names exactly and case-sensitively.
 */
public class ExportMail extends GetVerifyWithDrawAccount {
}
