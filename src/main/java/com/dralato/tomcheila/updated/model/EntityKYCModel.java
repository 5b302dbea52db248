package com.dralato.tomcheila.updated.model;

/**
 * Reply of /api/User/UploadKYC. No caller reads any of its values.
 */
public class EntityKYCModel {
}
