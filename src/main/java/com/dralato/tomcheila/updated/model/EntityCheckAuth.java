package com.dralato.tomcheila.updated.model;

/**
 * Reply of /api/Institute/CheckAuthProduct. No caller reads any of its values.
 */
public class EntityCheckAuth {
}
