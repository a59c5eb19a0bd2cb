package com.fennolix.data.model;

/**
 * Data of the feeds/record answer. Callers only check that it arrives, so it declares no members.
 */
public class RecordResponse extends BaseModel {
}
