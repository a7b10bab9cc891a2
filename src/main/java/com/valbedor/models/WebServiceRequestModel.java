package com.valbedor.models;

/**
 * Request body of a device check; RequestTask keeps one, and none of the checks sends it.
 */
public class WebServiceRequestModel {
}
