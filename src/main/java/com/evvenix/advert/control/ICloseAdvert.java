package com.evvenix.advert.control;

/**
 * The close callbacks of the ad networks' feed adverts, handed to their wrappers; nothing in
 * this build closes one through it.
 */
public interface ICloseAdvert {
}
