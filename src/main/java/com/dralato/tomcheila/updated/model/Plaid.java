package com.dralato.tomcheila.updated.model;

/**
 * Reply of /api/User/GetPlaidDetails. No caller reads any of its values.
 */
public class Plaid {
}
