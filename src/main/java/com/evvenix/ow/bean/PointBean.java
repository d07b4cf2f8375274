package com.evvenix.ow.bean;

/** A map point as GameMapActivity's list and mMaps fields type it; nothing fills them. */
public class PointBean {
}
