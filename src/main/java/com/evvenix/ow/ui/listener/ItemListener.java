package com.evvenix.ow.ui.listener;

/**
 * A tap on a map row: the map list hands on the map's id, name, background text, mechanism text
 * and header picture; the map details hand on the sub-map's id, name, picture, point types and "".
 */
public interface ItemListener {
    void itemClickListener(String id, String name, String a, String b, String c);
}
