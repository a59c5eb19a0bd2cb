/*
 * Empty common supertype that the model classes in this package extend.
 */
package com.fennolix.data.model;

public class BaseModel {
}
