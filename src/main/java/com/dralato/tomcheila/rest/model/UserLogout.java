package com.dralato.tomcheila.rest.model;

/**
 * Reply of /account/UserLogout. No caller reads any of its values.
 */
public class UserLogout {
}
