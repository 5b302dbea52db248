package com.dralato.tomcheila.rest.model;

/**
 * Reply of /account/UpdateDeviceInfo. No caller reads any of its values.
 */
public class DeviceInfo {
}
