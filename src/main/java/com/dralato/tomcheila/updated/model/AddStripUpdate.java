package com.dralato.tomcheila.updated.model;

/**
 * Reply of /api/Institute/ExchangeTokenForMobile (updated variant). No caller reads any of its values.
 */
public class AddStripUpdate {
}
