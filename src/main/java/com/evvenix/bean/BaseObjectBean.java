package com.evvenix.bean;

/**
 * A reply whose data the caller does not read (attachment.add).
 */
public class BaseObjectBean extends BaseBean {
}
