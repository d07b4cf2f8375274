package com.evvenix.base;

import java.util.HashMap;

/**
 * The guess module's page maps: its own screens, and the screens of other modules it opens.
 */
public class GuessHelper {
    private HashMap<Integer, Class> pages = new HashMap<>();
    private HashMap<Integer, Class> externalPages = new HashMap<>();

    public void init(HashMap<Integer, Class> pages, HashMap<Integer, Class> externalPages) {
        this.pages = pages;
        this.externalPages = externalPages;
    }
}
