package com.evvenix.base;

import java.util.HashSet;
import java.util.Set;

/**
 * The apis that mock mode sends to the mock server; none are listed yet.
 */
public class MockList {
    private static final Set<String> MOCK_APIS = new HashSet<>();

    public static boolean isMockApi(String api) {
        return api != null && MOCK_APIS.contains(api);
    }
}
